package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.model.SymbolDefs;
import com.evrinex.mapGuide.servlet.model.ViewerExtension;
import com.evrinex.mapGuide.servlet.model.ViewerPoolEntry;
import com.evrinex.mgjava.MGMapContext;

/**
   Derived classes from ViewerPoolEntry for Lana specifics
*/
public class LxViewerPoolEntry extends ViewerPoolEntry 
{

  /**
    Default constructor.
    */
  public LxViewerPoolEntry() {} 


  /**
    Create a LxViewerPoolEntry.  
    This constructor provides initialization for all object's attributes.
    
    @param theName
              The MapDefinition name of the data source
    @param theResource
              The file location of the data source
    @param theMGMapObjectCapacity
              The max number of objects in a MapLayer
    @param theMaximum
              The max number of Viewers in the pool
    @param theMinimum
              The min number of Viewers in the pool
    @param is_cached       
                  If true, map will be cached
    @param is_symbols
                  Symbol Definitions to be used by renderer. Can be null.

    */
  public LxViewerPoolEntry(final String theName,
                               final String theResource,
                               final int    theMGMapObjectCapacity,
                               final int    theMaximum,
                               final int    theMinimum,
                               boolean      is_cached,
                               SymbolDefs   is_symbols )
  {
    // is_symbols may be null; it is passed on as the m_symbols that createViewerExtension gives
    // each new viewer.
    super(theName, theResource, theMGMapObjectCapacity, theMaximum, theMinimum, is_cached, is_symbols);
  }


  /**
    Create a LxViewerPoolEntry, not cached and without symbol definitions.
    
    @param theName
              The MapDefinition name of the data source
    @param theResource
              The file location of the data source
    @param theMGMapObjectCapacity
              The max number of objects in a MapLayer
    @param theMaximum
              The max number of Viewers in the pool
    @param theMinimum
              The min number of Viewers in the pool
    */
  public LxViewerPoolEntry(final String theName,
                               final String theResource,
                               final int    theMGMapObjectCapacity,
                               final int    theMaximum,
                               final int    theMinimum)
  {
    // Convenience form: caching off and no symbol definitions.
    this(theName, theResource, theMGMapObjectCapacity, theMaximum, theMinimum, false, null);
  }


  /**
  Construct and return a ViewerExtension by
  creating a LxViewerExtension.
  @param theMapContext MGMapContext
  @return Constructed ViewerExtension
  */
  protected ViewerExtension createViewerExtension(MGMapContext theMapContext)
  {
    // Called by the pool for each new viewer, so every viewer in this entry shares the same symbol
    // definitions.
    return new LxViewerExtension(theMapContext, m_symbols);
  }
}
