/*
 * Keeps the set of selected map objects for one MapView, grouped by layer in a table from MapLayer
 * to a Vector of MapObject, and keeps their highlighting and the view's selection message in step
 * with it. Adding or removing objects calls the per-instance HighlightTool on the view's AWT
 * device, and the flags on each method choose whether highlighting is redrawn and the message is
 * refreshed. freeze records the selected keys per layer and empties the selection, and thaw
 * reselects objects of visible layers whose keys match. A static array of configured tools is
 * filled by setHighlightToolProperties and read through getHighlightTool(int) and
 * setDynamicHighlighting.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.StringUtil;
import com.evrinex.util.dev.NotTestedException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*
* MapSelection
*
* Current MapSelection objects in a MapModel
*
*/

public class MapSelection
{
  /**
   * Pen width applied to the per-instance highlight tool in the constructor.
   */
  public static final int kHighlightPenThickness = 6; // in pixels

  MapView m_mapView;
  /**
   * Keys are MapLayer objects and values are Vectors of MapObject. add creates a layer's vector
   * holding one object, and removeFromTable drops the layer when its vector empties, so
   * getLayersSize counts layers with at least one selected object.
   */
  Hashtable m_mapObjectTable    = new Hashtable();
  HighlightTool 	  m_highlightTool = new HighlightTool(); 


  public static final int CONFIG_HIGHLIGHT_MAX = 4;
  /**
   * Shared by every MapSelection. Slot i-1 holds configured tool i, and a slot stays null until
   * setHighlightToolProperties fills it.
   */
  private static HighlightTool m_configHighlightTool[] = new HighlightTool[CONFIG_HIGHLIGHT_MAX];
  public static final String CONFIG_HIGHLIGHT_MARKER = Res.noXlt("HLS");
  private static final int CHM_LENGTH = CONFIG_HIGHLIGHT_MARKER.length();

  /**
   * Set only when add stores a new object. A duplicate add returns before this point.
   */
  MapObject     m_lastObject = null;
  /**
   * Maps each layer to a Hashtable whose keys are the frozen object keys. The values are all
   * m_filler, because only key membership is tested in thaw.
   */
  Hashtable     m_freezeMap = new Hashtable();
  String        m_filler = Res.noXlt("");

