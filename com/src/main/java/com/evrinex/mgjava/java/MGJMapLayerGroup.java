package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;

/**
*   Defines the interface to support a map layer group.
*/
public class MGJMapLayerGroup implements MGMapLayerGroup
{
    private transient MGJMap m_parent;
    /**
     * Transient and mutable; setName changes it, so other handles to the same group keep using the
     * old name.
     */
    private transient String m_groupName;


    MGJMapLayerGroup(MGJMap map, String groupName)
    {
        m_parent      = map;
        m_groupName   = groupName;
    }

    /**
    * Returns the map layer group name.
    */
    public String getName()
    {
        String name = null;

        synchronized(m_parent.m_apiLock) {
            name = m_groupName;
        }

        return(name);
    }


    /**
    * Returns the legend label for the layer group.
    *
    * @see        com.evrinex.mgjava.MGMapLayerGroup#setLegendLabel
    */
    public String getLegendLabel()
    {
        String label = null;

        synchronized(m_parent.m_apiLock) {
            label = m_parent.jCgetGroupLegendLabel(m_groupName);
        }

        return(label);
    }


    /**
    * Returns a value that indicates whether or not the group is visible.
    *
    * @see        com.evrinex.mgjava.MGMapLayerGroup#setVisibility
    */
    public boolean getVisibility()
    {
        boolean bVisible = false;

        synchronized(m_parent.m_apiLock) {
            bVisible = m_parent.jCgetGroupVisibility(m_groupName);
        }

        return(bVisible);
    }


    /**
    * Returns a value that indicates whether or not the group is collapsed.
    *
    * @see        com.evrinex.mgjava.MGMapLayerGroup#collapse
    * @see        com.evrinex.mgjava.MGMapLayerGroup#expand
    */
    public boolean isCollapsed()
    {
        boolean bCollapsed = false;

        synchronized(m_parent.m_apiLock) {
            bCollapsed = m_parent.jCisGroupCollapsed(m_groupName);
        }

        return(bCollapsed);
    }


    /**
    * Returns a value that indicates whether the group is visible in the legend.
    *
    * @see        com.evrinex.mgjava.MGMapLayerGroup#setShowInLegend
    */
    public boolean getShowInLegend()
    {
        boolean bShowInLegend = false;

        synchronized(m_parent.m_apiLock) {
            bShowInLegend = m_parent.jCgetGroupShowInLegend(m_groupName);
        }

        return(bShowInLegend);
    }


    /**
    * Sets the legend label for the map layer group.
    *
    * @param  label  The new legend label for the map layer group.
    * @see        com.evrinex.mgjava.MGMapLayerGroup#getLegendLabel
    */
    public boolean setLegendLabel(String label)
    {
        boolean bSuccess = false;

        synchronized(m_parent.m_apiLock) {
            if (m_parent.jCsetGroupLegendLabel(m_groupName, label) == true) {
                bSuccess = true;
            }
        }

        return(bSuccess);
    }


    /**
    * Sets the name of the map layer group.
    *
    * @param  name The new name of the map layer group.
    */
    public boolean setName(String name)
    {
        boolean bSuccess = false;

        synchronized(m_parent.m_apiLock) {
            // The local name changes only after the map accepts the rename, so on failure this
            // handle still refers to the existing group.
            if (m_parent.jCsetGroupName(m_groupName, name) == true) {
                m_groupName  = name;
                bSuccess     = true;
            }
        }

        return(bSuccess);
    }


    /**
    * Sets the visibility of the layergroup. Setting this to true causes
    * the group, and all of the layers associated with it, to become visible.
    * Setting this to false makes the group, and all of the layers associated
    * with it, invisible.
    *
    * @param  visible Sets the desired visibility of the layer group. A
    *               value of true sets the group and the layers associated
    *               with it to visible, and false hides them.
    * @see        com.evrinex.mgjava.MGMapLayerGroup#getVisibility
    */
    public boolean setVisibility(boolean visible)
    {
        boolean bModified   = false;
        // Never used; the boolean is passed straight to the parent.
        int     visibleInt  = 0;

        synchronized(m_parent.m_apiLock) {
            bModified = m_parent.jCsetGroupVisibility(m_groupName, visible);
        }

        return(bModified);
    }


