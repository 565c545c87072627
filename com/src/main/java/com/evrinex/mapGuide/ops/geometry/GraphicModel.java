package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class GraphicModel
{
    // The layers of the model, in drawing order.
    protected Vector headLayerList;
    String name;
    String key;
    /**
     * Public constant; nothing in this class reads it.
     */
    public static final int MaxLabels = 120;
    
    public GraphicModel()
    {
        this.headLayerList = new Vector(10);
    }
    
    public GraphicModel(String name, String key)
    {
        this();
        this.name = name;
        this.key = key;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    public void setKey(String key)
    {
        this.key = key; 
    }

    public String getName()
    {
        return this.name;
    }
    
    public String getKey()
    {
        return this.key;
    }

    public Vector getLayers()
    {
       return headLayerList;
    }

    public void appendLayer(Layer layer)
    {
       // Vector.addElement("Adds the specified component to the end of this vector, increasing its size by one.")
	   headLayerList.addElement(layer);
    }

    public void prependLayer(Layer layer)
    {
       //Inserts the specified component as an element of this vector at the specified index.
       headLayerList.insertElementAt(layer, 0);
    }

    public void insertLayer(Layer layer)
    {
       int i = headLayerList.size();
       // go down the list to insert a layer til reach end of the list (0)
       while (i > 0 && compareLayers((Layer)headLayerList.elementAt(i-1), layer) > 0)
       {
          i--; 
       }
       headLayerList.insertElementAt( layer, i );
    }

    public void deleteLayer(Layer layer)
    {
       if (layer != null)
       {
          // Objects are cleared before the layer is removed, so the layer object is left empty
          // even if another holder keeps it.
          layer.deleteAllObjects();
          removeLayer(layer);
       }
    }

    public void deleteAllLayers()
    {
    	for (int i = 0; i<headLayerList.size(); i++)
    	{
    		Layer layer = (Layer) headLayerList.elementAt(i);
	    	layer.deleteAllObjects();
    	}
	    // Every layer is emptied first, so layers held elsewhere end up with no objects too.
	    headLayerList.removeAllElements();
    }

    public void removeLayer(Layer layer)
    {
        if (layer != null)
           headLayerList.removeElement(layer);
    }

    public int getNLayers()
    {
       //the size of Vector
       return headLayerList.size();
    }

    public void sortLayers()
    {
        NotImplementedException.raise();
    }

    public Layer getLayer(String layerName, boolean fCreate)
    {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Description:  Draws all layers in the collection
     */
    public void draw(OpsDevice dev, OpsCallbackObject callbackObject, boolean pipe)
    {
        // Layers are drawn in list order, so later layers paint over earlier ones.
        for (Enumeration enumeration = headLayerList.elements(); 
             enumeration.hasMoreElements(); 
             /* empty */)
        {
            ((Layer)enumeration.nextElement()).draw(dev, callbackObject, pipe);
        }
    }

    public void save(Graphics dc, OpsCallbackObject callbackObject, boolean fPipe)
    {
        NotImplementedException.raise();
    }

    // Internal helper functions
    protected int compareLayers(Layer layer1, Layer layer2)
    {
        // Ascending priority: a lower value sorts first.
        if (layer1.getPriority() < layer2.getPriority())
            return -1;
        else if (layer1.getPriority() > layer2.getPriority())
            return 1;
        else
            return 0;
    }
}
