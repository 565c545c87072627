/*
 * Turns a CALS raster stream, held by the base class as m_dis, into an AWT Image. It wraps the
 * stream in a CalsProducer, whose constructor parses the header; the pixels are decoded only when
 * the toolkit attaches a consumer.
 */
package com.evrinex.util.imageEngine;

import com.evrinex.util.exception.UnhandledException;
import com.evrinex.util.imageEngine.cals.CalsProducer;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

public class CalsImageHandler extends ImageHandler
    {
        //************************************************************************
        public CalsImageHandler( DataInputStream dis )
        {
            super(dis);
        }
        /**
        *  Generate image from image bytes
        */
        //************************************************************************
        public Image readImage()
            {
            CalsProducer ff = null;

            try
            {
                ff = new CalsProducer (m_dis);
            }
            catch( IOException e )
            {
                // A header or decoder setup failure surfaces as an IOException here and is passed
                // to UnhandledException.
                UnhandledException.raise( e );
            }

            return Toolkit.getDefaultToolkit().createImage( ff );

            }  //  end:  readImage()
}  //  CalsImageHandler
