package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;

import java.util.Enumeration;

/****************************************************************************
public class visible to end users for interacting with layer groups.
****************************************************************************/
public class MapLayerGroup extends InternalObjectImpl {
	/** the group information structure */
	private MwfGroupInfo m_groupInfo = null;
	
	/** reference to the map model that this group is associated with */
	private MapModel m_mapModel = null;
	
	/** return the MapModel that this group is associated with */
	public MapModel getMapModel()
	{
		return m_mapModel;
	}
	
 	/** Get the MwfGroupInfo structure for the group. */
	public MwfGroupInfo getMwfInfo()
	{
		return m_groupInfo;
	}
   	
   	/** Create a MapLayerGroup from a MWFGroupInfo structure. The relationship
   	 *  to the map model that it is associated with is also specified.
   	 */
	public static MapLayerGroup createLayerGroup(MapModel mapModel, MwfGroupInfo group)
	{		
		MapLayerGroup mlg = new MapLayerGroup();
		
		mlg.m_mapModel = mapModel;
		mlg.m_groupInfo = group;
		
		return mlg;
	}
/*         public methods
 *****************************************************/	
   
	/** Return the name of the group. */
	public String getName()
	{
		return m_groupInfo.getGroupName();
	}
	
	/** Return the legend label of the group. */
	public String getLegendLabel()
	{
		return m_groupInfo.getLegendLabel();
	}
	
	/**	Get the visibility of the group.
	 * 
	 *	@returns true, if the group is visible.
	 */
	public boolean getVisibility()
	{
		return m_groupInfo.getIsVisible();
	}

	/**	Get if the group is shown in the legend or not.
	 * 
	 *	@returns true, if the group is shown in the legend.
	 */
	public boolean getShowInLegend()
	{
		return m_groupInfo.isShowInLegend();
	}

	
	/** Set the group name.
	 * 
	 *  @param name the new group name.
	 */
	public void setName(String name)
	{
		// Keep the old name; layers are matched by it after the group takes the new one.
		String currentName = m_groupInfo.getGroupName();
		m_groupInfo.setGroupName(name);
		
		// layers have their own data structure with a group name
		// so the group name needs to be kept in sync.
		Enumeration iter = m_mapModel.getAllMapLayers();
		while ( iter.hasMoreElements() )
		{
			MapLayer tempLayer = (MapLayer) iter.nextElement();
			String tempLayerGroupName = tempLayer.getLayerInfo().getGroupName();
			
			// update this layer if it is part of this group
			if ( currentName.equals(tempLayerGroupName) )
			{
				MwfLayerInfo mwfTempLayer = tempLayer.getLayerInfo();	
				mwfTempLayer.setGroupName(name);
				// The changed info is written back to the layer after the edit.
				tempLayer.setLayerInfo(mwfTempLayer);
			}
		}
	}
	
	/** Set the legend label for the group. */
	public void setLegendLabel(String label)
	{
		m_groupInfo.setLegendLabel(label);
	}
	
	/**	Set the group visibility.
	 * 
	 *  @param visibility true, is visible
	 */
	public void setVisibility(boolean visibility)
	{
		m_groupInfo.setIsVisible(visibility);
	}

	/**	Set the group display.  If true, a group label will be listed on the 
	 *  table of contents.
	 * 
	 *  @param bShowInLegend.
	 */
	public void setShowInLegend(boolean bShowInLegend)
	{
		m_groupInfo.setShowInLegend(bShowInLegend);
	}
	
	/** Associate a layer with this group. */
	public void addMapLayer(MapLayer layer)
	{
		// set the map layer group name
		MwfLayerInfo layerInfo = layer.getLayerInfo();
		layerInfo.setGroupName(m_groupInfo.getGroupName());
		layer.setLayerInfo(layerInfo);
	}
	
	/** remove the layer from this group, which is to remove the association. */
	public void removeMapLayer(MapLayer layer)
	{
		// cause this layer to lose its association in the model
		MwfLayerInfo layerInfo = layer.getLayerInfo();
		layerInfo.setGroupName("");
		layer.setLayerInfo(layerInfo);
	}
	
	/**	Returns true, if the given layer exists (by name) and is already a member of this group.
	 */
	public boolean isValidGroupLayer(String layerName)
	{
		boolean result = false;
		
		String groupName = m_groupInfo.getGroupName();
		System.out.println(Res.noXlt("group name: " + groupName));
		
		// An unknown layer name gives false. Names are compared exactly.
		MapLayer layer = m_mapModel.getMapLayer(layerName);
		
		if (layer != null)
		{
			String layerGroupName = layer.getLayerInfo().getGroupName();
			
			if (layerGroupName.equals(groupName))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	
	/** Clear the group name from all associated layers, effectively destroying
	 *  all the layer associations with the group.
	 */
	public void clearLayers()
	{
		// Uses the same name match as setName, but clears the name instead of renaming.
		String currentName = m_groupInfo.getGroupName();	
		
		Enumeration iter = m_mapModel.getAllMapLayers();
		while ( iter.hasMoreElements() )
		{
			MapLayer tempLayer = (MapLayer) iter.nextElement();
			String tempLayerGroupName = tempLayer.getLayerInfo().getGroupName();
			
			// update this layer if it is part of this group
			if ( currentName.equals(tempLayerGroupName) )
			{
				MwfLayerInfo mwfTempLayer = tempLayer.getLayerInfo();	
				mwfTempLayer.setGroupName("");
				tempLayer.setLayerInfo(mwfTempLayer);
			}
		}	
	}
}	/*MapLayerGroup*/
