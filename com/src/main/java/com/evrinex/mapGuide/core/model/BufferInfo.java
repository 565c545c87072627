package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.LineStyle;

import java.util.Enumeration;

/**
 *  BufferInfo handles persistent buffer info
 *
 *
 */


public class BufferInfo {
  /**
   * Offset distance. This value gives the distance from the feature at which
   * the buffer should be constructed.
   */
  public double m_offsetDistance = 1.0;

  /**
   * Distance unit
   */
   public DistanceUnit m_distanceUnit;

  /**
   * Name of the buffer layer.
   */
  public String m_layerName;

  /**
   * Polygon attributes
   */
  private PolygonAttributes m_polygonAttrs;

  /**
   * Buffer construction type
   */
  public BufferType m_constructionType = BufferType.SINGLE;


  /**
   *  Constructor
   */
  public BufferInfo( Preferences pref )  {

    //TODO: Query default measurement unit
    if ((pref != null) && (Preferences.getUnits() == Preferences.DU_IMPERIAL))
      m_distanceUnit = DistanceUnit.MI;
    else
      m_distanceUnit = DistanceUnit.KM;

    // Set the default layer name
    //TODO prevent name conflicts
    m_layerName = Res.IDS_DEFAULT_BUFFER_LAYER_NAME;

    // initialize polygon attributes
    m_polygonAttrs = new PolygonAttributes();

    // set fill style to unfilled and fill color
    m_polygonAttrs.setFillStyle( FillStyle.UNFILLED );
    // Colors and styles are palette or enum codes used as the default buffer appearance.
    m_polygonAttrs.setFillColor( (short)48 );

    // set fill pattern
    m_polygonAttrs.setFillPattern((byte)1);

    // set background mode to transparent and background color
    m_polygonAttrs.setBkMode(BkMode.TRANSPARENT);
    m_polygonAttrs.setBkColor((short)48);

    // set edge visible, edge color, thickness 1, solid line
    m_polygonAttrs.setEdgeVisibility(true);
    m_polygonAttrs.setEdgeColor( (short)51 );
    m_polygonAttrs.setEdgeThickness( (byte)1 );
    m_polygonAttrs.setEdgeStyle( LineStyle.SOLID );

  }

  /**
   * Accessor. Polygon attributes
   */
  public PolygonAttributes getPlgnAttrs()  {
    return m_polygonAttrs;
  }

  /**
   * Accessor. Offset distance. This value gives the distance from the feature at which
   * the buffer should be constructed.
   */
  public void setOffsetDistance(double dist)  {
    m_offsetDistance = dist;
  }
  public double getOffsetDistance()  {
    return m_offsetDistance;
  }

  /**
   * Accessor.  Distance unit
   */
  public void setDistanceUnit(DistanceUnit u)  {
    m_distanceUnit = u;
  }
  public DistanceUnit getDistanceUnit()  {
    return m_distanceUnit;
  }


  /**
   * Accessor.  Buffer construction type
   */
  public BufferType getConstructionType()  {
    return m_constructionType;
  }

  /**
   * Accessor.  Single object vs. multiple objects
   */
  public boolean getOneObject()  {
    // Any type other than SINGLE counts as multiple objects.
    return (m_constructionType == BufferType.SINGLE);
  }
  public void setOneObject(boolean b)  {
    BufferType t;
    if (b)
      t = BufferType.SINGLE;
    else
      t = BufferType.MULTIPLE;
    setConstructionType(t);
  }
  public void setConstructionType(BufferType t)  {
      m_constructionType = t;
  }

  /**
   * Accessor.  Layer name
   */
  public void setLayerName(String name)  {
    m_layerName = name;
  }
  public String getLayerName()  {
    return m_layerName;
  }


  /**
   * Validate layer name
   */
  public static boolean isLayerNameValid(String sBufferLayerName, MapModel model, MapLayer[] mapLayers )
  {
    // can't be empty
    if (sBufferLayerName.length() == 0)
      return false;

    // if this name matches an existing buffer layer,
    // oPosLyr is set to that layer and true is returned.
    MapLayer                 oPosLyr         = null;

    for (Enumeration e = model.getAllMapLayers(); e.hasMoreElements();)
    {
      MapLayer oMapLayer = (MapLayer)e.nextElement();

      // Names match case-insensitively, but an exact-case buffer match ends the search early.
      if (sBufferLayerName.equalsIgnoreCase(oMapLayer.getDisplayName()))
      {
        if (oMapLayer.isTypeOf(LayerType.Buffer))
        {
          oPosLyr = oMapLayer;
          if (sBufferLayerName.equals(oMapLayer.getDisplayName()))
            break;
        }
        else
          oPosLyr = null ;
      }
    }

    // if the name matches an existing layer that is not a buffer layer, reject it
    if (oPosLyr == null && model.getMapLayer(sBufferLayerName) != null)
    {
      // getMapLayer is checked too, so names that only it finds are rejected.
      mapLayers[0] = null;
      return false;
    }

    mapLayers[0] = oPosLyr;
    return true;
  }

}
