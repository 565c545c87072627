package com.evrinex.mapGuide.viewer.awt;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.core.awt.DigitizeReportCallback;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapPointPickHandler;
import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.BufferType;
import com.evrinex.mapGuide.core.model.DistanceUnit;
import com.evrinex.mapGuide.core.model.DrawingMapLayer;
import com.evrinex.mapGuide.core.model.DrawingObject;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.PolygonAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.MapDimension;
import com.evrinex.util.StringUtil;
import java.awt.Canvas;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class MapView extends Canvas
	implements MouseListener, MouseMotionListener, LegendListener, MapViewerProperties, MapListener, KeyListener
{
	// Constants

	static int MAX_ZOOM_FACTOR				= 150000; // the narrowest zoom is the map extent divided by this

	// Member Variables

	transient OpsAwtDevice						m_offDevice						= new OpsAwtDevice();

	transient double							m_unZoomedScale;

	transient FloatRectangle m_currentExtentVdc =
		new FloatRectangle(
			-8388608, -8388608, 8388608 + 8388607, 8388608+8388607); // Current zoom extent

	transient MapPointPickHandler m_pointPickHandler;
	transient Stack					m_zoomStack						= new Stack();

	transient MapViewPopupMenu m_popupMenu;
	transient PopupMenu m_downloadPopupMenu;

	public transient MapGuideMap	 m_map;
	public transient MapSelection	  m_selectedObjects;

	private MJNumberFormatter m_formatter = new MJNumberFormatter();
	
	public void zoomToExtent(FloatRectangle extent, boolean async)
	{
		FloatRectangle resultRc = new FloatRectangle();

		enlargeVdcExtToClientWinAsp(extent, this.getSize(), resultRc);

		// don't rezoom to exactly the same extent.
		if (resultRc.equals(m_currentExtentVdc))
		{
			return ;
		}

		setStatus(Res.IDS_JC_ZOOMING);

		FloatRectangle rect0 = extent;
		// This clamps the caller's rectangle in place, so callers should not rely on it
		// afterwards.
		adjustExtent(rect0);

		// extent and aspect ratio
		enlargeVdcExtToClientWinAsp(
			rect0,
			this.getSize(),
			m_currentExtentVdc);

		m_offDevice.setViewport(new Rectangle(this.getSize()));

		// The viewport is set first so that the application window is mapped onto the current
		// canvas size.
		m_offDevice.setAppWindow(m_currentExtentVdc, true); // set viewport extent

		if (async)
			queueDrawingModel();

		MapModel model = getMapModel();
		model.notifyCurrentMapEvent();

		String scaleStr = getMapScaleStr();

		setMapScale(scaleStr);
		setMapSize(getMapSizeStr());
	}

	public void onSize(int width, int height)
	{
		if ((width == 0) || (height == 0))
			return;

		MapModel model = getMapModel();

		if (model == null)
			return ; // no map yet

		queueDrawingModel();

		double width0  = m_currentExtentVdc.width;
		double height0 = m_currentExtentVdc.height;
		// This must be read before the viewport is replaced below, because it relies on the old
		// viewport width.
		double vdcAWratio = width0 / m_offDevice.getViewport().width;

		// keep the current centre and scale, resize the extent to the new window
		FloatPoint midPt =
			new FloatPoint(
				(float) (m_currentExtentVdc.x   + width0 / 2),
				(float) (m_currentExtentVdc.y + height0 / 2));

		// This keeps the current centre and the current VDC-per-pixel ratio, so the map scale does
		// not change and only more or less of the map shows. For example, with a 1000 VDC wide
		// extent in a 500 px viewport, the ratio is 2. After resizing to 800 px, the new width is
		// 1600 around the same centre.
		m_currentExtentVdc.x = midPt.x - (float) (width * vdcAWratio / 2);
		m_currentExtentVdc.width = (float) (width * vdcAWratio);
		m_currentExtentVdc.y = midPt.y - (float) (height * vdcAWratio / 2);
		m_currentExtentVdc.height = (float) (height * vdcAWratio);

		m_offDevice.setAppWindow(m_currentExtentVdc, true);

		Rectangle mapRectOut = new Rectangle(0,0, width-1, height-1);

		m_offDevice.setViewport(mapRectOut);

		getMapModel().notifyCurrentMapEvent();

		setMapScale(getMapScaleStr());
	}

	/**
	 * This changes the passed rectangle in place and needs a loaded map model.
	 */
	public void adjustExtent(FloatRectangle extent)
	{
		// Adjust rezoom rect
		FloatRectangle mapExtent = getMapModel().getMapVdcExtent();

		// This is the narrowest allowed zoom. A map 1,500,000 VDC wide cannot be zoomed below 10
		// VDC wide. A narrower extent is widened about its own centre, and each axis is checked
		// separately.
		double maxWidth = mapExtent.width / MAX_ZOOM_FACTOR;
		double adjustWidth = (float) (maxWidth - extent.width);
		FloatPoint midPt = extent.getCenter();
		double midX = midPt.x;
		double midY = midPt.y;
		if (adjustWidth > 0)
		{
			adjustWidth(maxWidth, midX, extent);
		}

		double maxHeight = mapExtent.height / MAX_ZOOM_FACTOR;
		double adjustHeight = maxHeight - extent.height;
		if (adjustHeight > 0)
		{
			adjustHeight(maxHeight, midY, extent);
		}
	}

	private void adjustWidth(double maxWidth, double midX, FloatRectangle extent)
	{
		extent.x = (float) (midX - maxWidth / 2);
		extent.width =  (float) maxWidth;
	}

	private void adjustHeight(double maxHeight, double midY, FloatRectangle extent)
	{
		extent.y = (float) (midY - maxHeight / 2);
		extent.height = (float) maxHeight;
	}

	public void showPopupMenu(MouseEvent e)
	{
		// The popup menu is not shown while the view is busy.
		if ((m_popupMenu != null) && !isBusy())
		{
			MapViewPopupMenu.updateState(m_popupMenu,this);

			m_popupMenu.show(this, e.getX(), e.getY());
		}
	}

	public void showDownloadPopupMenu(MouseEvent e)
	{
		if (m_downloadPopupMenu != null)
			m_downloadPopupMenu.show(this, e.getX(), e.getY());
	}

	
	public void showZoomGotoPopupMenu(MouseEvent e)
	{
	}
	public void selectAction(ActionEvent e)
	{
		onEditSelect();
	}

	public void panAction(ActionEvent e)
	{
		onEditPan();
	}

	public void zoomInAction(ActionEvent e)
	{
		onEditZoom();
	}

	public void zoomOutAction(ActionEvent e)
	{
		onEditZoomOut();
	}

	public void unzoomAction(ActionEvent e)
	{
		onEditUnzoom();
	}

	public void zoomPreviousAction(ActionEvent e)
	{
		onEditZoomPrevious();
	}

	public void zoomSelectedAction(ActionEvent e)
	{
		onEditZoomSelected();
	}

	public void zoomGoToAction(ActionEvent e)
	{
		onEditZoomGoto();
	}

	public void zoomWidthAction(ActionEvent e)
	{
		ZoomWidthDialog dlg =
			new ZoomWidthDialog(getParentFrame(), true /*modal*/, this.m_map);

		MapModel mapModel = getMapModel();

		double mcsUnitScale = mapModel.getMcsUnitScale();

		MapDimension mapDim = getMapSize(true, true, true);

		dlg.setUnitWidth(mapDim.m_xExt);
		dlg.setUnit(mapDim.m_units);

		DoubleRectangle currentExtent = getMapMcsExtent();

		// width limits, rounded to nice values
		double limitMinWidth = MapViewerUtil.metersToDisp(currentExtent.width * mcsUnitScale / 150000.0, mapDim.m_units, true);
		double minWidth = MapViewerUtil.mgCeil(limitMinWidth, MapViewerUtil.niceify(limitMinWidth));

		double limitMaxWidth = MapViewerUtil.metersToDisp(currentExtent.width * mcsUnitScale * 2.0, mapDim.m_units, true);
		double maxWidth = MapViewerUtil.mgFloor(limitMaxWidth, MapViewerUtil.niceify(limitMaxWidth));

		dlg.setMinWidth(minWidth);
		dlg.setMaxWidth(maxWidth);

		dlg.show();

		if (dlg.isOK())
		{
			// Leaving the width unchanged does not zoom and does not push onto the zoom stack. The
			// dialog is also not disposed on that path.
			if (dlg.getUnitWidth() != mapDim.m_xExt)
			{
				// get current center;
				DoublePoint midPt = getCurrentMcsExtent().getCenter();
				double unitWidth = dlg.getUnitWidth();

				String distUnit = dlg.getUnit();

				dlg.dispose();

				// width is displayed in the user's unit; convert to meters

				if (distUnit.equals(Res.IDS_UNIT_MI))
					unitWidth *= MapViewerUtil.MI_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_KM))
					unitWidth *= MapViewerUtil.KM_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_FT))
					unitWidth *= MapViewerUtil.FT_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_IN))
					unitWidth *= (MapViewerUtil.FT_TO_M / MapViewerUtil.FT_TO_IN);
				else if (distUnit.equals(Res.IDS_UNIT_CM))
					unitWidth *= MapViewerUtil.CM_TO_M;

				// unit width to mcs
				unitWidth = unitWidth / mcsUnitScale;

				double mcsUnit = unitWidth;

				double left   = midPt.x + mcsUnit / 2.0;
				double right  = midPt.x - mcsUnit / 2.0;

				double bottom = midPt.y + mcsUnit / 20.0;
				double top = midPt.y - mcsUnit / 20.0;

				FloatPoint leftTop = new FloatPoint(0.0f, 0.0f);
				FloatPoint rightBottom = new FloatPoint(0.0f, 0.0f);

				DoublePoint mcs = new DoublePoint();
				mcs.x = right;
				mcs.y = top;

				mapModel.mcsToVdc(mcs, leftTop);

				mcs.x = left;
				mcs.y = bottom;

				mapModel.mcsToVdc(mcs, rightBottom);

				// The current extent is saved before zooming so that "zoom previous" can return to
				// it.
				m_zoomStack.push(getCurrentExtentVdcClone());

				zoomToExtent(new FloatRectangle(leftTop.x, leftTop.y, rightBottom.x - leftTop.x + 1, rightBottom.y - leftTop.y + 1));
			}
		}
		else
		{
			dlg.dispose();
		}
	}

	public void zoomScaleAction(ActionEvent e)
	{
		ZoomScaleDialog dlg =
			new ZoomScaleDialog(getParentFrame(), true /*modal*/, m_map);

		dlg.setScale(getScale(false));

		// The scale limits run from 1/150000 of the unzoomed scale to twice that scale, matching
		// MAX_ZOOM_FACTOR, and are rounded inward to nice values.
		double limitMinScale = m_unZoomedScale/150000.0;
		double minScale = MapViewerUtil.mgCeil(limitMinScale, MapViewerUtil.niceify(limitMinScale));
		
		double limitMaxScale = m_unZoomedScale * 2;
		double maxScale = MapViewerUtil.mgFloor(limitMaxScale, MapViewerUtil.niceify(limitMaxScale));
		
		dlg.setMinScale(minScale);
		dlg.setMaxScale(maxScale);

		dlg.show();

		if (dlg.isOK())
		{
			MapModel mapModel = getMapModel();

			// This gives pixels per metre. The target width in metres is then scale × pixels ÷
			// pixels-per-metre, converted to MCS units. For example, at scale 10000 with 500 px
			// and 4 px/mm (4000 px/m), the result is 0.125 × 10000 = 1250 m.
			double scale2 = 1000.0 * m_offDevice.getPixelsPerMM();

			double vdcPerInch = 1.0 / scale2;

			double mcsUnitScaleFactor= mapModel.getMcsUnitScale();

			int pixWidth  = this.getSize().width;
			int pixHeight = this.getSize().height;

			double width  =
					(dlg.getScale() / mcsUnitScaleFactor) * (pixWidth  * vdcPerInch);
			double height =
					(dlg.getScale() / mcsUnitScaleFactor) * (pixHeight * vdcPerInch);

			dlg.dispose();

			DoublePoint centre = getCurrentMcsExtent().getCenter();

			double left   = centre.x - width  / 2.0;
			double bottom = centre.y - height / 2.0;

			DoubleRectangle mcsRect =
				new DoubleRectangle(left, bottom, width, height);

			FloatRectangle resultRect = new FloatRectangle(0, 0, 1, 1);

			mapModel.mcsToVdcExtent(mcsRect, resultRect);

			m_zoomStack.push(getCurrentExtentVdcClone());

			zoomToExtent(resultRect);
		}
		else
		{
			dlg.dispose();
		}
	}

	public void selectMapObjectsAction(ActionEvent e)
	{
		SelectMapObjectsDialog dlg =
			new SelectMapObjectsDialog(
				m_map.getParentFrame(), true, m_map, this);

		dlg.setMapView(this);

		dlg.show();

		if (m_map.isDisplayUrlList())
			onDisplayLinkList();
	}

	public void viewDistanceAction(ActionEvent e)
	{
		onEditViewDistance();
	}

	public void viewReportAction(ActionEvent e)
	{
		viewReport(null);
	}

	public void viewBufferAction(ActionEvent e)
	{
			MapModel model  = getMapModel();

		ViewBufferDialog dlg =
			new ViewBufferDialog(m_map.getParentFrame(), true, m_map,
									model.getColorTable());

		if (model.getBufferInfo() == null)
			model.initBufferInfo(getPreferences());

		dlg.m_bufferInfo = model.getBufferInfo();
		dlg.m_mapModel   = getMapModel();

		dlg.show();

		if (dlg.m_ok)
			this.viewBufferOkAction(e);
	}

	public String viewBufferOkAction(ActionEvent e)
	{
		MapModel model  = getMapModel();

		BufferInfo info = model.getBufferInfo();

		PolygonAttributes plgnAttrs = info.getPlgnAttrs();

		MapLayer mapLayers[] = new MapLayer[1];

		// Check to see if the default Layer Name is already in use by a valid
		// drawing layer or layer from the active map.

		if (!BufferInfo.isLayerNameValid(info.getLayerName(), model, mapLayers))
			return Res.noXlt("");

		MapLayer layer = mapLayers[0];

		boolean isNewLayer = (layer == null);

		if (isNewLayer)
		{
			float maxZ          = 0.0f;
			float nextZ         = 0.0f;
			float priority      = 100f;
			MapObject selObject = null;

			Enumeration sel = m_selectedObjects.getObjects(null);

			while (sel.hasMoreElements())
			{
				selObject = (MapObject) sel.nextElement();

				MapLayer selLayer = selObject.getMapLayer();

				// Get the highest selected layer
				nextZ = (float) selLayer.getPriority();

				// Priorities start from 0, so maxZ is the highest priority among the selected
				// objects' layers, or 0 when nothing is selected.
				if (nextZ > maxZ)
					maxZ = nextZ;
			}

			// Get the next highest layer

			Vector layers  = model.getLayers();
			Enumeration mapLayer = layers.elements();

			while (mapLayer.hasMoreElements())
			{
				MapLayer TmpLayer = (MapLayer) mapLayer.nextElement();

				nextZ = (float) TmpLayer.getPriority();

				// This finds the lowest layer priority above maxZ, capped at 100.
				if (nextZ > maxZ)
					if (nextZ < priority)
						priority = nextZ;
			}

			// place the buffer layer between the two
			priority = (priority+maxZ)/2.0f;

			layer = MapLayer.createLayer(model,new MwfLayerDef(LayerType.Buffer));

			String bufferName = info.getLayerName();

			if  (bufferName.length() == 0)
			{
				int i = 0;

				// This numbers default names from 1 upward and takes the first one the layer
				// reports as unused.
				do
				{
					i++;

					bufferName =
						StringUtil.format(
							Res.IDS_BUFFER_LAYER_NAME,
							String.valueOf(i));
				}
				while (layer.nameExists(bufferName));
			}

			MwfLayerInfo layerInfo = layer.getLayerInfo();

			layerInfo.setLayerName(bufferName);
			layerInfo.setPriority(priority);
			layerInfo.setLegendLabel(bufferName);

			// make the layer's geometry accessible

			layerInfo.setGeometryAccessOption(
				GeometryAccessOption.GEOMETRYACCESSIBLE);

			layer.setLayerInfo(layerInfo);
			layer.setDownloaded(true);
			layer.setIsPopulated(true);

			MwfObjectDef objectDef = layer.getObjectDef();

			objectDef.setObjectFrom(ObjectFrom.NO_SOURCE);
			objectDef.setObjectsAreDisjoint(false);

			layer.setObjectDef(objectDef);

			model.insertLayer(layer);
		}

		//
		// Compute buffer distance in VDC units
		//

		double m_distance = info.getOffsetDistance();

		DistanceUnit m_distUnits = info.getDistanceUnit();

		String distUnits;

		// Any unit other than miles, feet or kilometres is treated as metres.
		if (m_distUnits == DistanceUnit.MI)
			distUnits = Res.IDS_UNIT_MI_1;
		else if (m_distUnits == DistanceUnit.FT)
			distUnits = Res.IDS_UNIT_FT_1;
		else if (m_distUnits == DistanceUnit.KM)
			distUnits = Res.IDS_UNIT_KM_1;
		else
			distUnits = Res.IDS_UNIT_M_1;

		float bufferDistance = model.distanceToVdc(m_distance, distUnits);

		OrientedPolyPolygon	bufferOpp;
		Vector 				bufferPoppy;

		// Create the bufferThread and then queue it with a dialog

		ProgressDialog progressDlg =
			new ProgressDialog(getParentFrame(), true, this.m_map);

		ProgressCallback bufferPcb = new BufferProgressCallback(progressDlg);

		BufferThread bufferThread =
			new BufferThread(
					m_selectedObjects,
					progressDlg,
					bufferPcb,
					info,
					layer,
					bufferDistance);

		bufferThread.start();

		// The buffer results and the cancel flag are read only after this modal dialog returns.
		progressDlg.setVisible(true);

		// Should we merge the buffers into one object?

		boolean bSingleObject = false;

		// Buffers are merged into one object only when there is more than one selected object. A
		// single selection always goes through the per-object path.
		if ((info.getConstructionType() == BufferType.SINGLE) &&
			(m_selectedObjects.getCount() > 1))
			bSingleObject = true;

		Throwable exception = bufferThread.getBufferException();

		if (exception instanceof PlaneSweepException)
		{
			PlaneSweepException psEx = (PlaneSweepException) exception;

			if (psEx.isTooManyPointsError())
				postAlert(Res.IDS_TOO_MANY_POINTS_IN_BUFFER);
			else
				postAlert(Res.IDS_TOPOLOGICAL_ERROR_BUFFERING);
		}

		boolean bCancelled = false;

		if (bufferPcb.isCanceled())
			bCancelled = true;

		boolean useBuffer = true;

		// Both an exception and a cancel discard the result. A layer created in this call is then
		// removed again, so a failed buffer leaves no empty layer behind.
		if (((exception != null)) ||
			 (bCancelled))
			useBuffer = false;

		// Finally generate the buffered objects

		if (useBuffer)
		{
			// Set the buffer layer info on the newly created maplayer

			MwfLayerInfo mwfBLayerInfo =
				bufferThread.getBufferLayerInfo();

			MapLayer selectedLayer = bufferThread.getStrictestSelectedLayer();

			// The buffer layer takes its API coordinate access setting from the strictest selected
			// layer.
			if (selectedLayer != null)
				mwfBLayerInfo.enableCoordinateAccessFromApi(
					selectedLayer.getLayerInfo().isCoordinateAccessFromApiEnabled());

			layer.setLayerInfo(mwfBLayerInfo);

			// Form The Pen
			EdgePen edgePen =
				new EdgePen(
					plgnAttrs.getEdgeStyle(),
					plgnAttrs.getEdgeColor(),
					plgnAttrs.getEdgeThickness(),
					LThick.PIXELS,
					plgnAttrs.getEdgeVisibility());

			// Form The FillPen
			Brush fillPen = new Brush(
					plgnAttrs.getFillStyle(),
					plgnAttrs.getFillColor(),
					plgnAttrs.getFillPattern(),
					plgnAttrs.getBkMode(),
					plgnAttrs.getBkColor(),
					// polygon fill mode
					FillRule.EVEN_ODD);

			OrientedPolyPolygon outOpp;
			OpsPolyPolygon outPoppy;

			String bufferObjName =
				StringUtil.format(
					Res.IDS_BUFFER_OBJ_NAME_FORMAT_STR,
					m_formatter.mgFormatNum(info.getOffsetDistance(), 2),
					distUnits);

			if (bSingleObject)
			{
				bufferOpp = bufferThread.getBufferObjectsUnion();

				DrawingObject geomObject =
					((DrawingMapLayer) layer).createDrawingObject(
						bufferObjName, Res.noXlt(""));

				outPoppy = bufferOpp.getPolyPolygon();
				outPoppy.useEdgePen(edgePen);
				outPoppy.useBrush(fillPen);

				geomObject.appendObject(outPoppy, bufferOpp.getExtent());

				layer.appendObject(geomObject);
			}
			else
			{
				bufferPoppy = bufferThread.getBufferObjects();

				for (int i = 0; i < bufferPoppy.size(); i++)
				{
					outOpp = (OrientedPolyPolygon) bufferPoppy.elementAt(i);

					DrawingObject geomObject =
						((DrawingMapLayer) layer).createDrawingObject(
							bufferObjName, Res.noXlt(""));

					outPoppy = outOpp.getPolyPolygon();
					outPoppy.useEdgePen(edgePen);
					outPoppy.useBrush(fillPen);

					geomObject.appendObject(outPoppy, outOpp.getExtent());

					layer.appendObject(geomObject);
				}
			}
		}

		if (useBuffer)
		{
			model.notifyCurrentMapEvent();
			queueDrawingModel();
			this.repaint();
		}
		else
		{
			// Delete the layer if necessary.

			if (isNewLayer)
			{
				model.deleteLayer(layer);
			}
		}

		// On failure this returns an empty name rather than null, the same as when the layer name
		// is rejected.
		return (useBuffer) ? layer.getName() : Res.noXlt("");
	}

	public void getPointSendAction(ActionEvent e)
	{
		// The first action parameter is the report URL; the report runs
		// on the point the user picks next.

		String actionCommand = e.getActionCommand();
		String popupCommand  =
			actionCommand.substring(MapViewPopupMenu.GET_POINT_SEND.length());

		String reportUrl = getActionParam(popupCommand, 0);

		String postData = "";

		if (reportUrl == null)
			return ;

		// split off the query string as post data

		int index = reportUrl.indexOf(Res.noXlt("?"));

		// The URL is split only when '?' has text after it. A trailing '?' stays in the URL and no
		// post data is sent.
		if (index != -1 && index != reportUrl.length()-1)
		{
			postData  = reportUrl.substring(index+1);
			reportUrl = reportUrl.substring(0,index);
		}

		MwfReport reportRunner =
			new MwfReport(
				reportUrl,
				postData,
				Res.noXlt(""));

		// This arms point picking, so the report runs on the user's next click rather than now.
		m_pointPickHandler.setReport(reportRunner);
		m_pointPickHandler.setMouseHandlerCB(new DigitizeReportCallback(this));		
		setMouseHandler(m_pointPickHandler);
	}

	public String getActionParam(String actionString, int index)
	{
		// Returns the parameter at the given index of a comma separated list;
		// a backslash escapes a comma. Returns null if there is no such parameter.
		String arg = actionString;
		// Each pass strips one comma-delimited field off the front, so the loop runs index + 1
		// times and the last field cut off is the one asked for. For "a,b\,c,d" with index 1, the
		// first pass cuts "a" and the second cuts "b\,c", which after unescaping becomes "b,c".
		++index;

		try
		{
			while (index > 0)
			{
				boolean nonEscapedComma = false;
				int len = actionString.length();

				for (int i = 0; i < len; i++)
				{
					// A backslash before a comma skips that comma so it stays part of the field. A
					// backslash before any other character, or as the last character, is left for
					// unescapeStr to handle.
					if (actionString.charAt(i) == Res.noXlt('\\') && (i != (len - 1)))
					{
						if (actionString.charAt(i + 1) != Res.noXlt(','))
						{
							continue;
						}
						else
						{
							i++;
							continue;
						}
					}

					if (actionString.charAt(i) == Res.noXlt(','))
					{
						if (i != 0)
						{
							arg = actionString.substring(0, i);
						}
						else
						{
							arg = Res.noXlt("");
						}
						actionString = actionString.substring(i+1);
						nonEscapedComma = true;
						break;
					}
				}

				// When no unescaped comma is left, the rest of the string counts as a field only
				// if it is the one asked for. Asking past the end returns null.
				if (!nonEscapedComma)
				{
					// this is the last parameter
					if (index == 1)
					{
						arg = actionString;
					}
					else
					{
						return null;
					}
				}
				--index;
			}

			// Trimming happens before quote removal, so a quoted field may carry inner spaces, as
			// in " \" x \" " giving " x ".
			arg = arg.trim();
			arg = StringUtil.unescapeStr(arg);

			// remove outer quotes if necessary
			int len = arg.length();
			// Each quote is removed on its own, so a lone leading or trailing quote is dropped
			// too. A field that is just one quote leaves an empty string by the time the second
			// check runs, which throws, and the catch then returns null.
			if (len != 0)
			{
				if (arg.charAt(0) == Res.noXlt('\"'))
				{
					arg = arg.substring(1);
				}

				if (arg.charAt(arg.length()-1) == Res.noXlt('\"'))
				{
					arg = arg.substring(0, arg.length()-1);
				}
			}
		}
		catch(Exception e) // swallow exceptions...
		{
			// Any parsing failure, including a null actionString, is reported to callers as a
			// missing parameter.
			arg =null;
		}
		return arg;
	}
}