    /**
    * Sets whether this group is visible in the map legend.
    *
    * @param  visible A value of true makes the group visible, and false hides
    *                 it.
    * @see    com.evrinex.mgjava.MGMapLayerGroup#getShowInLegend
    */
    public boolean setShowInLegend(boolean visible)
    {
        boolean bModified  = false;
        int     visibleInt = 0;

        synchronized(m_parent.m_apiLock) {
            bModified = m_parent.jCsetGroupShowInLegend(m_groupName, visible);
        }

        return(bModified);
    }


    /**
    * Collapses a layer group.
    */
    public boolean collapse()
    {
        boolean bModified = false;

        synchronized(m_parent.m_apiLock) {
            bModified = m_parent.jCcollapseGroup(m_groupName);
        }

        return(bModified);
    }


    /**
    * Expands a layer group.
    */
    public boolean expand()
    {
        boolean bModified = false;

        synchronized(m_parent.m_apiLock) {
            bModified = m_parent.jCexpandGroup(m_groupName);
        }

        return(bModified);
    }


    /**
    * Returns the map layer associated with this group that matches the
    *              given name.
    * @return  A reference to the map layer, or null if the group has no
    *          such layer.
    */
    public MGMapLayer getMapLayer(String name)
    {
        MGJMapLayer mapLayer = null;

        synchronized(m_parent.m_apiLock) {
            // A layer object is made only for a name the map confirms is in this group, and a new
            // one on each call, so two calls give distinct objects.
            if (m_parent.jCisValidGroupLayer(m_groupName, name) == true) {
                mapLayer = new MGJMapLayer(m_parent, name);
            }
        }

        return(mapLayer);
    }


    /**
     * Retrieves a collection of map layer objects in this group.
     * @return    A collection containing references to all of the MGMapLayer
     *            objects for the group.
     * @see       com.evrinex.mgjava.MGMapLayerGroup#setMapLayers
     */
    public MGCollection getMapLayers()
    {
        MGCollection collection = null;

        synchronized(m_parent.m_apiLock) {
            // The parent builds the collection; this method adds nothing to it.
            collection = m_parent.jCgetAllGroupLayers(m_groupName);
        }

        return(collection);
    }


    /**
     * Assigns a pre-defined collection of map layer objects to this group.
     * @param   collection Collection of MGMapLayer objects to be assigned to this group.
     *
     * @see     com.evrinex.mgjava.MGMapLayerGroup#getMapLayers
     */
    public boolean setMapLayers(MGCollection collection)
    {
        boolean bAdded = false;

        synchronized(m_parent.m_apiLock) {
            // Whether this replaces or adds to the current layers depends on the parent; the
            // result is passed back unchanged.
            bAdded = m_parent.jCsetLayersToGroup(m_groupName, collection);
        }

        return(bAdded);
    }


    /**
     * Adds a map layer to the group.
     * @param   mapLayer The given map layer to be added to the group.
     *
     */
    public boolean addMapLayer(MGMapLayer mapLayer)
    {
        boolean bSuccess = false;

        synchronized(m_parent.m_apiLock) {
            bSuccess = m_parent.jCaddLayerToGroup(m_groupName, mapLayer);
        }

        return(bSuccess);
    }


    /**
    * Removes a map layer from the group.
    * @param   mapLayer The given map layer to be removed from the group.
    *
    */
    public boolean removeMapLayer(MGMapLayer mapLayer)
    {
        boolean bSuccess = false;

        synchronized(m_parent.m_apiLock) {
            bSuccess = m_parent.jCremoveLayerFromGroup(m_groupName, mapLayer);
        }

        return(bSuccess);
    }
}
