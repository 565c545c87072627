/*
 * Declares one layer of an MGMap. Its name, legend label, priority, visibility, selectability and
 * SQL where clause are exposed as getter/setter pairs. It also gives access to the map objects it
 * holds, lock control keyed by an access key, and membership in an MGMapLayerGroup. getMap leads
 * back to the owning map.
 */
package com.evrinex.mgjava;

import java.util.Vector;

public interface MGMapLayer 
{
    public void compressThemeCats();
    /**
     * Redeclaring equals adds no requirement beyond Object.equals, because every implementing
     * class already inherits it.
     */
    public boolean equals( Object o );
    public void expandThemeCats();
    public MGMapLayerSetup getLayerSetup();
    public String getLegendLabel();
    public MGMap getMap();
    public MGMapObject getMapObject( String objectName );
    public Vector getMapObjects();
    public MGCollection getMapObjectsEx();
    public String getName();
    public double getPriority();
    public boolean getRebuild();
    public boolean getSelectability();
    public boolean getShowInLegend();
    public String getSQLWhere();
    public String getType();
    public boolean getVisibility();
    public boolean isDynamic();
    public boolean isStatic();
    public boolean isVisible();
    public void setLegendLabel( String name );
    public void setName( String name );
    public void setPriority( double dNewPriority );
    public void setRebuild( boolean bRebuild );
    public void setSelectability( boolean selectability );
    public void setShowInLegend( boolean show );
    public void setSQLWhere( String where );
    public void setVisibility( boolean visible );
    /**
     * Locking is keyed by an access key string, and unlock also takes a password.
     */
    public boolean isLocked( String accessKey );
    public boolean lock( String accessKey );
    public boolean unlock( String accessKey, String password );
    public boolean removeAllObjects();
    public boolean removeObject( MGMapObject mapObject );
    public boolean removeObjects( MGCollection mapObjects );
    public MGMapObject createMapObject( String layerName, String url, String sMapObjectType );
    public String getLayerType();
    
    public MGCollection getMapLayerStyles();
    
    /**
     * The layer-to-group link can also be changed from the group side through
     * MGMapLayerGroup.addMapLayer and removeMapLayer.
     */
    public MGMapLayerGroup getMapLayerGroup();
    public boolean setMapLayerGroup( MGMapLayerGroup p_group );
    public boolean setAccessKey( String accessKey );
}
