/*
 * Blocks until the AWT toolkit has fully loaded an image, then reports whether loading succeeded.
 * A local observer records completion and error flags from toolkit callbacks while the calling
 * thread polls it every 100 ms.
 */
package com.evrinex.util.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class ImagePreparer
{
    public static boolean prepareImageAndWait(Image image)
    {
        class PrepareObserver implements java.awt.image.ImageObserver
        {
            private boolean m_bFinished = false;
            private boolean m_bError = false;
            public synchronized void setFinished(boolean b)
            {
                m_bFinished = b;
            }
            public synchronized boolean finished()
            {
                return m_bFinished;
            }
            public boolean error()
            {
                return m_bError;
            }
            /**
             * Returning false tells the toolkit to stop sending updates; a full image, one
             * complete frame of a multi-frame image, or an abort or error each end the wait.
             */
            public boolean imageUpdate(Image image,
                int infoflags,
                int x, int y,
                int width, int height)
            {
                if( (infoflags & ImageObserver.ALLBITS) != 0  )
                {
                    setFinished(true);
                    return false;
                }
                if( (infoflags & ImageObserver.FRAMEBITS) != 0  )
                {
                    setFinished(true);
                    return false;
                }
                if( (infoflags & 
                    (ImageObserver.ABORT | ImageObserver.ERROR)) != 0 
                    )
                {
                    // Written before the synchronized setFinished, so a caller that has seen
                    // finished() return true also sees this flag.
                    m_bError = true;
                    setFinished(true);
                    return false;
                }
                return true;
            }
        }

        PrepareObserver prepareObserver = new PrepareObserver();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Width and height of -1 ask for the image at its own size; a true result means it is
        // already fully prepared and the loop is skipped.
        boolean prepared = 
            toolkit.prepareImage(image, -1, -1, prepareObserver);

        // poll until the observer reports completion
        while(!prepared)
        {
            try{Thread.sleep(100L);}catch(InterruptedException e){}
            prepared = prepareObserver.finished();
        }
        
        return !prepareObserver.error();
    }
}
