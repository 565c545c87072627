package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;
import com.evrinex.mapGuide.servlet.model.ViewerPoolEntry;
import com.evrinex.mapGuide.servlet.model.ViewerPoolManager;

/**
   Derived classes from ViewerPoolManager for Lana specifics
*/
public class LxViewerPoolManager extends ViewerPoolManager 
{

  /**
   * The arguments are passed to the base pool manager unchanged; this subclass only changes the
   * entries it creates and the version info it reports.
   */
  public LxViewerPoolManager(int theHighWatermark, int theLowWatermark,
                                 int thePrioritizationDelta, int theExpirationTime, 
                                 String the_sLogfileName,
                                 int theMapObjectCapacity)
  {

    super(theHighWatermark, theLowWatermark, thePrioritizationDelta, theExpirationTime, the_sLogfileName, theMapObjectCapacity);
  }
  
  public LxViewerPoolManager(int theHighWatermark, int theLowWatermark, 
                                 int thePrioritizationDelta, int theExpirationTime, 
                                 String the_sLogfileName)
  {
    super(theHighWatermark, theLowWatermark, thePrioritizationDelta, theExpirationTime, the_sLogfileName);
  }
  
  public LxViewerPoolManager(String the_sLogfileName)
  {
    super(the_sLogfileName);
  }
  
  
  /**
    Create a LxViewerPoolEntry without symbol definitions.
 
      @param theSourceName
         Name of the data source for this viewer pool
      @param theSource
         Location of the data source for this viewer pool
      @return the new LxViewerPoolEntry */
  protected ViewerPoolEntry createViewerPoolEntry(final String theSourceName,
                                                  final String theSource,
                                                  final int    theLODResolution,
                                                  final int    theHighWatermark,
                                                  final int    theLowWatermark,
                                                  final boolean isCached)
  {
    // theLODResolution is passed as the per-layer object capacity and the watermarks as the pool
    // maximum and minimum, in that order; symbols are always null here.
    return new LxViewerPoolEntry(theSourceName, theSource, theLODResolution, theHighWatermark, theLowWatermark, isCached, null);
  }


  /**
  Get the version info record
  @return version info
  */
    
  public VersionInfo getVersionInfo()
  {
    return LxRequestBroker.getLxVersionInfo_2();
  }

}
