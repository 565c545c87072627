/*
 * Keeps servlet settings mostly in mutable static fields, so all instances in one class loader
 * share a single copy; only lvURL, m_servletURI and srb are held per instance.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.SxRequestBroker;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.common.SharedConstants;
import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * Holds the initialization parameters.
 */
public class WmsInitParam
{
  public static String  USE_HOME_DIRECTORY=SxRes.noXlt("./"),
                        m_configIni=null;
  public static String  m_homeDirectory=SxRes.IDS_JC_EMPTY;
  /**
   * Raw Vector, so its elements are untyped; it stays null until assigned, so readers must check
   * for null first.
   */
  public static Vector  m_searchPaths=null;
  public static VersionInfo
                        m_wmsVersionInfo=null;
  /** Taken from one request, so each request holds its own. */
  public String         lvURL=null,
                        m_servletURI=null;
  public static String  GETCAPABILITIES_DTD_LOC=null,
                        SERVICEEXCEPTION_DTD_LOC=null,
                        GETFEATUREINFO_DTD_LOC=null,
                        m_servletRealPath=null;
  /**
   * Defaults to one until something overwrites it.
   */
  public static int     m_NoOfMwfsToProcess=1;
  public static String  m_featInfoStyleSheet=null;
  public static boolean isCaseSensitive=true;
  public static ServletContext m_sc=null;
  public static boolean m_lvInitialized=false;
  /**
   * Per-instance broker, null until assigned.
   */
  public SxRequestBroker srb = null;
  /**
   * These bounds start from the SharedConstants values but are not final, so any assignment
   * changes them for every instance.
   */
  public static int   m_mgRasterWidthMin=SharedConstants.MG_RASTER_WIDTH_MIN,
                      m_mgRasterWidthMax=SharedConstants.MG_RASTER_WIDTH_MAX,
                      m_mgRasterHeightMin=SharedConstants.MG_RASTER_HEIGHT_MIN,
                      m_mgRasterHeightMax=SharedConstants.MG_RASTER_HEIGHT_MAX;
}
