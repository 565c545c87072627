/*
 * Abstract base for drawable-object attributes. It holds two theme values and a legend label,
 * which subclasses such as the polygon attributes set while reading their own named stream. All
 * three strings start empty.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.dev.NotImplementedException;

public abstract class MwfObjectAttrs implements Cloneable{
	String m_themeValue1;
	String m_themeValue2;
	String m_legendLabel;


	public MwfObjectAttrs() {
		m_themeValue1 = Res.noXlt("");
		m_themeValue2 = Res.noXlt("");
		m_legendLabel = Res.noXlt("");
	}

	public MwfObjectAttrs(MwfObjectAttrs src) {
    NotImplementedException.raise();
  }

	public String getThemeValue1() {
		return m_themeValue1;
	}

	public void setThemeValue1(String value1) {
		m_themeValue1 = value1;
	}

	public String getThemeValue2() {
		return m_themeValue2;
	}

	public void setThemeValue2(String value2) {
		m_themeValue2 = value2;
	}

	public String getLegendLabel() {
		return m_legendLabel;
	}

	public void setLegendLabel(String label) {
		m_legendLabel = label;
	}

	/**
	 * streamName selects which stream inside the storage holds this object's attributes;
	 * subclasses report a missing stream as an MwfException.
	 */
	public abstract void readStream(IStorage streamBuffer,String streamName) throws MwfException;
	public abstract void writeStream(IStorage streamBuffer,String streamName);

  public Object clone() {
    return null;
  }

	public void assign(MwfObjectAttrs source) {
	}

	public void doOperation(MwfObjectAttrsOperation operation) {
	}
}
