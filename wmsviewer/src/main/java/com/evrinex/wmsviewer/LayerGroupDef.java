/*
 * Node of the layer tree built from nested capability Layer elements. Each node holds its name,
 * title, queryable flag, declared SRS definitions, child nodes and parent link. processLayerGroup
 * follows the parent links to let SRS definitions on ancestors apply to descendants.
 */
package com.evrinex.wmsviewer;

import java.util.Hashtable;
import java.util.Vector;

public class LayerGroupDef {
    private String name;
    private String title;
    private Vector srsList;
    private Vector children;
    private LayerGroupDef parent;
    /**
     * Indexes SRSDef by name alongside srsList. Callers add to both, so lookups by name find the
     * same objects the list holds.
     */
    private Hashtable srsMap;
    private Hashtable srsOverrides;
    private boolean isQueryable;

    /**
     * The SRS list and children stay null until their setters run. Callers must check for null
     * before using them.
     */
    LayerGroupDef(String name, String title) {
        this.name = name;
        this.title = title;
        srsList = null;
        children = null;
        parent = null;
        srsMap = new Hashtable();
        srsOverrides = new Hashtable();
    }

    public void setParent(LayerGroupDef parent) {
        this.parent = parent;
    }

    public LayerGroupDef getParent() {
        return parent;
    }

    public void setSrsList(Vector srsList) {
        this.srsList = srsList;
    }

    public Vector getSrsList() {
        return srsList;
    }

    public void addSrsOverride(SRSDef srsOverride) {
        srsOverrides.put(srsOverride.getName(), srsOverride);
    }

    public SRSDef getSRSOverride(String name) {
        return (SRSDef) srsOverrides.get(name);
    }

    public void setChildLayers(Vector children) {
        this.children = children;
    }

    public Vector getChildLayers() {
        return children;
    }

    public void addToSrsMap(SRSDef srsDef) {
        srsMap.put(srsDef.getName(), srsDef);
    }

    public SRSDef getFromSrsMap(String srsName) {
        return (SRSDef) srsMap.get(srsName);
    }

    public String getName() {
        // Maps a null name to an empty string so callers can call equals without a null check.
        // getTitle does the same.
        return (name == null) ? "" : name;
    }

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public boolean getQueryable() {
        return isQueryable;
    }

    public void setQueryable(boolean flag) {
        isQueryable = flag;
    }
}
