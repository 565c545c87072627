/*
 * Defines the fixed set of image formats as Enum constants with ordinals 0 to 10, and resolves a
 * format from its name by searching FORMATS. MapImageTask reads the request's format to choose the
 * color model, the viewer cache key and the query parameters it sends.
 */
package unnamed;

import com.evrinex.util.Enum;

/**
 * Image formats a map can be rendered to.
 */

public class ImageFormat extends Enum
{
    //--------------------------------------------------------------------------------------------------------
    private ImageFormat( int ordinal, String name ) {super( ordinal, name );}
    //--------------------------------------------------------------------------------------------------------


    //**********************************************************************************************************
    public static final ImageFormat WAB1 = new ImageFormat( 0, Messages.identity( "WAB1" ) );
    /**
     * PNG, JPEG and PNG8 are the only formats MapImageTask sends with PDACOLORMODEL=NO; every
     * other constant gets PDACOLORMODEL=YES and an extra marker in the viewer cache key.
     */
    public static final ImageFormat PNG = new ImageFormat( 1, Messages.identity( "PNG" ) );
    public static final ImageFormat WAB1U = new ImageFormat( 2, Messages.identity( "WAB1U" ) );
    public static final ImageFormat WAB8 = new ImageFormat( 3, Messages.identity( "WAB8" ) );
    public static final ImageFormat WAB8U = new ImageFormat( 4, Messages.identity( "WAB8U" ) );
    public static final ImageFormat PNG8 = new ImageFormat( 5, Messages.identity( "PNG8" ) );
    public static final ImageFormat MWF = new ImageFormat( 6, Messages.identity( "MWF" ) );
    public static final ImageFormat BMP1U = new ImageFormat( 7, Messages.identity( "BMP1U" ) );
    public static final ImageFormat WBMP1U = new ImageFormat( 8, Messages.identity( "WBMP1U" ) );
    public static final ImageFormat GIF = new ImageFormat( 9, Messages.identity( "GIF" ) );
    /**
     * When a request asks for JPEG with TRANSPARENT=TRUE, MapImageTask clears transparency and the
     * index color model for it.
     */
    public static final ImageFormat JPEG = new ImageFormat( 10, Messages.identity( "JPEG" ) );
    //**********************************************************************************************************

    //--------------------------------------------------------------------------------------------------------
    public static ImageFormat[] FORMATS = {   WAB1, PNG, WAB1U,	WAB8, WAB8U, PNG8, MWF,
    									      BMP1U, WBMP1U,  GIF, JPEG};
    //--------------------------------------------------------------------------------------------------------

	
    public static synchronized ImageFormat fromName( String name ) throws EnumLookupException 
    {
        // The search covers only FORMATS, so a new constant must also be added to that array to be
        // found by name; ordinals match the array positions.
        return (ImageFormat) Enum.find( FORMATS, name );
    }
    //--------------------------------------------------------------------------------------------------------

}