	public MapSelection(MapView mapView)
	{
	  m_mapView  = mapView;
	  m_highlightTool = new HighlightTool(); 
    m_highlightTool.setPenThickness( kHighlightPenThickness );
	}

public boolean isEmpty()
{
  return m_mapObjectTable.isEmpty();
}

public Enumeration getAll(MapLayer layer)
{
return getObjects(layer);
}

public void highlightSelection() 
{
    OpsAwtDevice awtDevice = m_mapView.getAwtDevice();
    highlightSelection(awtDevice);
}

/**
 * Walks every layer's vector and passes each object to highlightObject. removeAll calls this
 * before replacing the table, while the objects can still be found.
 */
public void highlightSelection( OpsAwtDevice awtDevice ) 
{
     // Scan through the table.
     
    Enumeration e1 = m_mapObjectTable.keys();
    
    while( e1.hasMoreElements() ) {
        
      Object key = e1.nextElement();
      Vector vec = (Vector) m_mapObjectTable.get(key);
      Enumeration e2 = vec.elements();
      
      while( e2.hasMoreElements() ) {
          highlightObject( (MapObject)e2.nextElement(), awtDevice );
        }
    }
}

private void highlightObject( MapObject mapObject, OpsAwtDevice awtDevice )
{
  m_highlightTool.highlightObject( mapObject, m_mapView, awtDevice );
}


// Overload that draws on the view's own AWT device
private void highlightObject( MapObject mapObject )
{
    OpsAwtDevice awtDevice = m_mapView.getAwtDevice();
    
    highlightObject( mapObject, awtDevice );
}

//-------------------------------------------------------------------
// Get a list of keys, look at the objects associated with them, and
// add the objects to the map selection list.
public void highlightObjects( String inputString )
{
    if( inputString == null )
        return;

    // In this format, the first token is always the name of the layer.
    MapLayer layer = null;
    StringTokenizer st;

    // First, collect all the keys.
    Vector keyVector = new Vector(10);

    // StringTokenizer skips empty tokens, so ",Parcels,12" still takes Parcels as the layer name.
    st = new StringTokenizer(inputString, Res.noXlt(","));
    if(st != null && st.hasMoreTokens())
    {
        String layerName = st.nextToken();
        if(layerName == null)
            return;

        layer = m_mapView.getMapModel().getMapLayer(layerName);
    }
    if(layer == null)
        return;
        
    if(!layer.isVisible(m_mapView))
        return;

    while(st.hasMoreTokens())
        keyVector.addElement(st.nextToken());
    
    if(keyVector.isEmpty())
        return;

    // Clear the previous selection without updating the message.
    if(!isEmpty())
        removeAll(false);
    
    Enumeration enu = layer.objects();
    while(enu.hasMoreElements())
    {
        MapObject mapObject = (MapObject) enu.nextElement();
        String objectKey = mapObject.getKey();

        // Linear match against every requested key. break stops at the first hit, so each object
        // is added at most once.
        for(int i = 0; i < keyVector.size(); i++)
        {
            if(!(keyVector.elementAt(i).equals(objectKey)))
                continue;
            
            add(mapObject);
            break;
        }
      }
    
    // Refreshes the message even when no key matched an object, which then reports a count of
    // zero.
    setSelectedObjectsMsg();
}

/**
 * Calls highlightObject again on each selected object of the layer, which erases the highlight by
 * the same drawing. remove(layer, ...) calls this before the layer leaves the table, while getAll
 * still finds its objects.
 */
public void unhighlightLayer(MapLayer layer)
{
  Enumeration e = getAll( layer );
  while (e.hasMoreElements())
  {
    highlightObject((MapObject)e.nextElement());
  }
}

public void removeAll( boolean updateMsg, boolean unhighlight ) 
{
    // Highlighting is redrawn before the table is replaced, because highlightSelection reads the
    // current table.
    if(unhighlight)
        highlightSelection();
    
    // A new table is installed rather than clearing the old one. An enumerator made earlier keeps
    // reading the old vectors.
    m_mapObjectTable = new Hashtable();

    if(updateMsg)
        setSelectedObjectsMsg();
}

public void removeAll( boolean updateMsg ) 
{
    removeAll( updateMsg, true );
}

public void removeAll() 
{
  removeAll( true, true );
}

/**
 * Returns false when the object's layer has no entry or the object is not in its vector. A vector
 * left empty removes its layer entry.
 */
private boolean removeFromTable( MapObject mapObject )
{
  MapLayer mapLayer = mapObject.getMapLayer();
  Object obj = m_mapObjectTable.get( mapLayer );
  if (obj == null)
    return false;
  Vector vec = (Vector)obj;
   boolean removed = vec.removeElement( mapObject );
   if (removed && vec.isEmpty())
   {
     m_mapObjectTable.remove( mapLayer );
   }
   return removed;
}

public int remove( MapLayer layer, boolean updateMsg, boolean unhighlight )
{
  Object obj = m_mapObjectTable.get( layer );
  if (obj == null)
    return 0;
  // The count is taken before removal, and unhighlightLayer runs while the layer is still in the
  // table, because it reads the objects through getAll.
  int count = ((Vector)obj).size();
  if (unhighlight)
    unhighlightLayer( layer );
  m_mapObjectTable.remove( layer );
  if (updateMsg)
    setSelectedObjectsMsg();
  return count;
}

public int remove( MapLayer layer, boolean updateMsg )
{
  // Defaults unhighlight to false, whereas remove(MapObject, boolean) defaults highlight to true.
  return remove(layer, updateMsg, false);
}


public boolean remove( MapObject mapObject, boolean updateMsg , boolean highlight) 
{
  boolean removed = removeFromTable( mapObject );
  if (removed)
  {
    // The highlight is redrawn and the message refreshed only if the object was actually in the
    // selection.
    if (highlight)
      highlightObject( mapObject );
    if (updateMsg)
      setSelectedObjectsMsg();
  }
  return removed;
}

public boolean remove( MapObject mapObject, boolean updateMsg) 
{
    return remove( mapObject, updateMsg, true );
}

public int remove( Vector vec, boolean updateMsg, boolean highlight ) 
{
  int removed = 0;
  for (int i=0; 
       i<vec.size();
       i++)
  {
    MapObject obj = (MapObject)vec.elementAt( i );
    // Passes false for the message on each object, then refreshes once after the loop, and only if
    // something was removed.
    if (remove( obj, false, highlight ))
      removed++;
  }
  if (removed > 0 && updateMsg)
    setSelectedObjectsMsg();
  return removed;
}

public boolean contains( MapObject mapObject )
{
  MapLayer mapLayer = mapObject.getMapLayer();
  Object obj = m_mapObjectTable.get( mapLayer );
  if (obj == null)
    return false;
  Vector vec = (Vector)obj;
  return vec.contains( mapObject );
}

public void add( MapObject mapObject, boolean updateMsg )
{
  MapLayer mapLayer = mapObject.getMapLayer();
  Object obj = m_mapObjectTable.get( mapLayer );
  if (obj == null)
  {
    Vector vec = new Vector();
    vec.addElement( mapObject );
    m_mapObjectTable.put( mapLayer, vec );
  }
  else
  {
    Vector vec = (Vector)obj;
    // A duplicate returns with no highlight drawing, no message and no change to m_lastObject.
    if (!vec.contains(mapObject)) // disallow duplicates
    {
        vec.addElement( mapObject );
    }
    else 
    {
      return;
    }
  }
  highlightObject( mapObject );
  if (updateMsg)
    setSelectedObjectsMsg();
  m_lastObject = mapObject;
}

public void add( MapObject mapObject )
{
  add( mapObject, true );
}

public void add( Vector vec )
{
  add( vec, true );
}

public void add( Vector vec, boolean updateMsg )
{
  for (int i=0; 
       i<vec.size();
       i++)
  {
    // Per-object messages are suppressed. The single refresh below runs even if every object was
    // already selected.
    add( (MapObject)vec.elementAt( i ), false );
  }
  if (updateMsg)
    setSelectedObjectsMsg();
}


public boolean isFrozen()
{
  // Freezing an empty selection leaves the map empty, so this stays false.
  return !m_freezeMap.isEmpty();
}

public void deleteFreezeMapContents()
{
  m_freezeMap.clear();
}

public void freeze()
{
  // Discards any earlier freeze, so only the current selection is recorded.
  deleteFreezeMapContents();
  Enumeration e = m_mapObjectTable.keys();
  while (e.hasMoreElements())
  {
    Object key = e.nextElement();
    Vector vec = (Vector)m_mapObjectTable.get( key );
    Hashtable freezeVec = (Hashtable)m_freezeMap.get( key );
    if (freezeVec == null)
    {
      freezeVec = new Hashtable();
      m_freezeMap.put( key, freezeVec );
    }
    Enumeration prunedEnum = vec.elements();
    while (prunedEnum.hasMoreElements())
    {
      MapObject obj = (MapObject)prunedEnum.nextElement();
      // Stores keys rather than MapObject references, so thaw can match objects the layer hands
      // out later by key.
      freezeVec.put( obj.getKey(), m_filler );
    }
  }
  // Clears the selection without redrawing highlighting and without updating the message.
  removeAll( false, false );
}

public void thaw()
{
  Enumeration layerEnum = m_mapView.getMapModel().getAllMapLayers();
  while (layerEnum.hasMoreElements())
  {
    MapLayer layer = (MapLayer)layerEnum.nextElement();
    // Frozen keys of layers that are not visible in this view are not restored.
    // deleteFreezeMapContents at the end discards them along with keys that matched nothing.
    if (layer.isVisible( m_mapView ))
    {
      // Looks up the frozen entry with the model's layer object as the Hashtable key, so the layer
      // must equal the one recorded by freeze.
      Hashtable freezeVec = (Hashtable)m_freezeMap.get( layer );
      if (freezeVec == null)
        continue;
      Enumeration objectEnum = layer.objects();
      while (objectEnum.hasMoreElements())
      {
        MapObject obj = (MapObject)objectEnum.nextElement();
        String objKey = obj.getKey();
        if (freezeVec.containsKey( objKey ))
          add( obj, false );
      }
    }
  }
  deleteFreezeMapContents();
}


public int getCount()
{
  Enumeration e = m_mapObjectTable.elements();
  int count = 0;
  while (e.hasMoreElements())
  {
    Vector vec = (Vector)e.nextElement();
    count += vec.size();
  }
  return count;
}

public String getObjectKeys(MapLayer layer)
{
    return getObjectKeys(layer, null);
}

/**
 * Joins the layer's selected keys with commas, or the keys of all layers when layer is null. With
 * no cookie each key comes from getFormattedKey. With cookie "'" and keys 12 and 15 the result is
 * "'12','15'".
 */
public String getObjectKeys(MapLayer layer, String cookie)
{
  String comma = Res.noXlt(",");
  StringBuffer keys = new StringBuffer(Res.noXlt(""));
  Enumeration e = getObjects(layer);
  
  while (e.hasMoreElements())
  {
        if(cookie == null)
                keys.append(((MapObject)e.nextElement()).getFormattedKey());
        else
                keys.append(encloseKeyWithQuotes(((MapObject)e.nextElement()).getKey(), cookie));

    // The comma is appended only when another key follows, so the result has no trailing comma.
    if (e.hasMoreElements())
      keys.append(comma);
  }
  return keys.toString();
}

// Wraps the key with the given cookie on both sides.
private String encloseKeyWithQuotes(String objectKey, String cookie)
{
    String modifiedKey = new StringBuffer().append(cookie).append(objectKey).append(cookie).toString();
    return modifiedKey;
}


public Vector getPolygonObjects()
{
    NotTestedException.raise();

    Vector polygonObjects = new Vector();

  Enumeration layers = m_mapObjectTable.keys();
  MapLayer    layer;

  // Collect the selected objects of all polygon layers.
  while( layers.hasMoreElements() ) 
  {
      layer = (MapLayer)layers.nextElement();

      if( layer.isPolygonLayer() ) 
      {
        Vector vec = (Vector)m_mapObjectTable.get( layer );
          Enumeration polygons = vec.elements();

          while( polygons.hasMoreElements() ) 
          {
              polygonObjects.addElement( polygons.nextElement() );
          }
      }
  }
  return polygonObjects;
}

public Enumeration getLayers()
{
  return m_mapObjectTable.keys();
}


public int getLayersSize()
{
    return m_mapObjectTable.size();
}

public Enumeration getObjects( MapLayer layer )
{
    // A null layer gives an enumeration over every selected object in all layers.
    if( layer == null )
        return new MapSelectionEnumerator();

  return new MapLayerSelectionEnumerator( layer );
}


public void setSelectedObjectsMsg()
{
    String empty = Res.noXlt("");
    String msg = empty;
    int count = getCount();
    Integer number = new Integer(count);

    // With exactly one layer the message names that layer. With zero or several layers it gives
    // only the total count.
    if (getLayersSize() == 1)
    {
        MapLayer mapLayer = null;
        Enumeration enu = getLayers();
        // The loop runs once here, leaving mapLayer set to the only layer.
        while (enu.hasMoreElements())
        {
            mapLayer = (MapLayer)enu.nextElement();
        }
        String layerName = mapLayer.getDisplayName();
        msg = StringUtil.format(Res.IDS_SELECT_MAP_OBJECTS_COUNT_1, number, layerName);
    } 
    else 
    {
        msg = StringUtil.format(Res.IDS_SELECT_MAP_OBJECTS_COUNT_N, number);
    }
    m_mapView.setSelectedObjectsMsg(msg);
}


/**
 * Flattens the per-layer vectors into one sequence. The layer keys are captured at construction,
 * and hasMoreElements moves to the next layer with objects whenever the current one runs out.
 */
class MapSelectionEnumerator implements Enumeration
{
  Enumeration m_layers;
  Enumeration m_objects;
  public MapSelectionEnumerator()
  {
    m_layers = getLayers();
  }

