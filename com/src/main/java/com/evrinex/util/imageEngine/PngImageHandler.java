/*
 * Turns a PNG stream, held by the base class as m_dis, into an AWT Image by wrapping it in a
 * PNGProducer. Failures while constructing the producer are handed to UnhandledException.
 */
package com.evrinex.util.imageEngine;

import com.evrinex.util.exception.UnhandledException;
import com.evrinex.util.imageEngine.png.PNGProducer;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

public class PngImageHandler extends ImageHandler
    {
        //************************************************************************
        public PngImageHandler( DataInputStream dis )
        {
            super(dis);
        }
        //************************************************************************
        /**
        *  Generate image from image bytes
        */
        public Image readImage()
            {
            PNGProducer ff = null;

            try
            {
                ff = new PNGProducer (m_dis);
            }
            catch( IOException e )
            {
                UnhandledException.raise( e );
            }

            // The toolkit pulls pixels from the producer when the image is drawn or loaded.
            return Toolkit.getDefaultToolkit().createImage( ff );

            }  //  end:  readImage()
}  //  PngImageHandler
