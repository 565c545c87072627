package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.servlet.SxException;

import java.awt.Image;

public interface RasterVisitorInterface
{
/*------------------------------------------------------------------------------
   Visitor pattern extension to the Runtime map: exports image data.
------------------------------------------------------------------------------*/

   public boolean exportRaster (Image image);

   /**
    * synchronize chooses whether the export waits for the image data.
    */
   public boolean exportRaster (Image image, boolean synchronize);

   /**
    * Returns the failure recorded during an export, if any.
    */
   public SxException getException ();
}
