/*
 * Declares a named set of map layers with its own legend label, visibility and collapsed state.
 * Every setter returns a boolean, and members are added or removed one at a time or replaced all
 * at once through setMapLayers.
 */
package com.evrinex.mgjava;

public interface MGMapLayerGroup
{
	public String getName();
	public String getLegendLabel();
	public boolean getVisibility();
	public boolean isCollapsed();
	public boolean getShowInLegend();
	public boolean setLegendLabel(String legendLabel);
	public boolean setName(String name);
	public boolean setVisibility(boolean visibility);
	public boolean setShowInLegend(boolean showInLegend);
	public boolean collapse();
	public boolean expand();
	public MGMapLayer getMapLayer(String mapLayerName);
	public MGCollection getMapLayers();
	public boolean setMapLayers(MGCollection mapLayers);
    public boolean addMapLayer(MGMapLayer mapLayer);
	public boolean removeMapLayer(MGMapLayer mapLayer);
}
