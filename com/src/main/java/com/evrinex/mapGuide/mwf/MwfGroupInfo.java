/*
 * Holds one map group's settings (name, visibility, legend-hide flag and legend label) and a link
 * back to the MwfGroupInfoList that owns it. A new object starts with empty name and label, is
 * visible, and is shown in the legend. readStream opens this group's stream in the group's storage
 * and passes it to readVersion50Stream. That method checks the version string first and then fills
 * the fields in a fixed order. Any CompoundDocumentException or IOException raised while reading
 * is rethrown as an MwfException with READ_ERROR.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.dev.NotTestedException;

import java.io.IOException;

public class MwfGroupInfo 
{
	// **** Data members ************************************************************** 
	
	private String m_groupName;
	/**
	 * Stored inverted relative to isShowInLegend, so the default false means the group is listed
	 * in the legend.
	 */
	private boolean m_hide;
	private String m_legendLabel;
	/**
	 * Package-private back-reference, null until MwfGroupInfoList inserts or loads this group and
	 * calls setGroupInfoList.
	 */
	MwfGroupInfoList m_pGroupInfoList;
	private boolean m_visible;

	
	// **** Construction and initialization ****************************************** 
	
	public MwfGroupInfo ()
	{
		m_groupName = Res.noXlt("");
		m_hide = false;
		m_legendLabel = Res.noXlt("");
		m_pGroupInfoList = null;
		m_visible = true;
	}

	public MwfGroupInfo (MwfGroupInfo theInfo)
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}

		
	// **** Public data accessing functions ******************************************

	public String getGroupName() {
		return m_groupName;
	}

	public void setGroupName(String groupName) {
		m_groupName = groupName;
	}

	public boolean getIsVisible() {
		return m_visible;
	}

	public void setIsVisible(boolean isVisible) {
		m_visible = isVisible;
	}

	public String getLegendLabel() {
		return m_legendLabel;
	}

	public void setLegendLabel(String legendLabel) {
		m_legendLabel = legendLabel;
	}

	public boolean isShowInLegend() {
		return !m_hide;
	}

	public void setShowInLegend(boolean isShowInLegend) {
		NotTestedException.raise();
		m_hide = !isShowInLegend;
	}

	public MwfGroupInfoList getGroupInfoList() {
		//TODO: If needed, implement
		NotImplementedException.raise();
		return null;
	}

	public void setGroupInfoList(MwfGroupInfoList groupInfoList) {
		// Only stores the reference; it does not add this group to the given list's vectors.
		m_pGroupInfoList = groupInfoList;
	}


	// **** File handling functions **************************************************

	static final String CurrentStreamVersion = Res.noXlt("2.1.0");

	public void readStream(IStorage mapLayerStorage)
				throws MwfException
	{	
		try
		{
			// A null stream is treated the same as a storage error, so callers see READ_ERROR
			// either way.
			IStream stream = mapLayerStorage.openStream(Res.noXlt("MapGroupInfo"), 
												2);
			if (stream == null)
				throw new MwfException(MwfExceptionCode.READ_ERROR);

			readVersion50Stream(stream);
		}
		catch (CompoundDocumentException ex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	private void readVersion50Stream(IStream stream)
				throws MwfException
	{
		try
		{
			MwfDataInputIStream dataInputStream = new MwfDataInputIStream(stream);

			// "Check the version" string.

			String streamVersionStr = dataInputStream.readString();
			MwfStreamVersion streamVersion = new MwfStreamVersion(streamVersionStr);
			// The version string is the first item in the stream and is checked against
			// CurrentStreamVersion before any field is read.
			streamVersion.checkVersion(CurrentStreamVersion);


			// The order must match the stream layout exactly: name string, visible boolean, hide
			// boolean, label string. Reordering these reads would assign the bytes to the wrong
			// fields.
			m_groupName = dataInputStream.readString();
			m_visible = dataInputStream.readBoolean();
			m_hide = dataInputStream.readBoolean();
			m_legendLabel = dataInputStream.readString();
		}
		catch (CompoundDocumentException ex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		catch (java.io.IOException ex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}


	public void writeStream(IStorage mapLayerStorage)
				throws MwfException
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}

	public void assign(MwfGroupInfo src)
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}


}
