/*
 * Declares what an implementer must provide to the AWT viewer classes: scale and extent queries in
 * both Mcs and Vdc terms, access to the model, selection, drawing device and parent frame, and
 * rendering requests such as queueing a drawing or repainting an extent. It also covers status
 * messages, URL lookup and a timeout setting. It holds no state, and every method is left to
 * implementing classes.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;

import java.awt.Component;
import java.awt.Frame;
import java.io.PrintStream;
import java.net.URL;

public interface MapViewerProperties {
	//Util functions
	public static final String m_synchronizer = Res.noXlt("synchronizer");
	public double	getScale(boolean zoomRel);
	public double	getMcsWidth();
	public DoubleRectangle getMapMcsExtent();
	public FloatRectangle getMapVdcExtent();
	public DoubleRectangle getCurrentMcsExtent();
	public double	getCurrentMcsPerPixel();
	public FloatRectangle getCurrentVdcExtent();
	public int		getCurrentWidth();
	public int		getCurrentHeight();
	public Component getComponent();
	public boolean	getUserNameAndPassword(String mapCode, String[] user, String[] passwd);
	public Frame	getParentFrame();
	public PrintStream	getPrintStream(String filterStr, String errorStr);
	public MapModel	getMapModel();
	//Rendering
	public void queueDrawingModel();
	public boolean doNextMlf();
	public void onFinishGeocoding(boolean notInMap, boolean cancelled);
	//Requests
	public URL		getURL(String mapCode);
	public URL		getMwfURL();
	public void setStatus(String statusMsg);
	public void clearStatus();
	public MapGuideMap getMap();
	public void repaint();
	public boolean repaintExtent(FloatRectangle extent);
	public boolean getAutoRefresh();
	public MapSelection getMapSelection();
	public OpsAwtDevice	getWindowDevice();
	public void		setTimeOut(int duration);
	public int		getTimeOut();
}
