package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Vector;

/**
  MwfLayerAttrsList is an abstract base class used to maintain an ordered
  list of MwfLayerAttrs-derived objects. This base class provides
  storage access methods and (an abstract) factory method.
**/

public abstract class MwfLayerAttrsList implements Cloneable {
    private Vector             m_layerAttrsArray = new Vector();

    //Strings used to parse storage objects
    private final static String m_testString = Res.noXlt("MapLayerAttributeSet_");

/**
  Constructs an <code>MwfLayerAttrsList</code>.
**/
public
MwfLayerAttrsList() {
    m_layerAttrsArray.removeAllElements();
}
/**
  Constructs a copy of an <code>MwfLayerAttrsList</code>.
  @param copyVal The <code>MwfLayerAttrsList</code> from which to make a copy.
**/
public
MwfLayerAttrsList(MwfLayerAttrsList copyVal) {
    NotImplementedException.raise();
}
/**
  Obatain the number of <code>MwfLayerAttrs</code> objects in this
  <code>MwfLayerAttrsList</code>.
  @return The number of <code>MwfLayerAttrs</code> objects.
**/
public int
getSize() {
    return m_layerAttrsArray.size();
}
/**
  Obtains the <code>MwfLayerAttrs</code> at the specified index.
  @param index Specifies which <code>MwfLayerAttrs</code> to obtain. The
    allowable range is [0, <code>getSize()</code>).
  @return The <code>MwfLayerAttrs</code> at the specified index.
  @see #getSize()
**/
public MwfLayerAttrs
getAt(int index) {
    return (MwfLayerAttrs)m_layerAttrsArray.elementAt(index);
}
/**
  Obtains the <code>MwfLayerAttrs</code> at a scale.

  Returns<br>
  1. the first <code>MwfLayerAttrs</code> which is valid at the scale, or<br>
  2. null, if no <code>MwfLayerAttrs</code> is valid at the scale.<br>
  @param scale The scale at which to obtain the <code>MwfLayerAttrs</code>
  @return The <code>MwfLayerAttrs</code> at the specified scale.
**/
public MwfLayerAttrs
getAt(double scale) {
int        i;
double     visibilityMin;
double     visibilityMax;

    for (i = 0; i < m_layerAttrsArray.size(); i++) {
    MwfLayerAttrs obj = (MwfLayerAttrs)m_layerAttrsArray.elementAt( i );

     double range[] = obj.getLayerAttrInfo().getVisibilityRange();

       visibilityMin = range[0];
       visibilityMax = range[1];

    // The range is open at the low end and closed at the high end. For example, with the range (0,
    // 1000], scale 1000 matches and scale 0 does not.
    if (visibilityMin < scale && scale <= visibilityMax)
       return obj;
    }
    return null;
}
/**
  Inserts an <code>MwfLayerAttrs</code> into the list.
  @param layerAttrs The <code>MwfLayerAttrs</code> to be inserted.
  @return The index at which the <code>MwfLayerAttrs</code> was inserted.
**/
public int
insert(MwfLayerAttrs layerAttrs) {
    // Find insertion index such that the range values will make sense
    double range[] = layerAttrs.getLayerAttrInfo().getVisibilityRange();
    double min = range[0];

    int i;
    for (i=0; i<m_layerAttrsArray.size(); i++) {
        MwfLayerAttrs layerAttrsElem = (MwfLayerAttrs)m_layerAttrsArray.elementAt(i);

        range = layerAttrsElem.getLayerAttrInfo().getVisibilityRange();

        // The element goes before the first entry whose minimum is larger, so entries with an
        // equal minimum keep their insertion order. This keeps the list sorted by minimum, which
        // getAt(double) scans in order.
        if (min < range[0])
            break;
    }
    m_layerAttrsArray.insertElementAt(layerAttrs, i);
    return  i;
}
/**
  Inserts a <code>MwfLayerAttrs</code> at a specified index.
  @param index The index in the list where the item will be inserted.
  @param layerAttrs The <code>MwfLayerAttrs</code> to be inserted. Ownership of
    the object is taken by the list.
**/
public void
insertAt(int index, MwfLayerAttrs layerAttrs) {
    
    // The visibility order is not kept here, unlike in insert.
    m_layerAttrsArray.insertElementAt(layerAttrs, index);
}
/**
  Removes the <code>MwfLayerAttrs</code> at the specified index.
  @param index The index in the list of the item that will be removed.
  @return The <code>MwfLayerAttrs</code> that was removed.
**/
public MwfLayerAttrs
removeAt(int index) {
    MwfLayerAttrs removedLayerAttrs = (MwfLayerAttrs)m_layerAttrsArray.elementAt(index);
    m_layerAttrsArray.removeElementAt(index);
    return  removedLayerAttrs;
}
/**
  Deletes the <code>MwfLayerAttrs</code> at the specified index.
  @param index The index in the list of the item that will be deleted.
**/
public void
deleteAt(int index) {
    NotImplementedException.raise();
}
/**
  Deletes all the <code>MwfLayerAttrs</code> objects from this
  <code>MwfLayerAttrsList</code>.
**/
public void
deleteAll() {
    NotImplementedException.raise();
}
/**
  Implemented by the derived classes to create correct instances of
  <code>MwfLayerAttrs</code>
  @return A correct kind of <code>MwfLayerAttrs</code>.
**/
public abstract MwfLayerAttrs
createLayerAttrs();

/**
  Helper method for reading the layerattr list
  @param input Read from this <code>IStorage</code>.
**/
public void 
readStorages(IStorage input) throws MwfException
{
    StorageEnumeration openStreams;
 
    try
    {
      // Only child storages whose names begin with the prefix are loaded. Each one is placed by
      // insert, so the enumeration order does not matter.
      openStreams = input.elements();
      
      Object streamObj;
      IStorage openStream;

      while (openStreams.hasMoreElements())
      {
          streamObj = openStreams.nextElement();
          if (! (streamObj instanceof IStorage) )
              continue; //as we only want IStorage objects
          
          openStream = (IStorage)streamObj;
          //Test the name to see if it starts with the expected string.
          if (m_testString.regionMatches(0, openStream.getName(), 0, m_testString.length()))   
          {
              MwfLayerAttrs layerAttrs = createLayerAttrs();
              layerAttrs.readStorage(openStream);
              insert(layerAttrs);  
          }
      }

  }
  catch (CompoundDocumentException e)
  {
         throw new MwfException(MwfExceptionCode.READ_ERROR);
  }

}

/**
  Helper method for writing the layerattr list
  @param output Write to this <code>IStorage</code>.
**/
public void
writeStorages(IStorage output) {
    NotImplementedException.raise();
}
/**
  Clones an <code>MwfLayerAttrsList</code> from a base class
  <code>MwfLayerAttrsList</code>
  @param pListBase A polymorphic <code>MwfLayerAttrsList</code>.
**/
public void
deepCopy(MwfLayerAttrsList pListBase) {
    NotImplementedException.raise();
}

}
