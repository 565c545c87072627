package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Holds the image parameters.
 */
public class WmsImageParam
{
  //  The image parameters
  private int        m_width                   =0,
                     m_height                  =0,
                     m_layers                  =0,
                     m_aspectRatio             =0;
  private String     m_imageFormat             =null;
  /**
   * White is the default background; the four-argument constructor keeps it when given a null
   * color.
   */
  private Color      m_color                   =new Color(255,255,255);
  private boolean    m_transparent             =false,
                     m_indexColorModel         =false;
  /**
   * Null until setUrlList is called.
   */
  private Hashtable  m_ht;

  /**
   *  Default no arg constructor.
   */
  public WmsImageParam()
  {
  }

  /**
   *  Creates the image parameters with the given size.
   */
  public WmsImageParam(int w, int h)
  {
    // Width and height are stored unchecked, so zero or negative sizes pass through unchanged.
    m_width=w;
    m_height=h;
  }

  /**
   *  Creates the image parameters with the given size, background color and transparency.
   */
  public WmsImageParam(int w, int h, Color bkColor, boolean trans)
  {
    m_width=w;
    m_height=h;

    // A null color keeps the white default here, while setColor(null) stores null.
    if (bkColor != null)
    {
      m_color=null;
      m_color=bkColor;
    }

    m_transparent=trans;
  }

  /**
   *  Saves the Image format
   */
  public void setImageFormat(String format)
  {
    m_imageFormat=format;
  }

  /**
   *  Returns the Image format
   */
  public String getImageFormat()
  {
    return m_imageFormat;
  }

  /**
   * Saves the color of the background image.
   *
   * @param c the background color
   */
  public void setColor(Color c)
  {
    m_color=c;
  }

  /**
   * Returns the color of the background image.
   */
  public Color getColor()
  {
    return m_color;
  }

  /**
   * Saves the transparency of the color of the background image.
   *
   * @param b the transparency
   */
  public void setTransparency(boolean b)
  {
    m_transparent=b;
  }

  /**
   * Returns the transparency of the color of the background image.
   */
  public boolean getTransparency()
  {
    return m_transparent;
  }

  /**
   * Saves the width of the background image.
   *
   * @param width the width
   */
  public void setWidth(int width)
  {
    m_width=width;
  }

  /**
   * Gets the width of the background image.
   */
  public int getWidth()
  {
    return m_width;
  }

  /**
   * Saves the height of the background image.
   *
   * @param height the height
   */
  public void setHeight(int height)
  {
    m_height=height;
  }

  /**
   * Gets the height of the background image.
   */
  public int getHeight()
  {
    return m_height;
  }

  /**
   *  Save the list of WMS server to image pair
   */
  public void setUrlList(Hashtable ht)
  {
    // The caller's table is kept as given, so later changes the caller makes to it show through
    // getUrlList.
    m_ht=ht;
  }

  /**
   *  Retrieves the list of WMS server to image pair
   */
  public Hashtable getUrlList()
  {
    return m_ht;
  }

  /**
   *  Saves the count of layers.
   */
  public void setLayerCount(int c)
  { m_layers=c; }

  /**
   * Get the layer count.
   */
  public int getLayerCount()
  { return m_layers; }

  /**
   * Save the aspect ratio.
   */
  public void setAspectRatio(double scale)
  { m_aspectRatio=(int) scale; }

  /**
   * Get the aspect ratio.
   */
  public int getAspectRatio()
  { return m_aspectRatio; }

  /**
   * Clear out the member variable object.
   */
  public void clear()
  {
    // Only the color is dropped; size, format, layer count and URL list keep their values, and
    // getColor returns null until a new color is set.
    m_color=null;
  }

  /**
   * Sets whether the colormodel is to be indexed
   */
  public void useIndexColorModel(boolean colorModel)
  {
    m_indexColorModel=colorModel;
  }

  /**
   * Return if the colormodel is to be indexed
   */
  public boolean IsColorModelIndexed()
  {
    return m_indexColorModel;
  }
}
