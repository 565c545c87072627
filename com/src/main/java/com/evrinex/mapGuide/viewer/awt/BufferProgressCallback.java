package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;

/**
 *  BufferProgressCallback is used for creating buffers from selected
 *  MapObjects (in an instance of the MapSelection class). It extends
 *  ProgressCallback and is used for allowing users to cancel the creation
 *  of the buffer as well as retrieving the progress of the buffer.
 */
public class BufferProgressCallback extends ProgressCallback
{
    /**
     * All cancel and progress state lives in this dialog; it must be non-null before either method
     * is called.
     */
    private com.evrinex.mapGuide.viewer.awt.ProgressDialog m_progressDlg;

    /**
     *  BufferProgressCallback() creates a new BufferProgressCallback, which is
     *  used for providing a progress callback as well as overriding
     *  a cancel function
     *
     *  @param progressDlg a dialog for displaying progress information to the
     *  user, with a cancel button to stop the process
     *
     *  @see #getCanceled
     *  @see #reportProgress
     */
    public BufferProgressCallback(ProgressDialog progressDlg)
    {
        m_progressDlg = progressDlg;
    }

    /**
     *  getCanceled() overrides the a function for cancelling a process
     *
     *  @return true if the cancel button is clicked; false otherwise
     *
     *  @see #BufferProgressCallback
     *  @see #reportProgress
     */
    public boolean getCanceled()
    {
        // Each poll while canceled resets the message to the canceling text.
        boolean isCanceled = m_progressDlg.cancelButtonClicked();
        if ( isCanceled )
            m_progressDlg.setProgressMessage( Res.IDS_CANCELING_BUFFER );

        return isCanceled;
    }

    /**
     *  reportProgress() is a function for updating the progress indicator of a
     *  particular process
     *
     *  @param percentDone indicates the percent that an event or series of events
     *  has completed
     *
     *  @see #BufferProgressCallback
     *  @see #getCanceled
     */
    public void reportProgress(double percentDone)
    {
        // Rounds half up for non-negative values: 49.5 shows 50, 49.4 shows 49.
        m_progressDlg.setPercentProgress( (int)(percentDone + 0.5) );
    }

}
