/*
 * Holds one raster image layer of the map: it gets the encoded image from a stream, decodes it,
 * and draws it into the map's device extent. For a static layer, preprocessStaticLayerStream takes
 * the stream and image info from the layer definition. For a dynamic layer,
 * preprocessDynamicLayerStream reads an image header from a given stream. processLayerStream then
 * decodes the bytes into m_image, or releases everything if there is no size or no image. draw
 * later maps the image's map extent to device pixels. For bitonal CALS images, draw first passes
 * the image through a colour filter, and m_newImage holds whichever image was actually drawn.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.awt.BitonalImageFilter;
import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.mwf.MwfImageInfo;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfRasterLayerAttrs;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.exception.UnhandledException;
import com.evrinex.util.imageEngine.CalsImageHandler;
import com.evrinex.util.imageEngine.ImageFormatType;
import com.evrinex.util.imageEngine.ImageHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;

public class RasterMapLayer extends MapLayer implements ImageObserver
{

    /**
     * Both scale values start at -1 until an image is read. preprocessDynamicLayerStream later
     * sets the original scale from the header, and processLayerStream sets the current scale once
     * decoding succeeds.
     */
    public RasterMapLayer()
    {
        m_dataInput = null;
        m_image = null;
        m_imageExtentMcs = new DoubleRectangle(0.0D, 0.0D, 0.0D, 0.0D);
        m_imageSize = 0L;
        m_saveFilePos = 0L;
        m_downloadInfo = new DownloadInfo();
        m_downloadInfo.setMcsPerPixel(-1D);
        m_downloadInfo.setOriginalImageMcsPerPixel(-1D);
        m_bBitonalImage = false;
    }

    /**
     * Drops both images and closes the input stream, so the next load starts from zero size and
     * position. processLayerStream calls this when there is nothing to show.
     */
    public void freeImageResource()
    {
        m_image = null;
        m_newImage = null;
        try
        {
            m_dataInput.close();
        }
        catch(IOException ex)
        {
            UnhandledException.raise(ex);
        }
        m_dataInput = null;
        m_imageSize = 0L;
        m_saveFilePos = 0L;
    }

    /**
     * Shows an alert and returns if the device cannot display rasters. The data is loaded only
     * once, guarded by the populated flag. Visibility is checked again after loading, and drawing
     * is skipped if the map window reports an abort.
     */
    public void loadAndDraw(OpsDevice device, MapViewerProperties mapViewerProps, MapCallbackObject mapWin, boolean useImage)
    {
        if(!isVisible(mapViewerProps))
            return;
        if(!device.isRasterDisplaySupported())
        {
            AlertBox.post(mapViewerProps.getParentFrame(), Res.IDS_MAPGUIDE_TITLE, Res.IDS_JC_RASTER_NOT_SUPPORTED);
            return;
        }
        if(!getIsPopulated())
        {
            loadMlf(device, mapViewerProps, mapWin);
            setIsPopulated(true);
        }
        if(!mapWin.aborted() && isVisible(mapViewerProps))
            draw(device, mapViewerProps, true);
    }

    /**
     * Does nothing until processLayerStream has produced m_image. Placement uses the image extent
     * and pixel size stored in the layer definition, not m_imageExtentMcs.
     */
    public void draw(OpsDevice device, MapViewerProperties mapViewerProps, boolean useImage)
    {
        if(m_image != null)
        {
            m_newImage = m_image;
            // Bitonal images are recoloured through a BitonalImageFilter. If the toolkit cannot
            // create the filtered image, the unfiltered one is drawn instead.
            if(m_bBitonalImage)
            {
                boolean inverse = false;
                Color bkColor = null;
                Color foreColor = null;
                int PhotometricInterpretation = 0;
                MwfLayerAttrs pLayerAttrs = getCurrentLayerAttrs(mapViewerProps);
                int colorType = ((MwfRasterLayerAttrs)pLayerAttrs).getBackgroundColorType();
                bkColor = ((MwfRasterLayerAttrs)pLayerAttrs).getBackgroundColor();
                // Background colour type 1 and unknown types use the layer's own background
                // colour, not inverted. Type 3 inverts. Type 2 takes the map window's background
                // colour.
                switch(colorType)
                {
                case 1: // '\001'
                default:
                    inverse = false;
                    break;

                case 3: // '\003'
                    inverse = true;
                    break;

                case 2: // '\002'
                    inverse = false;
                    bkColor = getMapModel().getMapWinInfo().getBkColor();
                    break;
                }
                foreColor = ((MwfRasterLayerAttrs)pLayerAttrs).getForegroundColor();
                PhotometricInterpretation = ((MwfRasterLayerAttrs)pLayerAttrs).getPhotometricInterpretation();
                BitonalImageFilter filter = new BitonalImageFilter(inverse, foreColor, bkColor, PhotometricInterpretation);
                FilteredImageSource source = new FilteredImageSource(m_image.getSource(), filter);
                m_newImage = Toolkit.getDefaultToolkit().createImage(source);
                if(m_newImage != null)
                    Toolkit.getDefaultToolkit().prepareImage(m_newImage, -1, -1, this);
                else
                    m_newImage = m_image;
            }
            MwfImageInfo imageInfo = getLayerDef().getImageInfo();
            DoubleRectangle imageExt = imageInfo.getImageExtent();
            long size[] = imageInfo.getImageSizePix();
            double yMcsMax = imageExt.yMax();
            double yMcsMin = imageExt.y;
            double m_mcsPerPixelY = (yMcsMax - yMcsMin) / (double)size[1];
            double xMcsMax = imageExt.xMax();
            double xMcsMin = imageExt.x;
            double m_mcsPerPixelX = (xMcsMax - xMcsMin) / (double)size[0];
            DoubleRectangle mcsExtent = imageExt;
            DoubleRectangle currentMcsExtent = mapViewerProps.getCurrentMcsExtent();
            // Skips drawing when the image's map extent lies wholly outside the extent currently
            // shown.
            if(!mcsExtent.intersects(currentMcsExtent))
                return;
            FloatRectangle vdcExt = new FloatRectangle();
            getMapModel().mcsToVdcExtent(mcsExtent, vdcExt);
            Rectangle devExt = new Rectangle();
            device.transformExtentAtoD(vdcExt, devExt);
            // A zero-width or zero-height device extent would also make the scale factors below
            // zero, so nothing is drawn.
            if(devExt.width == 0 || devExt.height == 0)
                return;
            // Device pixels per image pixel. For example, a 500-pixel-wide device extent over a
            // 1000-pixel-wide image gives 0.5, which counts as resized.
            double mapResizeScaleX = (double)devExt.width / (double)size[0];
            double mapResizeScaleY = (double)devExt.height / (double)size[1];
            FloatRectangle viewport = device.getViewport();
            float xsize = viewport.width;
            float ysize = viewport.height;
            boolean resized = mapResizeScaleX < 1.0D || mapResizeScaleY < 1.0D;
            // Only an unshrunk image on Mac OS is clipped to the viewport
            boolean drawWholeImage = resized || !PlatformInspector.isMacOS();
            if(drawWholeImage)
            {
                device.drawImage(m_newImage, devExt.x, devExt.y, devExt.width, devExt.height, this);
            } else
            {
                // Crops the source to the part under the viewport. With scale 2, devExt.x -100,
                // viewport x 0 and width 400: sx0 = round(100/2) = 50 and sx1 = ceil(50 + 400/2) =
                // 250. The destination is the viewport's own corners.
                int sx0 = (int)Math.round((viewport.x - (float)devExt.x) / mapResizeScaleX);
                int sy0 = (int)Math.round((viewport.y - (float)devExt.y) / mapResizeScaleY);
                int sx1 = (int)Math.ceil((double)sx0 + (double)xsize / mapResizeScaleX);
                int sy1 = (int)Math.ceil((double)sy0 + (double)ysize / mapResizeScaleY);
                int dx0 = (int)viewport.x;
                int dy0 = (int)viewport.y;
                int dx1 = (int)(viewport.x + xsize);
                int dy1 = (int)(viewport.y + ysize);
                device.drawImage(m_newImage, dx0, dy0, dx1, dy1, sx0, sy0, sx1, sy1, this);
            }
        }
    }

    /**
     * Returns false, which stops further updates, once any of the FRAMEBITS, ALLBITS or ERROR
     * flags (mask 0x70) is set. It returns true while the image is still loading.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        return (infoflags & 0x70) == 0;
    }

    public void drawLabels(OpsDevice device, MapViewerProperties mapViewerProps, MapCallbackObject mapWin, Layer layerPtr, OpsRTree textRTree)
    {
    }

    /**
     * The return value is true on both paths; an icon is drawn only when the device supports
     * rasters. The icon is 1.25 times the row height wide, starts 2 units down and is 2 units
     * shorter than the row.
     */
    public boolean drawLayerAttrs(MapLayerAttrsDevice device, boolean inSelectionSet, boolean disabled, MapViewerProperties dispProps)
    {
        if(!device.isRasterDisplaySupported())
        {
            return true;
        } else
        {
            float iconWidth = device.getRowHeight();
            FloatRectangle imageRect = new FloatRectangle(0.0F, 2.0F, iconWidth * 1.25F, iconWidth - 2.0F);
            device.configureForRow(0);
            device.drawBitmap(imageRect, Images.m_raster, this);
            return true;
        }
    }

    public void getLegendPreferredWidth(Graphics context, boolean drawIcon, float rowHeight, float minWidth)
    {
        NotImplementedException.raise();
    }

    /**
     * The first entry is the icon width, 1.25 times the row height (a 16-unit row gives 20). The
     * second entry, the text width, is 0.
     */
    public float[] getLegendPreferredWidth(MapLayerAttrsDevice pLegendDevice, boolean drawIcon, MapViewerProperties dispProps)
    {
        float minWidth[] = new float[2];
        float spaceIconAndText = pLegendDevice.getRowHeight();
        minWidth[0] = spaceIconAndText * 1.25F;
        minWidth[1] = 0.0F;
        return minWidth;
    }

    /**
     * Reads a fixed header in this order: scale, four extent doubles, resolution, two int sizes,
     * four more extent doubles, and a short format code. The order must match the writer. The
     * first extent fills m_imageExtentMcs as origin plus size, so x 100 and xMax 300 give width
     * 200. The second extent goes into imageInfo. result[0] receives the scale, and the method
     * returns true even when a read fails.
     */
    public boolean readImageInfo(DataInputStream file, MwfImageInfo imageInfo, double result[])
    {
        try
        {
            double mcsPerPixel = file.readDouble();
            m_imageExtentMcs.x = file.readDouble();
            m_imageExtentMcs.y = file.readDouble();
            double xMax = file.readDouble();
            double yMax = file.readDouble();
            m_imageExtentMcs.width = xMax - m_imageExtentMcs.x;
            m_imageExtentMcs.height = yMax - m_imageExtentMcs.y;
            double resolution = file.readDouble();
            long sizeX = file.readInt();
            long sizeY = file.readInt();
            double extxMin = file.readDouble();
            double extyMin = file.readDouble();
            double extxMax = file.readDouble();
            double extyMax = file.readDouble();
            short type = file.readShort();
            result[0] = mcsPerPixel;
            imageInfo.setImageResolution(resolution);
            imageInfo.setImageSizePix(sizeX, sizeY);
            imageInfo.setImageExtents(extxMin, extyMin, extxMax, extyMax);
            try
            {
                imageInfo.setImageFormat(ImageFormatType.find(type));
            }
            catch(EnumNotFoundException ex)
            {
                UnhandledException.raise(ex);
            }
        }
        catch(IOException ex)
        {
            UnhandledException.raise(ex);
        }
        return true;
    }

    /**
     * The image size is taken as the byte count the static stream reports as available, and the
     * extent comes from the layer definition's image info.
     */
    public boolean preprocessStaticLayerStream()
    {
        MwfImageInfo imageInfo = getLayerDef().getImageInfo();
        try
        {
            m_dataInput = getLayerDef().getStaticLayerImageStream();
            m_staticLayerStream = m_dataInput;
        }
        catch(MwfException ex)
        {
            UnhandledException.raise(ex);
        }
        try
        {
            m_imageSize = m_dataInput.available();
        }
        catch(IOException ex)
        {
            UnhandledException.raise(ex);
        }
        m_imageExtentMcs = imageInfo.getImageExtent();
        return true;
    }

    /**
     * If the definition throws and the raise call returns, false is reported.
     */
    public boolean hasStaticLayerStream()
    {
        try
        {
            return m_layerDef.hasStaticLayerImageStream();
        }
        catch(MwfException ex)
        {
            UnhandledException.raise(ex);
        }
        return false;
    }

    /**
     * Expects the header from readImageInfo followed by an int byte count, read in that order from
     * the same stream. The new image info replaces the layer definition's, and the header's scale
     * becomes the original scale.
     */
    public boolean preprocessDynamicLayerStream(DataInputStream dataStream)
    {
        m_dataInput = dataStream;
        MwfImageInfo imageInfo = new MwfImageInfo();
        double result[] = new double[1];
        readImageInfo(m_dataInput, imageInfo, result);
        m_layerDef.setImageInfo(imageInfo);
        try
        {
            m_imageSize = m_dataInput.readInt();
        }
        catch(IOException ex)
        {
            UnhandledException.raise(ex);
        }
        m_downloadInfo.setOriginalImageMcsPerPixel(result[0]);
        m_downloadInfo.setIsDownloaded(true);
        return true;
    }

    /**
     * A zero m_imageSize means nothing was delivered, so the layer's resources are freed. The
     * download flag is set in every case.
     */
    public boolean processLayerStream(DataInputStream gsFile, OpsDevice device, MapViewerProperties mapViewerProps, MapCallbackObject mapWin)
    {
        m_downloadInfo.setIsDownloaded(true);
        if(m_imageSize != 0L)
        {
            MwfImageInfo imageInfo = getLayerDef().getImageInfo();
            try
            {
                // Marks the current position with a read limit covering every byte currently
                // available before the handler reads the image.
                gsFile.mark(gsFile.available());
            }
            catch(IOException ex)
            {
                throw new RuntimeException(ex.toString());
            }
            ImageHandler handler = ImageHandler.resolve(gsFile, imageInfo.getImageFormat());
            // Only a CALS handler marks the image as bitonal, which switches on the colour filter
            // in draw.
            if(handler instanceof CalsImageHandler)
                m_bBitonalImage = true;
            mapViewerProps.getTimeOut();
            m_image = handler.getImage();
            // The current view's scale is recorded only when decoding produced an image; otherwise
            // everything is released.
            if(m_image != null)
                m_downloadInfo.setMcsPerPixel(mapViewerProps.getCurrentMcsPerPixel());
            else
                freeImageResource();
        } else
        {
            freeImageResource();
        }
        return true;
    }

    public MapLayerDataFileProcessor getLayerDataFileProcessor()
    {
        return null;
    }

    /**
     * Stream the image bytes are read from, set by either preprocess method and closed by
     * freeImageResource.
     */
    DataInputStream m_dataInput;
    Image m_image;
    DoubleRectangle m_imageExtentMcs;
    long m_imageSize;
    long m_saveFilePos;
    private boolean m_bBitonalImage;
    /**
     * The image draw actually paints: either m_image itself or its recoloured bitonal copy.
     */
    private Image m_newImage;
}
