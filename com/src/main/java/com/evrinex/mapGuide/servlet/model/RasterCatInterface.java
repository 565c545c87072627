package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxRequest;

/**
 * Raster catalog extension: load must run before write, since write emits what was loaded.
 */
public interface RasterCatInterface
{
/*------------------------------------------------------------------------------
   Extension to the RuntimeMap data model for a raster map catalog.
------------------------------------------------------------------------------*/

   //--------------------------------------------------------------------------
   // Method interface to load the raster map catalog.
   // \param width \input width of area of interest
   // \param height \input height of area of interest
   // \param formatType \input format of images served back to the browser  
   public void load (int width, int height, FormatType formatType) throws SxException;

   //--------------------------------------------------------------------------
   // Method interface to write out the raster map catalog.
   // \param request \input request context
   public void write (SxRequest request) throws SxException;
}
