/*
 * A map layer that shows one raster image. Data arrives as a stream: acceptStream reads the binary
 * header through readHeader into a new LayerImage and records the payload length, then
 * processStream decodes the image and marks encoded images for recoloring. onPrepare starts
 * loading when needed and calls paintImage. paintImage can pass the image through
 * ImageColorFilter, maps its extent to screen pixels, and draws either the whole image scaled or
 * only the part under the renderer's inner bounds. IO and lookup failures go to
 * WrappedException.rethrow instead of being returned.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;

public class ImageLayer extends MapLayer2 implements ImageObserver {
    public Image image = null;
    /**
     * What paintImage actually draws: image itself, or a filtered copy when filtered is set.
     */
    public Image displayImage;
    /**
     * Set to true by processStream for EncodedImage sources; release does not reset it.
     */
    public boolean filtered;

    public DoubleRectangle2 bounds = new DoubleRectangle2(0.0, 0.0, 0.0, 0.0);

    public DataInputStream stream2;
    /**
     * Payload length, taken from stream2.available() in openStream or from the int after the
     * header in acceptStream; zero makes processStream release the layer.
     */
    public long byteCount = 0;
    public long position = 0;

    /**
     * Offsets of -1 are the starting state; acceptStream later stores the header's first double as
     * offset Y.
     */
    public ImageLayer() {
        super.downloadInfo = new Settings();
        super.downloadInfo.setOffsetX(-1.0);
        super.downloadInfo.setOffsetY(-1.0);
        filtered = false;
    }

    // override
    public void release() {
        image = null;
        displayImage = null;

        try {
            // Requires stream2 to have been set by openStream or acceptStream; processStream also
            // calls release after a failed decode.
            stream2.close();
        } catch (IOException e) {
            WrappedException.rethrow(e);
        }
        stream2 = null;
        byteCount = 0;
        position = 0;
    }

    // override
    public void onPrepare(Renderer canvas, Callback source, final CallbackWorker worker, boolean mqActive) {
        if ( !isVisible(source) )
            return;

        if (! canvas.supportsImages()) {
            MessageDialog.showMessage(source.getStyle(), Messages.errorTitle, Messages.imageErrorText);
            return;
        }

        // Loading is only started here. The layer is marked busy and drawing still proceeds,
        // painting nothing while image is null.
        if (!isLoaded()) {
            loadData(canvas, source, worker);
            setBusy(true);
        }

        if (! worker.isCancelled()) {
            // Visibility is checked again after loadData, so a layer hidden in the meantime is not
            // painted.
            if (isVisible(source))
                paintImage (canvas, source, true);
        }
    }

    public void paintImage(Renderer g, Callback source, boolean mqActive) {
        if (image == null)
            return;

        displayImage = image;
        // Encoded images are recolored through a filter before drawing
        if (filtered) {
            ImageLayerData data = (ImageLayerData) getLayerData(source);
            int mode = data.getBackgroundMode();
            Color background = data.getBackgroundColor();
            boolean transparentMode;
            // Mode 1 keeps the layer's own background, mode 2 takes the map display background,
            // and mode 3 makes the background transparent; any other value behaves like mode 1.
            switch (mode) {
                case 1:
                    transparentMode = false;
                    break;
                case 2:
                    transparentMode = false;
                    background = getMap().getDisplaySettings().getBackgroundColor();
                    break;
                case 3:
                    transparentMode = true;
                    break;
                default:
                    transparentMode = false;
                    break;
            }
            Color foreground = data.getForegroundColor();
            int level = data.getFilterLevel();
            ImageColorFilter filter = new ImageColorFilter(transparentMode, foreground, background, level);
            FilteredImageSource filteredSource = new FilteredImageSource(image.getSource(), filter);
            // The toolkit builds the filtered image lazily. prepareImage starts producing it with
            // this layer as observer, and a null result falls back to the unfiltered image.
            displayImage = Toolkit.getDefaultToolkit().createImage(filteredSource);
            if (displayImage != null)
                Toolkit.getDefaultToolkit().prepareImage(displayImage, -1, -1, this);
            else
                displayImage = image;
        }

        LayerImage image2 = getSource().getLayerImage();
        DoubleRectangle2 extent = image2.getExtent();

        double imageWidth = extent.getMaxX() - extent.x;
        double imageHeight = extent.getMaxY() - extent.y;

        // getSize returns {columns, rows}, the order readHeader passed to setSize.
        long horizontalPixels[] = image2.getSize();
        long rows = horizontalPixels[1];
        long columns = horizontalPixels[0];

        double sourcePixelSize = imageHeight / rows;
        double destPixelSize = imageWidth / columns;

        // An image entirely outside the view is skipped before any screen conversion.
        if (!extent.intersects(source.getViewExtent()) )
            return;

        // Clip
        FloatRectangle2 rt = new FloatRectangle2();
        getMap().toScreen(extent, rt);

        Rectangle iRect = new Rectangle();
        g.transformRectToPixels(rt, iRect);
        // A collapsed on-screen rectangle would make xScale or yScale zero, and the region math
        // below divides by them.
        if ((iRect.width == 0) || (iRect.height == 0))
            return;

        // Scale
        double xScale = (double)iRect.width / columns;
        double yScale = (double)iRect.height / rows;

        FloatRectangle2 bounds = g.getInnerBounds();

        float w = bounds.width;
        float h = bounds.height;

        // Only a region is drawn when neither scale shrinks the image and region drawing is enabled
        boolean goFast = !(!(xScale < 1) && !(yScale < 1) && FeatureFlags.useRegionDrawing());

        if (goFast) {
            g.drawImageScaled(displayImage, iRect.x, iRect.y, iRect.width, iRect.height, this);
            return;
        }

        // Maps the inner bounds back to image pixels. For example, bounds.x 100, iRect.x -300 and
        // xScale 2 give imageLeft (100+300)/2 = 200; with w 400, imageRight is ceil(200 + 400/2) =
        // 400.
        int imageLeft = (int) Math.round((bounds.x - iRect.x) / xScale);
        int imageTop = (int) Math.round((bounds.y - iRect.y) / yScale);
        int imageRight = (int) Math.ceil(imageLeft + w / xScale);
        int imageBottom = (int) Math.ceil(imageTop + h / yScale);
        g.drawImageRegion(displayImage, (int) bounds.x, (int) bounds.y, (int) (bounds.x + w),
                          (int)(bounds.y + h), imageLeft, imageTop, imageRight, imageBottom, this);
    }

    // implements
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning false tells AWT that no more updates are wanted, which happens once an error,
        // a full frame or all bits are reported.
        boolean done = (infoflags & (ERROR | FRAMEBITS | ALLBITS)) != 0;
        return (!done);
    }

    // override
    public void render(Renderer canvas, Callback source, final CallbackWorker worker, LayerGroup group, BoundingTree r) {
    }

    public Tool createSerializer() {
        return null;
    }

    // override
    public boolean isSelectableAt(TextPainter watch, boolean u, boolean v, Callback source) {
        // Renderers without image support skip the icon but still report true.
        if (!watch.supportsImages())
            return true;

        float size = watch.getGraphics2D();

        // The icon is 1.25 times size wide, the same width getBounds reports, and sits 2 units
        // down from the top.
        FloatRectangle2 rect = new FloatRectangle2(0, 2, size * 1.25f, size - 2);

        watch.drawRow(0);
        watch.drawImage(rect, ButtonImages.rasterIcon, this);

        return true;
    }

    // override
    public float[] getBounds(TextPainter watch, boolean v, Callback source) {
        // Only a width is reported; the second entry stays 0.
        float s[] = new float[2];

        float size = watch.getGraphics2D();

        s[0] = 1.25f * size;
        s[1] = 0;

        return s;
    }

    /**
     * Reads a fixed big-endian layout: one double for the caller, then four doubles for min x, min
     * y, max x and max y, a scale double, two ints for columns and rows, four coefficient doubles,
     * and a short kind code.
     */
    public boolean readHeader(DataInputStream rawStream, LayerImage image, double[] headerOut) {
        try {
            DataInputStream stream = rawStream;
            double matrix[] = new double[6];
            double headerValue;

            headerValue = stream.readDouble();
            bounds = image.getExtent();
            matrix[0] = bounds.x = stream.readDouble();
            matrix[3] = bounds.y = stream.readDouble();
            matrix[1] = stream.readDouble();
            matrix[5] = stream.readDouble();

            // The stored maxima become width and height; for example, x 10 and max x 250 give
            // width 240.
            matrix[1] = matrix[1] - bounds.x;
            matrix[5] = matrix[5] - bounds.y;
            bounds.width = matrix[1];
            bounds.height = matrix[5];

            matrix[2] = stream.readDouble();

            // Column and row counts are 32-bit ints widened to long.
            long columns = stream.readInt();
            long rows = stream.readInt();

            double e1, e2, e3, e4;
            e1 = stream.readDouble();
            e2 = stream.readDouble();
            e3 = stream.readDouble();
            e4 = stream.readDouble();

            short kindCode = stream.readShort();

            headerOut[0] = headerValue;

            image.setScale(matrix[2]);
            image.setSize(columns, rows);
            image.setCoefficients(e1, e2, e3, e4);
            try {
                // An unknown kind code reaches rethrow through the lookup exception.
                image.setKind(ImageKind.fromCode(kindCode));
            } catch (EnumLookupException e)
            {
                WrappedException.rethrow(e);
            }

            return true;
        }
        catch (IOException e) {
            WrappedException.rethrow(e);
        }

        // Reached only if rethrow returns normally, and the method still reports true.
        return true;
    }

    // implements
    public boolean openStream() {
        LayerImage image = getSource().getLayerImage();

        try {
            // The same stream is stored in the superclass's stream field, so both read from one
            // source.
            stream2 = getSource().getStream();
            super.stream = stream2;
        } catch (FormatException e) {
            WrappedException.rethrow(e);
        }

        try {
            // available() counts only the bytes readable without blocking, and that count becomes
            // byteCount.
            byteCount = stream2.available();
        } catch (IOException e) {
            WrappedException.rethrow(e);
        }

        bounds = image.getExtent();

        return true;
    }

    // override
    public boolean isHidden() {
        try {
            return super.source.isHidden();
        } catch (FormatException e) {
            WrappedException.rethrow(e);
        }
        return false;
    }

    // override
    public boolean acceptStream(DataInputStream ris) {
        // Replaces stream2, so a later release closes this stream.
        DataInputStream stream = stream2 = ris;

        LayerImage image = new LayerImage();
        double[] headerOut = new double[1];

        // The header has to be read first, because the int that follows it is the payload length.
        readHeader(stream, image, headerOut);
        super.source.setLayerImage(image);

        try {
            byteCount = stream.readInt();
        } catch (IOException e) {
            WrappedException.rethrow(e);
        }
        // The header's first double becomes the download offset Y.
        super.downloadInfo.setOffsetY(headerOut[0]);
        super.downloadInfo.setVisible(true);

        return true;
    }

    // override
    public boolean processStream(DataInputStream ris, Renderer canvas, Callback source, CallbackWorker worker) {
        super.downloadInfo.setVisible(true);

        // A zero byte count means there is no payload, and the layer is released.
        if (byteCount != 0) {
            LayerImage image2 = getSource().getLayerImage();
            ImageSource image3;

            try {
                // Marks the payload start with a read limit of the currently available bytes, so
                // the stream can be reset to it within that many bytes.
                ris.mark (ris.available());
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }

            image3 = ImageSource.create(ris, image2.getFormat());

            // Encoded images are recolored through a filter in paintImage
            if (image3 instanceof EncodedImage) {
                filtered = true;
            }

            // Loading is reported before the image is fetched; a null image then releases the
            // layer, which drops it and closes the stream.
            source.notifyLoaded();
            image = image3.getImage();
            if (image != null)
                super.downloadInfo.setKind(source.getKind());
            else
                release();
        } else {
            release();
        }

        return true;
    }

}