  public boolean hasMoreElements() 
  {
    if (m_objects == null || !m_objects.hasMoreElements())
    {
      while (m_layers.hasMoreElements())
      {
        MapLayer layer = (MapLayer)m_layers.nextElement();
        m_objects = getObjects(layer);
        if (m_objects.hasMoreElements())
          return true;
      }
      return false;
    }
    return true;
  }

  public Object nextElement()
    throws NoSuchElementException 
  {
    // hasMoreElements positions m_objects on a non-empty layer before the element is taken.
    if (hasMoreElements())
    {
      return m_objects.nextElement();
    }
    else
      throw new NoSuchElementException();
  }
}

// iterates over the Vector for a specific layer
class MapLayerSelectionEnumerator implements Enumeration
{
  /**
   * Stays an empty vector when the layer has no selection. Otherwise it is replaced by the table's
   * own vector, so changes to that layer's selection during iteration are seen.
   */
  private Vector   m_objects = new Vector();
  int     m_index;

  public MapLayerSelectionEnumerator( MapLayer layer )
  {
    Object obj = m_mapObjectTable.get( layer );
    if (obj != null)
      m_objects = (Vector)obj;
  }

  public boolean hasMoreElements() 
  {
    return (m_index < m_objects.size());
  }

  public Object nextElement()
    throws NoSuchElementException 
  {
    try
    {
      // m_index advances even when the access fails, and the failure is reported as
      // NoSuchElementException.
      return m_objects.elementAt( m_index++ );
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      throw new NoSuchElementException();
    }
  }
}


/**
* setDynamicHighlighting
* @param tool The index of the configured highlight tool to use for dynamic highlighting
* @exception IllegalArgumentException Illegal drawing tool.
*
* Sets a copy of the configured HighlightTool for dynamic highlighting;
* an index outside 1..CONFIG_HIGHLIGHT_MAX clears it.
*/
public void setDynamicHighlighting(int tool) throws IllegalArgumentException
{
  HighlightTool curTool = null;

  if (tool > 0 && tool <= CONFIG_HIGHLIGHT_MAX)
  {
      // Get the configured highlight tool
      HighlightTool tempTool = getHighlightTool(tool);
      // An index within 1..CONFIG_HIGHLIGHT_MAX whose slot was never configured is rejected rather
      // than treated as clearing.
      if (tempTool == null)
      {
          throw new IllegalArgumentException(StringUtil.format(SxRes.IDS_JC_UNDEFINED_HLS,
                                                               new Integer(tool).toString()));
      }
      curTool = new HighlightTool(tempTool);
  }

  // curTool is null when tool is out of range.
  m_highlightTool.setDynamicHighlightTool(curTool);
} 


/**
* getHighlightTool
* @return The highlight tool of this selection.
*/
  
public HighlightTool getHighlightTool()
{
  return m_highlightTool;
}    


/**
 * getHighlightTool
 * @param tool Index into array of HighlightTool objects
 * @return HighlightTool object
 *
 * Get a cached, configured HighlightTool object
 */
 
public static HighlightTool getHighlightTool(int tool)
{
  // if the tool is out of range or has not been spec, tool = 1
  if (tool <= 0 || tool > CONFIG_HIGHLIGHT_MAX)
  {
      // Both 0 and 5 fall back to slot 0. The result is null if slot 1 was never configured.
      tool = 1;
  }
  return m_configHighlightTool[tool-1];
}


/**
*
* setHighlightToolProperties
*
* @param  tool Index into array of HighlightTool objects
* @param  defStr String specifying highlight tool characteristics. 
* @exception IllegalArgumentException Illegal drawing tool.
*
* Configures the indicated highlight tool. The defStr param is a string
* of the form: numeric_color,width,style,xorMode. The xorMode values
* are true or false.
* 
* Missing trailing params get default values. The default settings
* are color 3, SOLID, width of 0 and xorMode true. A color of 0 also
* selects the default color. Syntax of defStr is checked, but there is
* no further validation of the values.
*/

public static void setHighlightToolProperties(int tool, String defStr)
        throws IllegalArgumentException
{
    // tool is 1-based, so 1..4 map to array slots 0..3.
    if (tool < 1 || tool > CONFIG_HIGHLIGHT_MAX)
    {
        throw new IllegalArgumentException(StringUtil.format(SxRes.IDS_JC_BAD_INDEX,
                                                             new Integer(tool).toString()));
    }

    try {
        // The defaults
        HighlightTool highlightTool = new HighlightTool();                
        String strColor = String.valueOf(3);
        String strWidth = Res.noXlt("0");
        String strStyle = Res.noXlt("SOLID");
        String strXOR   = Res.noXlt("TRUE");
        
        // Empty tokens are skipped, so "5,,2" gives color 5 and width 2 with style and xorMode
        // left at their defaults. Tokens after the fourth are ignored.
        StringTokenizer st = new StringTokenizer(defStr, Res.noXlt(","));
        
        // Get the data
        if (st.hasMoreTokens()) {
            strColor = st.nextToken();
        }
        if (st.hasMoreTokens()) {
            strWidth = st.nextToken();
        }
        if (st.hasMoreTokens()) {
            strStyle = st.nextToken();
        }
        if (st.hasMoreTokens()) {
            strXOR = st.nextToken();
        }
        
        // Validate
        if (strColor.equals(Res.noXlt("0"))) {
            strColor = String.valueOf(3);
        }
        
        // Only the exact token "0" is replaced above. "5" gives color 52, and a missing or "0"
        // color gives 3 + 47 = 50.
        highlightTool.setHighlightColor(Integer.parseInt(strColor) + 47);
        highlightTool.setPenThickness(Integer.parseInt(strWidth));
        highlightTool.setPenStyle(LineStyle.find(strStyle));
        
        // Any value other than TRUE, in any letter case, turns xorMode off.
        highlightTool.setUseXorMode(strXOR.equalsIgnoreCase(Res.noXlt("TRUE")));
        
        // Make it available.
        m_configHighlightTool[tool-1] = highlightTool;
    } 
    catch (Exception ex)
    {
        // Any parsing failure, such as a non-numeric color or width, is reported with the tool
        // index. The slot is left unchanged, because it is assigned only after every step
        // succeeds.
        throw new IllegalArgumentException(
            StringUtil.format(SxRes.IDS_JC_INVALID_HLS_DEF,
                                    new Integer(tool).toString(),
                                    ex.toString())
         );
    }
}


} // End of class MapSelection
