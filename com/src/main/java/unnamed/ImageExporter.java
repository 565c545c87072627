/*
 * Drives image output for a map task. export builds an ImageEncoderStream over the target stream,
 * hands it to the RedlineTool's applyFilter, and rethrows any error the encoder recorded. The
 * stream is kept in out so that writeTo can later send the bytes to a session, which happens only
 * when out is a ByteArrayOutputStream.
 */
package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageExporter implements ImageOutput
{
    public MapImageTask source = null;

    public RedlineTool colorModel = null;

    public OutputStream out = null;

    public String format = null;

    public ImageExporter(MapImageTask task, String format, 
                         RedlineTool colorModel)
    {
        this.format = format;
        this.colorModel = colorModel;
        source = task;
    }

    public void export(int size, int localeId,
                       ImageFormat dcr, boolean transparency)
        throws ServiceException
    {
        // Buffers into a fresh in-memory stream so that writeTo can send the result later.
        export(size, localeId, dcr, new ByteArrayOutputStream(), transparency);
    }

    public void export(int size, int destWidth,
                       ImageFormat dcr, OutputStream out, boolean transparency)
        throws ServiceException
    {
        ImageEncoder ie;           //encoder for filter to write to
        ServiceException ex;

        this.out = out;
        ie = new ImageEncoderStream(dcr, out, colorModel.getColorModel());
        colorModel.applyFilter(ie, transparency);
        // Encoders report failure through getError rather than throwing, so the error is checked
        // only after the filter has run.
        if ((ex = ie.getError()) != null)
        {
            throw ex;
        }
    }

    // implements
    public void writeTo(AbstractSession session)
        throws ServiceException
    {
        // Any other stream type is skipped here, because the data was already written straight to
        // that stream.
        if (out instanceof ByteArrayOutputStream)
        {
            try
            {
                session.writeBytes(((ByteArrayOutputStream)out).toByteArray());
            }
            catch (IOException ioe)
            {
                throw new ServerException2(ioe.toString(),
                                                LxRequestBroker.getLxVersionInfo());
            }

        }
    }
}
