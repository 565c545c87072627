/*
 * Assembles a map page: it copies the given model into its own base map, renders that map, and
 * lays out seven named elements in a fresh ElementList. rebuild and refresh(true) replace the
 * element list, render while the canvas render flags are locked, build the layout and ask the host
 * to arrange it. refresh then renders the elements when the host allows it and draws each one in
 * z-order. The key constants name the elements and must stay distinct, because the list rejects a
 * duplicate name.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

public class MapComposer {
	public static final String MAP_KEY = Messages.identity("mg_map");
	public static final String TITLE_KEY = Messages.identity("mg_title");
	public static final String LEGEND_KEY = Messages.identity("mg_legend");
	public static final String SCALEBAR_KEY = Messages.identity("mg_scalebar");
	public static final String NORTHARROW_KEY = Messages.identity("mg_northarrow");
	public static final String URL_KEY = Messages.identity("mg_url");
	public static final String TIMESTAMP_KEY = Messages.identity("mg_timestamp");
	public static final String EMPTY_TEXT = Messages.labelFontName;

	public ComposerHost host;
	public TextElement model;
	public PlotContext view;
	public ScaleInput context;
	public TextElement baseMap;
	public ElementList elements;
	public boolean paused;
	public Hashtable properties = new Hashtable();

	/**
	 * Registers itself with the host only after every field is set, so the host gets a fully built
	 * composer.
	 */
	public MapComposer(ComposerHost host, TextElement model, PlotContext view, ScaleInput context) {
		this.host = host;
		this.model = model;
		this.view = view;
		this.context = context;
		baseMap = new TextElement();
		baseMap.copyFrom(model);
		paused = false;
		elements = new ElementList(this);
		host.setComposer(this);
	}

	/**
	 * Nulls each field after disposing it, so a second call does nothing.
	 */
	public void dispose() {
		if (baseMap != null) {
			baseMap.dispose();
			baseMap = null;
		}
		if (elements != null) {
			elements.dispose();
			elements = null;
		}
	}

	public PlotContext getView() { return view; }
	public TextElement getBaseMap() { return baseMap; }
	public ScaleInput getContext() { return context; }
	public ElementList getElements() { return elements; }

	/**
	 * Z-orders set the drawing order, from 10 for MAP_KEY up to 70 for NORTHARROW_KEY;
	 * addElement's false result for a duplicate name is ignored.
	 */
	public boolean buildLayout(ElementList elements, TextElement view) {
		TextLabel2 title = new TextLabel2(TITLE_KEY);
		title.setText(view.getLabel());
		title.setFontName(EMPTY_TEXT);
		title.setWrap(true);
		title.setZOrder(30);
		title.setStyle(view.getTextFormat());
		elements.addElement(title);

		NorthArrow northArrow = new NorthArrow(NORTHARROW_KEY);
		northArrow.setZOrder(70);
		elements.addElement(northArrow);

		// Adjust northarrow properties
		MapCanvas viewer = getView().getMapCanvas();
		MapSession model = viewer.getMapModel();

		// PI/2 is kept when an area is selected or the probe yields no displacement; otherwise the
		// view center is mapped to screen, offset by 0.5, mapped back to world, and atan2 of the
		// world difference gives the angle.
		double angle = Math.PI / 2;
		if (!model.isAreaSelected()) {
			DoublePoint2 centerLoc = new DoublePoint2();
			DoublePoint2 northLoc = new DoublePoint2();
			DoubleRectangle2 bounds = viewer.getViewBounds();

			centerLoc.x = (bounds.x + bounds.x + bounds.width) / 2;
			centerLoc.y = (bounds.y + bounds.y + bounds.height) / 2;
			double[] centerPoint = new double[2];
			double[] northPoint = new double[2];
			double datum = 0.5;
			centerPoint = model.toScreen(centerLoc.x, centerLoc.y);
			northPoint = model.toWorld(centerPoint[1] + datum, centerPoint[0]);
			northLoc.x = northPoint[0];
			northLoc.y = northPoint[1];
			double dy = northLoc.y - centerLoc.y;
			double dx = northLoc.x - centerLoc.x;
			if (dx != 0 || dy != 0)
				angle = Math.atan2(dy, dx);
		}
		northArrow.setRotation(angle);

		TextLabel2 locator = new TextLabel2(URL_KEY);
		locator.setZOrder(40);
		locator.setText(getView().getMapCanvas().getUrl());
		locator.setFontName(EMPTY_TEXT);
		locator.setFontSize(14);
		elements.addElement(locator);

		TextLabel2 timestamp = new TextLabel2(TIMESTAMP_KEY);
		timestamp.setZOrder(50);
		timestamp.setFontName(EMPTY_TEXT);
		timestamp.setFontSize(14);
		// The timestamp is fixed at layout time, formatted in the default time zone with a long
		// date and a medium time.
		TimeZone tz = TimeZone.getDefault();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
		df.setTimeZone(tz);
		timestamp.setText(df.format(new Date()));
		elements.addElement(timestamp);

		MapElement scaleBar = new TickAxis(SCALEBAR_KEY);
		scaleBar.setZOrder(60);
		elements.addElement(scaleBar);

		MapElement map = new Ruler(MAP_KEY);
		map.setZOrder(10);
		elements.addElement(map);

		MapElement legend = new TreePainter(LEGEND_KEY);
		legend.setZOrder(20);
		elements.addElement(legend);

		return true;
	}

	/**
	 * Unlike refresh(true), returns the host's arrange result without rendering or drawing the
	 * elements.
	 */
	public boolean rebuild() {
		if (elements != null) {
			elements.dispose();
		}

		elements = new ElementList(this);

		MapCanvas viewer = getView().getMapCanvas();
		ModeSwitch renderFlags = viewer.getRenderFlags();

		// The flags stay locked only during the render; the finally block unlocks them even if
		// rendering throws.
		try {
			renderFlags.setLocked(true);
			viewer.host.getRenderer().renderMap(baseMap, view);
		}
		finally {
			renderFlags.setLocked(false);
		}

		buildLayout(elements, baseMap);

		return host.arrange();
	}

	/**
	 * With rebuildLayout false the existing elements are rendered and drawn again without being
	 * recreated; a failed arrange returns false before anything is drawn.
	 */
	public boolean refresh(boolean rebuildLayout) {
		MapCanvas viewer = getView().getMapCanvas();
		ModeSwitch renderFlags = viewer.getRenderFlags();

		if (rebuildLayout) {
			if (elements != null)
				elements.dispose();

			elements = new ElementList(this);

			try {
				renderFlags.setLocked(true);
				viewer.host.getRenderer().renderMap(baseMap, view);
			}
			finally {
				renderFlags.setLocked(false);
			}

			buildLayout(elements, baseMap);

			if (!host.arrange()) return false;
		}

		if (host.shouldRender()) {
			try {
				renderFlags.setLocked(true);
				viewer.host.getRenderer().renderElements(elements, view);
			}
			finally {
				renderFlags.setLocked(false);
			}
		}

		updateElements();
		return true;
	}

	/**
	 * Draws in sortedElements order, lowest z-order first, so higher layers paint over lower ones;
	 * elements with zero width or height are skipped, and each drawn one gets its background fill
	 * before its own render.
	 */
	public boolean updateElements() {
		for (Enumeration e = elements.sortedElements(); e.hasMoreElements(); ) {
			MapElement elem = (MapElement)e.nextElement();
			if (elem != null) {
				IntRect rect = elem.getBounds();
				if (rect.height() > 0 && rect.width() > 0) {
					elem.draw();
					elem.render();
				}
			}
		}
		return true;
	}

	/**
	 * An active result only updates the context text and returns true. Otherwise, when paused, it
	 * returns false without showing anything; when not paused it shows an error dialog with the
	 * result text and returns true only if the dialog was not confirmed.
	 */
	public boolean handleResult(BaseNode result) {
		if (result.isActive()) {
			context.setText(result.getText());
			return true;
		}

		if (isPaused()) return false;

		MapCanvas viewer = getView().getMapCanvas();
		ConfirmDialog dialog = new ConfirmDialog(viewer.getParentFrame(), Messages.errorTitle, result.getText());
		dialog.show();
		return !dialog.isConfirmed();
	}

	public void setPaused(boolean paused) { this.paused = paused; }
	public boolean isPaused() { return paused; }
}
