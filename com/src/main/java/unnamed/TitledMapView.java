package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * A map view that can decorate its rendered image with a title and a logo.
 */
public class TitledMapView extends RedlineTool {
    /** Logo image at the bottom right of the text view */
    public static Image logoImage = null;

    /** Header text as an image at the bottom left of the text view */
    public static Image titleImage = null;

    public Metadata getContext() {
        // The version info of the request broker serves as the context for errors this view
        // raises.
        return LxRequestBroker.getLxVersionInfo();
    }

    /** Loads and/or returns the currently configured logo if possible.
     * The logo is kept only once it has loaded.
     * @param source the component used to load the image */
    private static synchronized Image loadLogo(Component source) {
        // this app must load one logo at most
        if (null == TitledMapView.logoImage) {
            // get the image
            Image logo = source.getToolkit().getImage(DisplayOptions.getLogoPath());

            // start loading the logo image
            if (ImageWaiter.waitForLoad(logo)) TitledMapView.logoImage = logo;
        }

        return TitledMapView.logoImage;
    }

    /** Draws a text string based on the text view settings, or returns an existing image of a title.
     * @param source the component used to render the text */
    private synchronized Image loadTitle(Component source) {
        // The title is rendered once and then shared by all views through the static field.
        if (null == TitledMapView.titleImage) {
            // limit the text to 80 characters
            String fontName = DisplayOptions.getFontName();
            // Limits the text from DisplayOptions.getFontName() to 80 characters before it is
            // rendered.
            if (fontName.length() > 80) fontName = fontName.substring(0, 80);

            // go ahead and create the title
            TitledMapView.titleImage = TextImage.renderText(fontName, Font.decode(DisplayOptions.getImageFormat()),
                source, new Color(DisplayOptions.getPenWidth()), new Color(DisplayOptions.getBackgroundColor()));
        }

        return TitledMapView.titleImage;
    }

    /** Modifiy the provided image to include an optional logo and optional header image.
     * @param input the image to change
     * @return the processed image */
    private Image decorate(Image input) {
        // The input is drawn on in place and then returned, so callers get the same image object
        // back.
        Image result = input;

        // only decorate if requested by user
        if (DisplayOptions.isEnabled()) {
            // create some utility variables
            int inputHeight = input.getHeight(null);
            int inputWidth = input.getWidth(null);
            int maxHeight = -1;

            // get the title image
            Image title = this.loadTitle(this);
            int titleHeight = 0;
            if (null != title) {
                titleHeight = title.getHeight(null);
                if (titleHeight > maxHeight) maxHeight = titleHeight;
            }

            // get the logo image
            int logoWidth = 0;
            int logoHeight = 0;
            Image logo = loadLogo(this);
            if (null != logo) {
                logoHeight = logo.getHeight(null);
                if (logoHeight > maxHeight) maxHeight = logoHeight;

                logoWidth = logo.getWidth(null);
            }

            // make sure the image isn't too small for the logo
            if ((inputWidth > logoWidth) && (inputWidth > 100) && (inputHeight > logoHeight)) {
                // load the graphics context from the image and draw the logo
                result = input;
                // Drawing goes through the input's own graphics, so the input must be an
                // off-screen image that allows this.
                Graphics imageGraphics = result.getGraphics();

                // fill a background strip at the bottom if requested
                if (DisplayOptions.isSnapEnabled() && (maxHeight > 0)) {
                    // The strip is as tall as the taller of the title and the logo, so both sit on
                    // the same background.
                    imageGraphics.setColor(new Color(DisplayOptions.getBackgroundColor()));
                    // The strip runs across the full width at the bottom, e.g. a 300-pixel-high
                    // image with a 20-pixel logo is filled from y 280.
                    imageGraphics.fillRect(0, inputHeight - maxHeight, inputWidth, maxHeight);
                }

                // draw the title and the logo
                if (null != title)
                    imageGraphics.drawImage(title, 0, inputHeight - titleHeight, this);
                if (null != logo)
                    imageGraphics.drawImage(logo, inputWidth - logoWidth, inputHeight - logoHeight, this);
            }
        }

        return result;
    }

    /** Constructs a view with the version info as context. */
    public TitledMapView() {
        super(LxRequestBroker.getLxVersionInfo());
    }

    /** Constructs a view for the given request and display settings, with the version info as context. */
    public TitledMapView(UrlLoader request, SymbolDefs2 displaySettings) {
        super(request, displaySettings, LxRequestBroker.getLxVersionInfo());
    }

    /** Finds item(s) at the given screen coordinates.
     * @return null if no items are found, an array of length 1 consisting of the found item
     * @param x rendering coordinate system x
     * @param y rendering coordinate system y
     * @throws RenderException2 if the hovered item can't be found on its layer */
    public Feature[] findItemsAt(int x, int y) throws RenderException2 {
        Feature[] result = null;

        // check for a feature under the screen point
        MapCanvas display = this.getDisplay();
        if (display != null) {
            Point selectPoint = new Point(x, y);
            // A tolerance of 0 means only a feature exactly under the point counts as hovered.
            if (display.updateHoverFeature(selectPoint, 0)) {
                MapLabel hovered = display.getHoveredFeature();

                // if the hovered feature is not null, we have a match
                if (hovered != null) {
                    // find the layer of the hovered feature
                    LayerReference layer = this.findLayer(hovered.getStyle().getObjectType());

                    // allocate the return array, then place the item
                    result = new Feature[1];
                    // The hovered label's name is used as the child key on its layer.
                    result[0] = layer.getChild(hovered.getName());
                    // A hovered label with no matching feature on its layer is treated as a render
                    // error, not as an empty result.
                    if (result[0] == null) throw new RenderException2(layer.getName(), this.getContext());
                }
            }
        }

        return result;
    }

    /** Encodes the display's image */
    public boolean applyFilter(ImageEncoder anEncoder, boolean aBool) {
        // get the image from the display
        Image bufferImage = this.getDisplay().getBufferImage();

        // decorate the image only for opaque displays when aBool is false
        return (!this.getDisplay().isTransparent() && aBool == false) ?
            anEncoder.encode(this.decorate(bufferImage), aBool) :
            anEncoder.encode(bufferImage, aBool);
    }
}
