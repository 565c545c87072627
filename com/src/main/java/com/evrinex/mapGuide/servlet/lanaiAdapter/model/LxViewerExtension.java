package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.ops.graphics.ImageFactory;
import com.evrinex.mapGuide.servlet.DuplicateLayerNameException;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;
import com.evrinex.mapGuide.servlet.model.RasterVisitorInterface;
import com.evrinex.mapGuide.servlet.model.SymbolDefs;
import com.evrinex.mapGuide.servlet.model.ViewerExtension;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mgjava.MGMapContext;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.util.graphics.ImagePreparer;
import com.evrinex.util.graphics.TextImageCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
	A derived class from ViewerExtension for Lana specifics
*/
public class LxViewerExtension extends ViewerExtension 
{
  // Brand images, shared between the viewers
  private static Image sm_imageBrand = null;
  private static Image sm_imageText = null;
  private static final int knMinimumBrandWidth = 100;
  private static final int knMaximumBrandTextLength = 80;




  /**
  Get the version info record
  @return version info
  */ 
  public VersionInfo getVersionInfo()
  {
    return LxRequestBroker.getLxVersionInfo_2();
  }



  /**
   * Fetch a newly created brand logo, if the logo has already been created, return that one.
   * In the case of a failure to create the logo, null is returned.
   * @param theComponent the place where the logo will be drawn
   * @return a ready to draw Image or null on failure.
   */
  private static synchronized Image getLogoImage(Component theComponent)
  {
    // The first successful load is cached for every viewer; if the load fails the field stays
    // null, so the next call tries again.
    if (null == sm_imageBrand)
    {
      // Load from the file system.
      Image brandImage = theComponent.getToolkit().getImage(LxCommon.getBrandLogoFilename());
      // Wait for it to be loaded.
      if (ImagePreparer.prepareImageAndWait(brandImage))
        sm_imageBrand = brandImage;
    }
    return sm_imageBrand;
  }  


  /**
  Fetch a newly created brand text, if the text has already been created, return that one.
  @param theComponent the place where the text will be drawn
  @return a ready to draw text Image.
  */
  private synchronized Image getTextImage(Component theComponent)
  {
    // This is an instance-synchronized method writing a static field, so two viewers can build the
    // text at the same time; the last one written wins.
    if (null == sm_imageText)
    {
      // A null message makes length() throw here.
      String sMessageText = LxCommon.getBrandTextMessage();
      // Restrict brand text length to knMaximumBrandTextLength and display the truncated text.
      if (sMessageText.length() > knMaximumBrandTextLength)
        sMessageText = sMessageText.substring(0, knMaximumBrandTextLength);
      
      // The text, font and colors are read only once; later configuration changes do not show
      // until restart.
      sm_imageText = TextImageCreator.createImageFromText(sMessageText,
                         Font.decode(LxCommon.getBrandTextFont()),
                         theComponent,
                         new Color(LxCommon.getBrandTextForeground()),
                         new Color(LxCommon.getBrandTextBackground()));
    }
    return sm_imageText;
  }  


  /**
  Returns an off screen image and draws an image in it.
  @param theComponent the place where the image will be drawn
  @param theImage the image to draw
  @return an imageCopy
  */
  private static Image cloneImage(Component theComponent, Image theImage)
	{
    Image result = ImageFactory.createImage(theComponent, theImage.getWidth(null), theImage.getHeight(null));
    result.getGraphics().drawImage(theImage, 0, 0, theComponent);
    return result;
	}


  
  /**
   Draws the configured brand text and logo at the bottom of the map image,
   if branding is enabled and the map image is big enough.
   
  @return the branded map image
  */
  private Image brandMap(Image theInputMapImage)
  {
    // Branding draws straight onto the input image, so the caller's off-screen map image is
    // changed in place and not copied.
    Image result = theInputMapImage;
    if (LxCommon.getBrandEnabled())
    {
      // The input map image width and and height.
      int nInputMapHeight = theInputMapImage.getHeight(null);
      int nInputMapWidth = theInputMapImage.getWidth(null);

      // Initialization.
      int nBrandHeight = -1;

      // Get the brand text image and height.
      Image brandTextImage = getTextImage(this);
      // A height of -1 means neither the text nor the logo is available, and the solid background
      // is then skipped.
      int nBrandTextHeight = 0;
      if (null != brandTextImage)
      {
        // Get the brand text height.
        nBrandTextHeight = brandTextImage.getHeight(null);
        // Keep the tallest height.
        if (nBrandTextHeight > nBrandHeight)
          nBrandHeight = nBrandTextHeight;
      }

      // Get the brand icon image and the dimensions.
      int nBrandIconHeight = 0;
      // With no logo both icon sizes stay 0, so the size check below depends only on the 100-pixel
      // minimum width.
      int nBrandIconWidth = 0;
      Image brandIconImage = getLogoImage(this);
      if (null != brandIconImage)
      {
        // Get the brand icon image dimensions.
        nBrandIconHeight = brandIconImage.getHeight(null);
        if (nBrandIconHeight > nBrandHeight)
          nBrandHeight = nBrandIconHeight;
        nBrandIconWidth = brandIconImage.getWidth(null);        
      }

      // Take action only if the 
      // the map image should be big enough to display the Brand logo
      //
      // The map icon should exist and its height should be less than the map image height
      if (nInputMapWidth > nBrandIconWidth && 
          nInputMapWidth > knMinimumBrandWidth && 
          nInputMapHeight > nBrandIconHeight)
      {
        result = theInputMapImage;
        Graphics mapImageGraphics = result.getGraphics();
        // Show solid background if it is requested.
        if (LxCommon.getBrandShowSolidBackground())
        {
          // Background height
          if (nBrandHeight > 0)
          {
            mapImageGraphics.setColor(new Color(LxCommon.getBrandTextBackground()));
            // The strip covers the full width and is as tall as the tallest of the text and logo,
            // e.g. text 14 and logo 32 gives a 32-pixel band.
            mapImageGraphics.fillRect(0, nInputMapHeight - nBrandHeight, nInputMapWidth, nBrandHeight);
          }
        }
        // Draw the texts.
        if (null != brandTextImage)
        {
          mapImageGraphics.drawImage(brandTextImage, 0, nInputMapHeight - nBrandTextHeight, this);
        }
        // Draw the icon.
        if (null != brandIconImage)
        {
          // The logo is anchored at the bottom-right corner and the text at the bottom-left, so on
          // narrow maps they can overlap.
          mapImageGraphics.drawImage(brandIconImage, nInputMapWidth - nBrandIconWidth, nInputMapHeight - nBrandIconHeight, this);
        }
      }
    }
    return result;
  }


