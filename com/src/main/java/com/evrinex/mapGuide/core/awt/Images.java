/*
 * Exposes named static Image fields that other classes, such as BrandingButton, draw from. Class
 * initialization first calls ImageData.init, then builds one 1x1 ARGB BufferedImage and assigns
 * that same object to every field. As a result, all fields are non-null once the class is loaded,
 * and each reports a width and height of 1. Calling the empty init method from another class is
 * enough to trigger that initialization, and main does just that. createImage turns encoded image
 * bytes into a fully loaded Image and blocks until loading ends.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class Images
{
    /**
     * Each field is public, static and not final, so any class may replace an image after the
     * static block has run.
     */
    static public Image m_autodesk;
    static public Image m_blueMountain16Color;
    static public Image m_blueMountain16Mono;
    static public Image m_blueMountain32Color;
    static public Image m_blueMountain32Mono;
    static public Image m_copyToClipboard;
    static public Image m_copyToClipboardBig;
    static public Image m_exclamation;
    static public Image m_help;
    static public Image m_helpBig;
    static public Image m_select;
    static public Image m_selectBig;
    static public Image m_seperator;
    static public Image m_seperatorBig;
    static public Image m_pan;
    static public Image m_panBig;
    static public Image m_question;
    static public Image m_raster;
    static public Image m_stop;
    static public Image m_stopBig;
    static public Image m_unzoom;
    static public Image m_unzoomBig;
    static public Image m_viewReports;
    static public Image m_viewReportsBig;
    static public Image m_world;
    static public Image m_zoomGoTo;
    static public Image m_zoomGoToBig;
    static public Image m_zoomIn;
    static public Image m_zoomInBig;
    static public Image m_zoomOut;
    static public Image m_zoomOutBig;
    static public Image m_zoomPrevious;
    static public Image m_zoomPreviousBig;
    static public Image m_check;
    static public Image m_uncheck;
    static public Image m_defaultBrand;
    static public Image m_floatOverBrand;
    static public Image m_defaultBrandLarge;
    static public Image m_floatOverBrandLarge;
    static public Image m_checked;
    static public Image m_unchecked;
    static public Image m_checkedDisabled;
    static public Image m_uncheckedDisabled;
    static public Image m_group;
    static public Image m_groupDisabled;
    static public Image m_layer;
    static public Image m_layerDisabled;
    static public Image m_layerUnpopulated;
    static public Image m_layerDisabledUnpopulated;

    // Every image is the same 1x1 transparent placeholder.
    static
    {
        // This runs before any field is assigned. If it throws, the first use of Images fails with
        // ExceptionInInitializerError and every later use with NoClassDefFoundError.
        ImageData.init();
        // Every field refers to this single object, so drawing into it through one field changes
        // what all of them show.
        BufferedImage image = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
        m_autodesk                      = image;
        m_blueMountain16Color           = image;
        m_blueMountain16Mono            = image;
        m_blueMountain32Color           = image;
        m_blueMountain32Mono            = image;
        m_copyToClipboard               = image;
        m_copyToClipboardBig            = image;
        m_exclamation                   = image;
        m_help                          = image;
        m_helpBig                       = image;
        m_select                        = image;
        m_selectBig                     = image;
        m_seperator                     = image;
        m_seperatorBig                  = image;
        m_pan                           = image;
        m_panBig                        = image;
        m_question                      = image;
        m_raster                        = image;
        m_stop                          = image;
        m_stopBig                       = image;
        m_unzoom                        = image;
        m_unzoomBig                     = image;
        m_viewReports                   = image;
        m_viewReportsBig                = image;
        m_world                         = image;
        m_zoomGoTo                      = image;
        m_zoomGoToBig                   = image;
        m_zoomIn                        = image;
        m_zoomInBig                     = image;
        m_zoomOut                       = image;
        m_zoomOutBig                    = image;
        m_zoomPrevious                  = image;
        m_zoomPreviousBig               = image;
        m_check                         = image;
        m_uncheck                       = image;
        m_defaultBrand                  = image;
        m_floatOverBrand                = image;
        m_defaultBrandLarge             = image;
        m_floatOverBrandLarge           = image;
        m_checked                       = image;
        m_unchecked                     = image;
        m_checkedDisabled               = image;
        m_uncheckedDisabled             = image;
        m_group                         = image;
        m_groupDisabled                 = image;
        m_layer                         = image;
        m_layerDisabled                 = image;
        m_layerUnpopulated              = image;
        m_layerDisabledUnpopulated      = image;
    }

    /**
     * Running the class directly only forces the static fields to be initialized, then ends the
     * JVM with status 0.
     */
    public static void main( String[] args )
    {
        init();
        System.exit( 0 );
    }

    /**
     * The body is empty. Its only effect is that a first call from another class initializes
     * Images and runs the static block.
     */
    public static void init()
    {
    }

    // Create an image from a byte array of image bits.
    // We cannot return until the image is fully loaded.

    private static Image createImage( byte[] imageData )
    {
        int status;

        Toolkit tk = Toolkit.getDefaultToolkit();

        // Toolkit.createImage only starts an asynchronous decode, so the returned Image may not
        // have its size or pixels yet.
        Image tmpImage = tk.createImage( imageData );

        // Force the complete loading of the image.  We can't return until
        // the image is loaded.
        tk.prepareImage( tmpImage, -1, -1, null );

        // With a null observer there are no callbacks, so completion is found by polling
        // checkImage every 100 ms.
        while ( true )
        {
            // The -1, -1 arguments ask for the image at its own unscaled size.
            status = tk.checkImage( tmpImage, -1, -1, null);
            // An ERROR flag ends the wait, prints a message and returns null, so callers must
            // handle a null image.
            if ( ( status & ImageObserver.ERROR ) != 0 )
            {
                System.out.println( Res.noXlt( "Error occured while loading image" ) );
                return null;
            }

            // ALLBITS means the image is complete, and only then is it returned.
            if ( ( status & ImageObserver.ALLBITS ) != 0 )
                return tmpImage;

            try
            {
                Thread.sleep( 100 );
            }
            catch (InterruptedException e)
            {
                // An interrupt during the sleep also returns null instead of a partly loaded
                // image.
                return null;
            }
        }
    }
};
