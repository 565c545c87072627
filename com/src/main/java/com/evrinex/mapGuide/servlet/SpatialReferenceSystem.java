package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * The supported spatial reference systems.
 * We currently support 2 different types of spatial reference
 * systems: ADSK:LL84, and ADSK:MCS.
 *
 */
public class SpatialReferenceSystem
{
  public static final String MCS_UNITS = SxRes.noXlt("MCS");
  public static final String M_UNITS = SxRes.noXlt("M");
  public static final String LL_SRS = SxRes.noXlt("ADSK:LL84");
  public static final String MCS_SRS = SxRes.noXlt("ADSK:MCS");
  private boolean m_useMcs = false;

  //Create two static instances to provide basic SRS support
  private static SpatialReferenceSystem mcsSRS = new SpatialReferenceSystem(true);
  /**
   * Only these two instances ever exist because the constructor is private. That makes comparing
   * them with == reliable.
   */
  private static SpatialReferenceSystem llSRS = new SpatialReferenceSystem(false);

  /**
   * Constructor
   * @param bUseMcsSrs True if using MCS spatial ref sys, otherwise LL spatial ref sys.
   */
  private SpatialReferenceSystem(boolean bUseMcsSrs)
  {
    m_useMcs = bUseMcsSrs;
  }

    /**
     * Get the spatial reference system
     *
     * @param useMcs true for the MCS spatial reference system, otherwise the LL spatial reference system
     * @return SpatialReferenceSystem that maps to one of the shared class instances.
     */
    public static SpatialReferenceSystem getSRS(boolean useMcs){
        // Always returns one of the shared instances; a new one is never created.
        return (useMcs ? mcsSRS : llSRS);
    }

    /**
     * Is the spatial reference system using MCS rather than LL?
     *
     * @return the boolean
     */
    public boolean useMcs(){
        return m_useMcs;
    }
}