  /**
  Create an LxViewerExtension.
  */
  public LxViewerExtension() 
  {
    super(LxRequestBroker.getLxVersionInfo_2());
  }


  /**
  Create an LxViewerExtension.

  @param theMapContext is the MGMapContext object to serve as
         the viewer's data.
  @param theSymbols is the SymbolDefs object containing
         the symbol definitions for this viewer.
  */
  public LxViewerExtension(MGMapContext theMapContext, SymbolDefs theSymbols) 
  {
    super(theMapContext, theSymbols, LxRequestBroker.getLxVersionInfo_2());
  }


  /**
  Select one or more objects by point.
  
  @param the_nScreenX is the x coordinate relative to the top left of the screen
                      from which to start performing a quickpick.
  @param the_nScreenY is the y coordinate relative to the top left of the screen
                      from which to start performing a quickpick.
  @return An array of MGMapObjects that were quickpicked, one object only.
  @throws DuplicateLayerNameException Duplicate layer names
  */
  public MGMapObject[] selectPoint(int the_nScreenX, int the_nScreenY) throws DuplicateLayerNameException
	{
    MGMapObject[] amoSelectedObjectArray = null;
  
    // Attempt to quickpick ojects at the on-screen point specified by (nx, ny) if possible.
    MapView mvMapView = getMapView();
    // The 0 passed with the point is the pick tolerance sent to doQuickPick; null is returned when
    // the view is missing or nothing is picked.
    if (mvMapView != null && mvMapView.doQuickPick(new Point(the_nScreenX, the_nScreenY), 0))
    {
      MapObject moQuickPick = mvMapView.getQuickPickObject();
      // If something was found, select it.
      if (moQuickPick != null)
      {
        // The layer is looked up by name, so with duplicate names a different layer may be found;
        // it then lacks the key and the exception below is raised.
        MGMapLayer maplayer = getMapLayer(moQuickPick.getMapLayer().getName());

        // Selecting the quick picked objects.
        amoSelectedObjectArray = new MGMapObject[1];
        amoSelectedObjectArray[0] = maplayer.getMapObject(moQuickPick.getKey());
        if (amoSelectedObjectArray[0] == null)
        {
          throw new DuplicateLayerNameException(maplayer.getName(), getVersionInfo());
        }
      }
    }
    return amoSelectedObjectArray;
  }


  /**
  Export a Raster image using the given RasterVisitorInterface, and default transparency rules.
  @param theExportVisitor A RasterVisitorInterface Visitor that will export the map
  @return true on success, false on error.
  */
  public boolean exportRaster(RasterVisitorInterface theExportVisitor)
  {
    // Get the map image.
    Image bkMg = getMapView().getOffScreenImage();

    // export the map image
    if (getMapView().getBkGroundMode())
    {
      // BackGroundMode does not brand the map image.
      return theExportVisitor.exportRaster(bkMg);
    }
    // getMapView() is not checked here, so a viewer without a map view throws
    // NullPointerException.
    return theExportVisitor.exportRaster(brandMap(bkMg));
  }
  

  /**
  Export a Raster image using the given RasterVisitorInterface, and pass the bBlendAcrossTransparency flag.
  @param theExportVisitor A RasterVisitorInterface Visitor that will export the map
  @param bBlendAcrossTransparency pass true to make transparent pixels appear transparent. Otherwise, set to false.
  @return true on success, false on error.
  */
  public boolean exportRaster(RasterVisitorInterface theExportVisitor, boolean bBlendAcrossTransparency)
  {
    boolean bOk;

    // Get the map image.
    Image bkMg = getMapView().getOffScreenImage();

    // export the map image
    if (getMapView().getBkGroundMode() || bBlendAcrossTransparency)
      // BackGroundMode and transparent export do not brand the map image.
      bOk = theExportVisitor.exportRaster(bkMg, bBlendAcrossTransparency);
    else
      bOk = theExportVisitor.exportRaster(brandMap(bkMg), bBlendAcrossTransparency);

      return bOk;
  }
}
