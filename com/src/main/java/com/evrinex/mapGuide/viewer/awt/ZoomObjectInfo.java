/*
 * Pairs an object's name with its extent as a DoubleRectangle.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;

public class ZoomObjectInfo
{
	public String m_objectName;
	public DoubleRectangle m_extent;
}
