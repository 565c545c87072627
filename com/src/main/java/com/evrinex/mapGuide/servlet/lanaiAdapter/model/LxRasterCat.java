package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;
import com.evrinex.mapGuide.servlet.model.RasterCatInterface;
import com.evrinex.mapGuide.servlet.model.RasterVisitorInterface;
import com.evrinex.mapGuide.servlet.model.ViewerExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>The public class LxRasterCat implements the
 * RasterCatInterface and provides the system specific
 * functionality around the bitmap data generated inside
 * the MapGuide core for Lanai.</p>
 *
 *
 */

public class LxRasterCat implements RasterCatInterface {

   /** internal data is model object, a map instance (snapshot or live),
   *   a buffer object to/from MapGuide bitmap data and
   *   the bookmark instance name.
   */
  LxMapModel        m_model        = null;
  ViewerExtension   m_map          = null;
  OutputStream      m_buffer       = null;
  String            m_bookmarkName = null;

  /**
   * Constructor, a specific instance(snapshot or live) of
   * Lanai raster catalog.
   *
   * @param model        LxMapModel
   * @param bookmarkName bookmark instance name
   * @param viewer       ViewerExtension
   */
  public LxRasterCat( LxMapModel model, String bookmarkName,
                  ViewerExtension viewer ) {

    m_bookmarkName = bookmarkName;
    m_map          = viewer;
    m_model        = model;
  }

 /** NOTE: All methods like load(), etc, all assume that the map instance
  *  is current.  (No coding for multi-map systems, etc, is done here!)
  */
  public void load( int width, int height, FormatType formatType )
       throws SxException {

    /** allocate new buffer */
    OutputStream os = new ByteArrayOutputStream();
    load( width, height, formatType, os);
  }

  protected void load( int width, int height, FormatType formatType,
                      OutputStream os ) throws SxException {

    // The buffer is stored before export so that write() sends whatever was produced, even if the
    // export then fails.
    m_buffer = os;
    /** Instantiate a visitor for bitmap data generated from
     *  the supplied viewer backing store instance
     */
    RasterVisitorInterface  rvi =
      new LxRasterVisitor( formatType, os, m_map.getColorModel());

    // Export errors are collected by the visitor instead of being thrown, and are rethrown here.
    m_map.exportRaster( rvi);
    SxException e = rvi.getException();
    if ( e != null) {
      throw( e);
    }
  }

  public void load( int width, int height, FormatType formatType,
          boolean transparent ) throws SxException {

    /** allocate new buffer */
    OutputStream os = new ByteArrayOutputStream();
    load( width, height, formatType, os, transparent);

  }

  protected void load( int width, int height, FormatType formatType,
          OutputStream os, boolean transparent )
          throws SxException {

    m_buffer = os;
    /** Instantiate a visitor for bitmap data generated from
     *  the supplied viewer backing store instance
     */
    RasterVisitorInterface  rvi =
        new LxRasterVisitor( formatType, os, m_map.getColorModel());

    // This variant passes the transparency flag to the viewer; the other load does not.
    m_map.exportRaster( rvi, transparent );
    SxException e = rvi.getException();
    if ( e != null) {
      throw( e);
    }
  }

  public void write(SxRequest request) throws SxException {
    // Only buffers created here are written out; a client stream was already written during
    // export.
    if (m_buffer instanceof ByteArrayOutputStream) {
      try {
        // The whole image is held in memory and sent in one call.
        request.writeClient( ((ByteArrayOutputStream)m_buffer).toByteArray() );

      } catch (IOException ie) {
        throw new SxInternalErrorException( ie.toString(),
          LxRequestBroker.getLxVersionInfo_2());

      }
    }
  }

  private OutputStream getBuffer() {
    return m_buffer;
  }

  public String getBookmarkName() {
    return m_bookmarkName;
  }

 /**
  * <p>Sets the reference buffer for this raster catalog.</p>
  *
  * @param buffer A buffer instance to use
  */
  private void setBuffer(ByteArrayOutputStream buffer) {
    m_buffer = buffer;
  }


}//end class LxRastercat
