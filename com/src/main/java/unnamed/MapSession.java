package unnamed;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
  * *****************************************************************************
  * Main map class.
  */
public class MapSession extends SortedItemList
{
	/**
	 * Visible bounds in world coordinates.
	 */
	public DoubleRectangle2 viewport = new DoubleRectangle2();
	/**
	 * Map label.
	 */
	public String label = Messages.identity("");
	/**
	 * Map context.
	 */
	public MapDocument mapContext;
	/**
	 * Sequence number tracking generated queries.
	 */
	public int sequenceNumber = 57005;
	/**
	 * Number format for this locale.
	 */
	public NumberFormat numberFormat = NumberFormat.getInstance();
	/**
	 * Event listeners.
	 */
	public Vector listeners = new Vector<Cancellable>(10);
	/**
	 * Time stamp.
	 */
	public long timestamp = -1;
	/**
	 * If true, map is busy loading layers.
	 */
	public boolean busy = false;
	/**
	 * Screen-to-world transform.
	 */
	public ViewTransform2 transform = new ViewTransform2();
	/**
	 * Screen bounds.
	 */
	public FloatRectangle2 screenBounds = new FloatRectangle2(0.0f, 0.0f,
	        0.0f, 0.0f);
	/**
	 * Operation mode.
	 */
	public int mode = 0;
	public Vector results;
	/**
	 * Address.
	 */
	public ParameterSet address = new ParameterSet();
	/**
	 * Group of in memory drawables.
	 */
	public LayerGroup dataCache = new LayerGroup();
	/**
	 * Accumulation of drawable regions.
	 */
	public BoundingTree drawBuffer = new BoundingTree();
	/**
	 * Hint Text.
	 */
	public PairQueue statusBar = new PairQueue();
	/**
	 * Overlay.
	 */
	public Settings2 overlay = null;
	/**
	 * Request results cache.
	 */
	public ResultCache resultCache;
	/**
	 * System requestor.
	 */
	public UrlRequestQueue requestor = new UrlRequestQueue();
	/**
	 * Count of download pending callbacks.
	 */
	public int pendingCount = 0;
	/**
	 * Load state.
	 */
	public ToggleState loadState;
	/**
	 * View callback.
	 */
	public Callback view;
	/**
	 * Geometry overlays.
	 */
	public Vector annotations = new Vector<Annotation>(10);
	/**
	 * Lock guarding map document initialization.
	 */
	public static final Object syncLock = new Object();

	/**
	 * Utility constructor.
	 * @param requestor System requestor.
	 * @param data Map data.
	 * @param enabled True if map enabled in display.
	 * @param serviceName Map service name.
	 * @param clientInfo Client identification.
	 * @exception FormatException Map context is corrupted.
	 */
	public MapSession(UrlRequestQueue requestor, ByteVector2 data, boolean enabled,
	        String serviceName, Metadata clientInfo) throws FormatException
	{
		this.loadState = new ToggleState();
		this.requestor = requestor;
		mapContext = new MapDocument(data);
		// Document initialization is serialized across all sessions through this static lock.
		synchronized (syncLock)
		{
			mapContext.init(new Progress());
		}
		this.clientInfo = clientInfo;
		MapDefinition mapDef = getMapModel();
		setServiceName(serviceName);
		setEnabled(enabled);
		mapDef.setEnabled(enabled);
		// The layers and annotations are read from mapContext, so they must be loaded after init
		// and after the model is set up.
		loadItems();
		loadAnnotations();
		resultCache = new ResultCache();
		// The session is marked active only once loading has finished. clear2 reverses this first.
		loadState.setActive(true);
	}

	/**
	 * Assigns map view callback.
	 * @param view View.
	 */
	public void setView(Callback view)
	{
		this.view = view;
	}

	/**
	 * Returns map view callback.
	 * @return View.
	 */
	public Callback getView()
	{
		return view;
	}

	/**
	 * Returns map loading state.
	 * @return State.
	 */
	public ToggleState getLoadState()
	{
		return loadState;
	}

	/**
	 * Replaces an item in sorted list.
	 * @param item Map item.
	 */
	public void replaceItem(MapLayer2 item)
	{
		// Removing and then inserting puts an item back at its sorted position after a change to
		// its sort key.
		super.removeItem(item);
		super.insertSorted(item);
	}
	
	/**
	 * Returns enumeration of map items.
	 * @return Item enumeration.
	 */
	public Enumeration itemEnumeration()
	{
		Vector objEnum = new Vector<MapLayer2>(100);
		objEnum = getItems();
		return objEnum.elements();
	}

	/**
	 * Loads layers.
	 */
	public void loadItems()
	{
		LayerList dataSource = mapContext.getDataSource();
		int itemCount = dataSource.getLayerCount();
		int j = 0;
		for (int i = 0; i < itemCount; i++)
			super.insertSorted(MapLayer2.createLayer(this,
			        dataSource.getLayer(i)));
	}

	/**
	 * Loads annotations.
	 */
	public void loadAnnotations()
	{
		MapGroups groups = mapContext.getGroups();
		int groupCount = groups.getCount();
		for (int i = 0; i < groupCount; i++)
		{
			Annotation annotation = Annotation.create(this, groups.getGroup(i));
			annotations.addElement(annotation);
		}
	}

	/**
	 * Returns data extent.
	 * @return Extent descriptor.
	 */
	public DoubleRectangle2 getViewport()
	{
		return viewport;
	}

	/**
	 * Clears instance resources.
	 */
	public void clear2()
	{
		// Deactivation comes first, and every reference is dropped after it. Any method that reads
		// mapContext or transform will fail after this call.
		loadState.setActive(false);
		super.clear();
		dataCache.clearItems();
		mapContext.getDataSource().clearLayers();
		mapContext = null;
		viewport = null;
		if (listeners != null)
			listeners.clear();
		transform = null;
		screenBounds = null;
		if (results != null)
			results.clear();
		address = null;
		dataCache = null;
		drawBuffer = null;
		statusBar = null;
		overlay = null;
		resultCache = null;
		requestor = null;
		loadState = null;
		view = null;
		if (annotations != null)
			annotations.clear();
		extent = null;
		System.gc();
	}

	/**
	 * Returns map model.
	 * @return Model descripor.
	 */
	public MapDefinition getMapModel()
	{
		return mapContext.getLayers();
	}

	/**
	 * Returns true if the map uses an identity projection.
	 * @return True if the projection is an identity projection.
	 */
	public boolean isAreaSelected()
	{
		return getMapModel().getProjection().getProjectionImpl() instanceof IdentityProjection;
	}

	/**
	 * Returns source projection.
	 * @return Model descriptor.
	 */
	public ColorTableReader getProjection()
	{
		return mapContext.getSettings();
	}

	/**
	 * Returns group set.
	 * @return Group descriptor.
	 */
	public MapGroups getFeatureSet()
	{
		return mapContext.getGroups();
	}

	/**
	 * Returns report set.
	 * @return Report descriptor.
	 */
	public MapReports getFilterSet()
	{
		return mapContext.getReports();
	}

	/**
	 * Returns result list.
	 * @return Result descriptor.
	 */
	public ResultList getLayerOptions()
	{
		return mapContext.getZoomGoto();
	}

	/**
	 * Returns true if the enumerated item is seleted by a report.
	 * @param itemEnum Enumeration of map layers.
	 * @param report Report.
	 * @return True if layer is selected.
	 */
	public boolean matchesFilter(Enumeration itemEnum, Report report)
	{
		// A report whose state is ON matches without looking at any layer. Otherwise it matches if
		// any enumerated layer's name equals one of its attribute names, ignoring case.
		if (report.getState() == BinaryFlag.ON)
			return true;
		while (itemEnum.hasMoreElements())
		{
			MapLayer2 selectedItem = (MapLayer2) itemEnum.nextElement();
			for (int j = 0; j < report.getAttributeCount(); j++)
			{
				ReportAttribute attribute = report.getAttribute(j);
				if (selectedItem.getName().equalsIgnoreCase(
				        attribute.getName()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns number of sets that match the selection set.
	 * @param itemSet Selected layers.
	 * @param sets Reports that match layers.
	 * @return Matching report count.
	 */
	public int collectMatches(SelectionSet itemSet, Vector sets)
	{
		int setCount = 0;
		MapReports reports = getFilterSet();
		for (int i = 0; i < reports.getCount(); i++)
		{
			// A fresh enumeration is needed for every report, because matchesFilter uses up the
			// one it is given.
			Enumeration itemEnum2 = itemSet.classes();
			Report report = reports.getReport(i);
			if (matchesFilter(itemEnum2, report))
			{
				sets.addElement(report);
				setCount++;
			}
		}
		return setCount;
	}

	/**
	 * Latest result set.
	 * @param results Current results.
	 */
	public void setResults(Vector results)
	{
		this.results = results;
	}

	/**
	 * Returns latest result set.
	 * @return Latest result set.
	 */
	public Vector getResults()
	{
		return results;
	}

	/**
	 * Returns current address.
	 * @return Address.
	 */
	public ParameterSet getAddress()
	{
		return address;
	}

	/**
	 * Assign current address.
	 * @param address Address.
	 */
	public void setAddress(ParameterSet address)
	{
		this.address = address;
	}

	/**
	 * Returns hint pairs.
	 * @return Hint group.
	 */
	public PairQueue getStatusBar()
	{
		return statusBar;
	}

	/**
	 * Returns current sequence number.
	 * @return Sequence number.
	 */
	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	/**
	 * Returns extra map data.
	 * @return Extra data descriptor.
	 */
	public MapExtras getDataSource()
	{
		return mapContext.getExtras();
	}

	/**
	 * Returns current view scale.
	 * @return Display scale.
	 */
	public double getScale()
	{
		return mapContext.getLayers().getProjection().unitScale;
	}

	/**
	 * Returns current map bounds.
	 * @return Map bounds.
	 */
	public DoubleRectangle2 getViewportSnapshot()
	{
		return viewport;
	}

	/**
	 * Returns window bounds.
	 * @return Window bounds.
	 */
	public FloatRectangle2 getScreenBounds()
	{
		return screenBounds;
	}

	/**
	 * Returns integrated display mode.
	 * @return Always false.
	 */
	public boolean isInteractive()
	{
		return false;
	}

	/**
	 * Returns current map configuration.
	 * @return Configuration.
	 */
	public SymbolDefs2 getConfiguration()
	{
		return mapContext.getSymbols();
	}

	/**
	 * Returns item overlay.
	 * @return Overlay handle.
	 */
	public Settings2 getOverlay()
	{
		return overlay;
	}

	/**
	 * Assign item overlay.
	 * @param projection Input source cache.
	 */
	public void setOverlaySource(MapSettings projection)
	{
		overlay = new Settings2(projection);
	}

	/**
	 * Returns result cache.
	 * @return Item cache.
	 */
	public ResultCache getResultCache()
	{
		return resultCache;
	}

	/**
	 * Updates from the hierarchy to the physical device.
	 * @param grx Device context.
	 * @param mediaTool User interface.
	 * @param updateData Requestor.
	 */
	public void renderItems(Renderer grx, Callback mediaTool,
	        CallbackWorker updateData)
	{
		dataCache.clearItems();
		drawBuffer = new BoundingTree();
		for (Enumeration itemEnum = itemEnumeration(); itemEnum
		        .hasMoreElements();)
		{
			MapLayer2 selectedItem = (MapLayer2) itemEnum.nextElement();
			if (selectedItem.isShownIn(mediaTool))
			{
				selectedItem.addRegions(drawBuffer, mediaTool, grx);
			}
		}

		Vector itemList = getItems();

		MapLayer2 selectedItem;
		// Layers are drawn from the end of the sorted list to the front.
		for (int i = itemList.size(); --i >= 0;)
		{
			selectedItem = (MapLayer2) itemList.elementAt(i);
			if (selectedItem == null || !selectedItem.isShownIn(mediaTool))
				continue;
			boolean flag6 = true;
			if (filterLayer != null && filterLayer.length() > 0)
			{
				if (!selectedItem.getName().equals(filterLayer)
				        || !matchesCategory(selectedItem))
					flag6 = false;
			}
			if (flag6)
				selectedItem.draw(grx, mediaTool, updateData, dataCache,
				        drawBuffer);
		}
	}

	private boolean matchesCategory(MapLayer2 selectedItem)
	{
		if (selectedItem == null)
			return false;
		boolean match = true;
		MapGroupInfo group = selectedItem.getDataTable();
		// With no group name, or with no filter category, the layer counts as a match.
		if (group != null & filterCategory != null
		        && filterCategory.length() > 0)
		{
			String name = group.getName();
			if (name != null && name.length() > 0)
			{
				if (!name.equals(filterCategory))
					match = false;
			}
		}
		return match;
	}

	/**
	 * Returns map layer.
	 * @param itemName Layer name.
	 * @param filter Enables layer name filtering if true.
	 * @return Map layer.
	 */
	public MapLayer2 findItem(String itemName, boolean filter)
	{
		Enumeration itemEnum = getItems().elements();
		while (itemEnum.hasMoreElements())
		{
			MapLayer2 selectedItem = (MapLayer2) itemEnum.nextElement();
			if (filter)
			{
				if (selectedItem.getName().equalsIgnoreCase(itemName))
					return selectedItem;
			}
			else if (selectedItem.getName().equals(itemName))
				return selectedItem;
		}
		return null;
	}

	/**
	 * Returns map layer.
	 * @param itemName Layer name.
	 * @return Map layer.
	 */
	public MapLayer2 findItemByName(String itemName)
	{
		return findItem(itemName, false);
	}

	/**
	 * Adds an item to the map.
	 * @param selectedItem Map item.
	 */
	public void addItem(MapLayer2 selectedItem)
	{
		// The session list and the document's layer list are kept in step. removeItem changes both
		// only when the source is found in the document.
		super.insertSorted(selectedItem);
		mapContext.getDataSource().addLayer(selectedItem.getSource());
	}

	/**
	 * Removes an item from map.
	 * @param selectedItem Selection model.
	 */
	public void removeItem(MapLayer2 selectedItem)
	{
		LayerList model = mapContext.getDataSource();
		int index = model.indexOfLayer(selectedItem.getSource());
		if (index >= 0)
		{
			super.remove(selectedItem);
			model.removeLayer(index);
		}
	}

	/**
	 * Returns annotation matching a name in the map area.
	 * @param annotationName Annotation name.
	 * @param filter Match type.
	 * @return Matching annotation.
	 */
	public Annotation findAnnotation(String annotationName, boolean filter)
	{
		Annotation annotation = null;
		for (int i = 0; i < annotations.size(); i++)
		{
			annotation = (Annotation) annotations.elementAt(i);
			if (filter)
			{
				if (annotation.getName().equalsIgnoreCase(annotationName))
					return annotation;
			}
			else if (annotation.getName().equals(annotationName))
				return annotation;
		}
		return null;
	}

	/**
	 * Builds an address search query.
	 * @param place Address parameters.
	 * @param mode Query mode.
	 * @return Query.
	 */
	public String buildAddressQuery(ParameterSet place, Header mode)
	{
		StringBuffer buffer = new StringBuffer();
		String client = buildHeader();
		buffer.append(Messages.identity("ITEM=ZOOMGOTOOBJECT"));
		buffer.append(client);
		buffer.append(Messages.identity("&SEQNO="));
		buffer.append(nextSequence());
		buffer.append(Messages.identity("&RTYPE=USADDRESS"));
		buffer.append(Messages.identity("&MAXZOOMGOTORETURN="));
		buffer.append(mode.getPort());
		buffer.append(Messages.identity("&ZIP="));
		buffer.append(SqlQuote.quote(place.path));
		buffer.append(Messages.identity("&ADDR="));
		buffer.append(SqlQuote.quote(place.units));
		buffer.append(Messages.identity("&CITY="));
		buffer.append(SqlQuote.quote(place.description));
		buffer.append(Messages.identity("&STATE="));
		buffer.append(SqlQuote.quote(place.format));
		if (!mode.getExtension().equals(""))
		{
			buffer.append(Messages.identity("&AKEY="));
			buffer.append(SqlQuote.quote(mode.getExtension()));
		}
		return buffer.toString();
	}

	/**
	 * Builds a query string for a zoom to item operation.
	 * @param place Location parameters.
	 * @param mode Query type.
	 * @return Query string.
	 */
	public String buildLocationQuery(ParameterSet place, Header mode)
	{
		StringBuffer buffer = new StringBuffer();
		String client = buildHeader();
		buffer.append(Messages.identity("ITEM=ZOOMGOTOLOCATION"));
		buffer.append(client);
		if (mode.getVersion() == ProtocolVersion.VERSION_1)
		{
			buffer.append(Messages.identity("&SEQNO="));
			buffer.append(nextSequence());
			buffer.append(Messages.identity("&TYPE="));
			buffer.append(1);
		}
		else
		{
			buffer.append(Messages.identity("&SEQNO="));
			buffer.append(nextSequence());
			buffer.append(Messages.identity("&TYPE="));
			buffer.append(2);
		}
		buffer.append(Messages.identity("&CATEGORY="));
		buffer.append(SqlQuote.quote(mode.getHost()));
		buffer.append(Messages.identity("&LOCATION="));
		buffer.append(SqlQuote.quote(place.label));
		int maxReturn = mode.getPort();
		buffer.append(Messages.identity("&MAXRETURN="));
		buffer.append(maxReturn);
		buffer.append(client);
		buffer.append(Messages.identity("&SQL="));
		buffer.append(SqlQuote.quote(mode.getUser()));
		buffer.append(Messages.identity("&DTASRC="));
		buffer.append(SqlQuote.quote(mode.getPassword()));
		if (mode.getExtension().length() > 0)
		{
			buffer.append(Messages.identity("&AKEY="));
			buffer.append(SqlQuote.quote(mode.getExtension()));
		}
		return buffer.toString();
	}

	/**
	 * Returns true for a well formed bounds string.
	 * @param bounds Viewing bounds as a string.
	 * @return True for a well formed bounds string.
	 */
	public boolean isValidBoundsString(String bounds)
	{
		if (bounds.length() == 0)
			return false;
		// With no comma the string is accepted. Otherwise the text after the second comma must
		// parse as an int equal to the current sequence number. A non-numeric tail makes
		// Integer.valueOf throw NumberFormatException.
		int ptIndex = bounds.indexOf(Messages.identity(","));
		if (ptIndex == -1)
			return true;
		String minStr = bounds;
		if (ptIndex == minStr.length() - 1)
			return false;
		minStr = minStr.substring(ptIndex + 1, minStr.length());
		ptIndex = minStr.indexOf(Messages.identity(","));
		if (ptIndex == -1 || ptIndex == minStr.length() - 1)
			return false;
		String maxStr = minStr.substring(ptIndex + 1, minStr.length());
		int seqNumber = Integer.valueOf(maxStr).intValue();
		if (seqNumber != getSequenceNumber())
			return false;
		return true;
	}

	/**
	 * Applies the map document's forward projection.
	 * @param x1 Source x coordinate.
	 * @param y1 Source y coordinate.
	 * @return Projected coordinates.
	 */
	public double[] toWorld(double x1, double y1)
	{
		double[] dest = new double[2];
		MapDefinition layers = mapContext.getLayers();
		mapContext.getProjection().project(x1, y1, dest);
		return dest;
	}

	/**
	 * Applies the map document's inverse projection.
	 * @param x1 Source x coordinate.
	 * @param y1 Source y coordinate.
	 * @return Unprojected coordinates.
	 */
	public double[] toScreen(double x1, double y1)
	{
		double[] dest = new double[2];
		MapDefinition layers = mapContext.getLayers();
		mapContext.getProjection().unproject(x1, y1, dest);
		return dest;
	}

	/**
	 * Transforms a world unit point to screen unit.
	 * @param b World unit point.
	 * @param a Output screen unit point.
	 */
	public void applyTransform(DoublePoint2 b, FloatPoint2 a)
	{
		transform.pointToScreen(b, a);
	}

	/**
	 * Transforms a world unit rectangle to screen unit.
	 * @param b World unit rectangle.
	 * @param a Output screen unit rectangle.
	 */
	public void applyTransform(DoubleRectangle2 b, FloatRectangle2 a)
	{
		transform.toScreen(b, a);
	}

	/**
	 * Transforms an screen unit rectangle to world unit.
	 * @param a Screen unit rectangle.
	 * @param b Output world unit rectangle.
	 */
	public void applyTransform(FloatRectangle2 a, DoubleRectangle2 b)
	{
		transform.toMap(a, b);
	}

	/**
	 * Transforms an screen unit point to world unit.
	 * @param a Screen unit point.
	 * @param b Output world unit point.
	 */
	public void applyTransform(FloatPoint2 a, DoublePoint2 b)
	{
		transform.pointToMap(a, b);
	}

	/**
	 * Assigns the operation mode.
	 * @param state Mouse mode.
	 */
	public void setMode(int state)
	{
		mode = state;
	}

	/**
	 * Loads a map layer from an input stream.
	 * @param data Stream byte descriptor.
	 * @param progress Load progress.
	 * @return Loaded layer.
	 * @throws FormatException Invalid layer data.
	 */
	public MapLayer2 loadItem(ByteVector2 data, Progress progress)
	        throws FormatException
	{
		Compiler helper = new Compiler(data);
		if (helper == null)
			return null;
		Object constraints = null;
		MapLayer3 layerData = null;
		MapLayer2 selectedItem = null;
		try
		{
			layerData = helper.compile(progress);
			if (layerData == null || (selectedItem = MapLayer2
			        .createLayer(this, layerData)) == null)
				throw new FormatException(CodeEnum16.ITEM_5);
			addItem(selectedItem);
			return selectedItem;
		}
		catch (FormatException ex)
		{
			throw ex;
		}
	}

	/**
	 * Returns map names connect to a feature.
	 * @param featureName Feature name.
	 * @param itemNames Item names.
	 */
	public void collectItemNames(String featureName, Vector itemNames)
	{
		Enumeration itemEnum = itemEnumeration();
		while (itemEnum.hasMoreElements())
		{
			MapLayer2 selectedItem = (MapLayer2) itemEnum.nextElement();
			if (featureName.equals(selectedItem.getLayerSettings().getFeatureName()))
			{
				itemNames.addElement(selectedItem.getName());
			}
		}
	}

	/**
	 * Returns nearest hit to a screen point.
	 * @param point Point of interest.
	 * @param extras User interface.
	 * @return Hit reference.
	 */
	public MapLabel findHit(DragHandle point, Callback extras)
	{
		final int ITEM_VISIBLE = 1;
		MapLayer2 selectedItem;
		MapLabel hit = null;
		int i = super.items.size() - 1;
		int actual_state = 1;
		// Hits are tested from the last layer to the first, and the first layer that returns a hit
		// wins.
		for (int j = i; j > -1; j--)
		{
			actual_state = 1;
			selectedItem = (MapLayer2) super.items.elementAt(j);
			if (filterLayer != null && filterLayer.length() > 0)
			{
				if (!selectedItem.getName().equals(filterLayer)
				        || !matchesCategory(selectedItem))
					actual_state = 0;
			}
			if (actual_state == ITEM_VISIBLE)
			{
				if (selectedItem.isRenderable())
				{
					hit = selectedItem.pickItem(point, extras);
					if (hit != null)
						return hit;
				}
			}
		}
		return hit;
	}

	/**
	 * Accumulates map objects within screen bounds.
	 * @param queryArea Hit data structure.
	 * @param result Accumulator list.
	 * @param mediaTool User interface.
	 */
	public void appendHits(Shape3 queryArea, Vector result,
	        Callback mediaTool)
	{
		final int ITEM_VISIBLE = 1;
		MapLayer2 selectedItem;
		Enumeration itemEnum = super.items.elements();
		while (itemEnum.hasMoreElements())
		{
			int actual_state = ITEM_VISIBLE;
			selectedItem = (MapLayer2) itemEnum.nextElement();
			if (filterLayer != null && filterLayer.length() > 0)
			{
				if (!selectedItem.getName().equals(filterLayer)
				        || !matchesCategory(selectedItem))
					actual_state = 0;
			}
			if (actual_state == ITEM_VISIBLE)
				selectedItem.queryItems(queryArea, result, mediaTool);
		}
	}

	/**
	 * Add a connection for receiving updates.
	 * @param receiver Update listener.
	 */
	public synchronized void addListener(Cancellable receiver)
	{
		listeners.addElement(receiver);
	}

	/**
	 * Removes an update listener.
	 * @param receiver Connection descriptor.
	 */
	public synchronized void removeListener(Cancellable receiver)
	{
		listeners.removeElement(receiver);
	}

	/**
	 * Fires a view update.
	 */
	public void fireEventStart()
	{
		ModeEvent event = ModeEvent.createMode0(this);
		fireEvent(event);
	}

	/**
	 * Fires a view update.
	 */
	public void fireEventEnd()
	{
		ModeEvent event = ModeEvent.createMode2(this);
		fireEvent(event);
	}

	/**
	 * Fires a view update.
	 */
	public void fireEventUpdate()
	{
		ModeEvent event = ModeEvent.createMode1(this);
		fireEvent(event);
	}

	/**
	 * Forwards a notification to all connections.
	 * @param event Notification detail.
	 */
	public void fireEvent(ModeEvent event)
	{
		Vector current;
		int i;
		synchronized (this)
		{
			// Listeners are copied under the lock and notified outside it, so a listener may add
			// or remove listeners during dispatch without disturbing this loop.
			current = (Vector) listeners.clone();
			i = 0;
		}
		for (; i < current.size(); i++)
		{
			Cancellable receiver = (Cancellable) current.elementAt(i);
			if (event.isMode0())
				receiver.handleMode0(event);
			else if (event.isMode1())
				receiver.handleMode1(event);
			else if (event.isMode2())
				receiver.handleMode2(event);
		}
	}

	/**
	 * Returns scale at a screen point.
	 * @param aPoint Screen location to test.
	 * @param dPoint Transformed point on projected bounds.
	 * @return Scale at location.
	 */
	public double computeScale(FloatPoint2 aPoint, DoublePoint2 dPoint)
	{
		DoubleRectangle2 extent = new DoubleRectangle2();
		FloatRectangle2 bounds = new FloatRectangle2();
		double[] internal = new double[2];
		double[] dest2 = new double[2];
		double[] orig = this.extent;
		// The stored extent holds the origin as {lat, lon}, so index 1 is passed first as x, in
		// the same way updateViewport orders its centre.
		coordSystem.getProjectionImpl().project(orig[1], orig[0], dest2);
		extent.x = dest2[0] - viewWidth / 2.0;
		extent.y = dest2[1] - viewHeight / 2.0;
		extent.width = viewWidth;
		extent.height = viewHeight;
		double aspect = extent.width / extent.height;
		if (aspect >= 1.0)
		{
			// The screen space is fixed at 16777215 units along the longer axis, centred on zero,
			// and the shorter axis is scaled by the aspect ratio. For example, with an aspect of
			// 2.0 the height is 16777215 / 2 and y runs from about -4194304 to +4194304.
			bounds.x = -8388608.0F;
			bounds.width = 16777215F;
			float h_2 = (float) (16777215D / aspect * 0.5D);
			bounds.y = -h_2;
			bounds.height = h_2 * 2.0F;
		}
		else
		{
			float w_2 = (float) (16777215D * aspect * 0.5D);
			bounds.x = -w_2;
			bounds.width = w_2 * 2.0F;
			bounds.y = -8388608.0F;
			bounds.height = 16777215F;
		}
		ViewTransform2 transform = new ViewTransform2();
		transform.setMapExtent(extent);
		transform.setScreenBounds(bounds);
		transform.pointToMap(aPoint, dPoint);
		FloatPoint2 point1 = new FloatPoint2(0.0F, 0.0F);
		DoublePoint2 dpoint1 = new DoublePoint2();
		double angle = 0.0D;
		FloatPoint2 point2 = new FloatPoint2(1.0F, 0.0F);
		DoublePoint2 dpoint2 = new DoublePoint2();
		transform.pointToMap(point1, dpoint1);
		transform.pointToMap(point2, dpoint2);
		// The result is the map-unit distance covered by one screen unit along x under a transform
		// built from the stored origin and size, not the live viewport.
		double dArc = Math.abs(dpoint2.x - dpoint1.x);
		double dScale = dArc;
		return dScale;
	}

	/**
	 * Recalculates the clipping bounds.
	 */
	public void updateViewport()
	{
		double[] convert = new double[2];
		double[] dest = new double[2];
		MapDefinition layers = mapContext.getLayers();
		double[] center = layers.getOrigin();
		mapContext.getProjection().project(center[1], center[0], dest);
		viewport.x = dest[0] - layers.getEasting() / 2.0;
		viewport.y = dest[1] - layers.getNorthing() / 2.0;
		viewport.width = layers.getEasting();
		viewport.height = layers.getNorthing();
		double aspect = viewport.width / viewport.height;
		if (aspect >= 1.0)
		{
			// These are the same screen bounds that computeScale derives, so the live transform
			// and computeScale agree on scale when the extents agree.
			screenBounds.x = -8388608.0F;
			screenBounds.width = 16777215F;
			float h_2 = (float) (16777215D / aspect * 0.5D);
			screenBounds.y = -h_2;
			screenBounds.height = h_2 * 2.0F;
		}
		else
		{
			float w_2 = (float) (16777215D * aspect * 0.5D);
			screenBounds.x = -w_2;
			screenBounds.width = w_2 * 2.0F;
			screenBounds.y = -8388608.0F;
			screenBounds.height = 16777215F;
		}
		transform.setMapExtent(viewport);
		transform.setScreenBounds(screenBounds);
	}

	/**
	 * Renders all layers.
	 * @param grx Output device.
	 * @param mediaTool User interface.
	 * @param updateData Requestor to receive new items.
	 * @param updateMode Mode of operation.
	 */
	public synchronized void renderAll(Renderer grx, Callback mediaTool,
	        CallbackWorker updateData, boolean updateMode)
	{
		final int ITEM_VISIBLE = 1;
		if (mapContext == null)
			return;
		// The pending counter starts again at zero for each full render.
		pendingCount = 0;
		Enumeration enum4 = getItems().elements();
		while (enum4.hasMoreElements())
		{
			MapLayer2 selectedItem = (MapLayer2) enum4.nextElement();
			// Flags are reset before grouping and requesting, because the wait loop below depends
			// on setVisible(false) having run first for every layer.
			selectedItem.resetRetries();
			selectedItem.setVisible(false);
		}
		Enumeration handleList = groupItemsByName(mediaTool);
		while (!updateData.isCancelled() && handleList.hasMoreElements())
		{
			Vector itemTable = (Vector) handleList.nextElement();
			requestBatches(itemTable, mediaTool);
		}
		Enumeration itemEnum = getItems().elements();
		while (!updateData.isCancelled() && itemEnum.hasMoreElements())
		{
			MapLayer2 selectedItem = (MapLayer2) itemEnum.nextElement();
			// A layer whose visible flag is still set is waiting on an earlier load. This method
			// is synchronized, so wait(500) releases the monitor and polls every half second until
			// the flag clears or the update is cancelled.
			while (!updateData.isCancelled() && selectedItem.isVisible())
			{
				mediaTool.setStatus(Messages.waitingStatus);
				busy = true;
				try
				{
					wait(500);
				}
				catch (InterruptedException ex)
				{

				}
			}
			if (updateData.isCancelled())
				break;
			mediaTool.setStatus(Messages.loadingStatus);
			String itemName = selectedItem.getName();

			// This is always true. Without a filter layer every layer is prepared.
			boolean visible = ITEM_VISIBLE == ITEM_VISIBLE;
			if (filterLayer != null && filterLayer.length() > 0)
			{
				if (selectedItem.getName().equals(filterLayer)
				        && matchesCategory(selectedItem))
					visible = true;
				else
					visible = false;
			}

			if (visible)
			{
				if (customParams != null && customParams.length() > 0)
				{
					projectItem(selectedItem);
				}
				selectedItem.onPrepare(grx, mediaTool, updateData,
				        updateMode);
			}
		}
		// Rendering is skipped after cancellation, but endRendering and the update event always
		// fire.
		if (!updateData.isCancelled())
			renderItems(grx, mediaTool, updateData);
		mediaTool.endRendering();
		fireEventUpdate();
	}

	/**
	 * Reprojects a layer's geometry from the stored coordinate system to the
	 * map projection.
	 * @param selectedItem Mapping object to reproject.
	 */
	public void projectItem(MapLayer2 selectedItem)
	{
		// Only hidden, projectable layers are reprojected, and only when coordSystem has been set
		// by updateFromMapState and its code differs from the map projection code (compared
		// without regard to case).
		if (!selectedItem.isHidden() || coordSystem == null
		        || selectedItem.getKind() == LayerKind.NON_PROJECTABLE)
			return;
		String local_proj = mapContext.getLayers().getProjection()
		        .toProjectionInfo().code;
		if (coordSystem.toProjectionInfo().code.equalsIgnoreCase(local_proj))
			return;
		Vector items = selectedItem.getItems();
		boolean bold = selectedItem.getLayerSettings().isActive();
		// Layer settings are made active for the duration of the rewrite and restored afterwards
		// only if they were inactive when the method began.
		if (!bold)
			selectedItem.getLayerSettings().setActive(true);
		Vector v, ind;
		for (int i = 0; i < items.size(); i++)
		{
			double dscale = 0.0;
			MapLabel label = (MapLabel) items.get(i);

			int partCount = label.getPartCount();

			for (int pinx = 0; pinx < partCount; pinx++)
			{

				v = new Vector();
				ind = new Vector();
				int parts[] =
				{ 0 };
				DoublePoint2 d = new DoublePoint2(0.0, 0.0);
				FloatPoint2 point = new FloatPoint2();

				label.getOutline(v, ind, parts, pinx);

				// Each vertex is taken from screen units back to map units, unprojected from
				// coordSystem, projected into the map projection, and converted back to screen
				// units. The points in v are written in place.
				for (int k = 0; k < v.size(); k++)
				{
					d.x = ((DoublePoint2) v.get(k)).x;
					d.y = ((DoublePoint2) v.get(k)).y;
					applyTransform(d, point);
					double[] projLataLong = new double[2];
					dscale = computeScale(point, d);
					coordSystem.getProjectionImpl().unproject(d.x, d.y,
					        projLataLong);
					double latlon[] = toWorld(projLataLong[1],
					        projLataLong[0]);
					applyTransform(new DoublePoint2(latlon[0], latlon[1]),
					        point);
					((DoublePoint2) v.get(k)).x = point.x;
					((DoublePoint2) v.get(k)).y = point.y;
				}
				// The scale passed on is the ratio of the scale at the last vertex to the label's
				// own scale, so sizes of points and text follow the change.
				scaleGeometry(v, dscale / label.getScale(), pinx, label);
			}
			label.refresh();
		}
		if (!bold)
			selectedItem.getLayerSettings().setActive(false);
	}

	/**
	 * Scales geometry.
	 * @param vec Vector of points.
	 * @param scale New scale.
	 * @param index Element index.
	 * @param label Associate label.
	 * @return Number of parts changed.
	 */
	public int scaleGeometry(Vector vec, double scale, int index, MapLabel label)
	{
		int partCount = 0;
		int size = vec.size();
		MapNode node = label.getNode(index);
		for (int i = 0; i < size; i++)
		{
			// A part with no node is skipped entirely and partCount stays 0.
			if (node == null)
				continue;
			Object g = null;
			if (node instanceof PlacedItem)
			{
				FloatPoint2 p = new FloatPoint2(0, 0);
				p.x = (float) ((DoublePoint2) vec.get(i)).x;
				p.y = (float) ((DoublePoint2) vec.get(i)).y;
				((PlacedItem) node).setOrigin(p);
				float[] eX = new float[1], eY = new float[1];
				eX[0] = 0;
				eY[0] = 0;
				((PlacedItem) node).getExtent(eX, eY);
				eX[0] = (float) (eX[0] * scale);
				eY[0] = (float) (eY[0] * scale);
				((PlacedItem) node).setExtent(eX[0], eY[0]);
			}
			else if (node instanceof TextLabel)
			{
				FloatPoint2 p = new FloatPoint2(0, 0);
				p.x = (float) ((DoublePoint2) vec.get(i)).x;
				p.y = (float) ((DoublePoint2) vec.get(i)).y;
				((TextLabel) node).setPosition(p);
				float ht = ((TextLabel) node).getStyle().getHeight();
				((TextLabel) node).getStyle().setHeight((float) (ht * scale));
			}
			else if (node instanceof Curve)
			{
				((Polyline) ((Curve) node)).xPoints[i] = (float) ((DoublePoint2) vec
				        .get(i)).x;
				((Polyline) ((Curve) node)).yPoints[i] = (float) ((DoublePoint2) vec
				        .get(i)).y;
			}
			else if (node instanceof CompositeShape)
			{
				CompositeShape shape = (CompositeShape)node;
				partCount = shape.getPartCount();
				int offset = 0;
				for (int j = 0; j < partCount; j++)
				{
					int nPoints = shape.pointCountOf(j);
					for (int k = 0; k < nPoints; k++)
					{
						// Composite nodes take points in order from a single flat vector. The
						// guard stops early if the vector holds fewer points than the shape.
						if (offset < vec.size())
						{
							FloatPoint2 p = new FloatPoint2(0, 0);
							p.x = (float) ((DoublePoint2) vec.get(offset)).x;
							p.y = (float) ((DoublePoint2) vec.get(offset)).y;
							shape.setPoint(j,k,p);
							offset++;
						}
					}
				}
			}
			else if (node instanceof Polyline)
			{
				((Polyline)node).xPoints[i] = (float) ((DoublePoint2) vec.get(i)).x;
				((Polyline)node).yPoints[i] = (float) ((DoublePoint2) vec.get(i)).y;
			}
			else if (node instanceof ElementGroup)
			{
				ElementGroup shape = (ElementGroup)node;
				partCount = shape.getElementCount();
				int offset = 0;
				for (int j = 0; j < partCount; j++)
				{
					int nPoints = shape.getPointCount(j);
					for (int k = 0; k < nPoints; k++)
					{
						if (offset < vec.size())
						{
							FloatPoint2 p = new FloatPoint2(0, 0);
							p.x = (float) ((DoublePoint2) vec.get(offset)).x;
							p.y = (float) ((DoublePoint2) vec.get(offset)).y;
							shape.setPointAt(j,k,p);
							offset++;
						}
					}
				}
			}
		}
		return partCount;
	}

	/**
	 * Sets up data for fetch by layer.
	 * @param mediaTool User interface.
	 * @return Enumeration of separated lists.
	 */
	private Enumeration groupItemsByName(Callback mediaTool)
	{
		final Vector handleTable = new Vector();
		Vector itemTable = null;
		MapLayer2 selectedItem = null;
		Enumeration itemEnum = getItems().elements();
		while (itemEnum.hasMoreElements())
		{
			selectedItem = (MapLayer2) itemEnum.nextElement();
			if (selectedItem.needsRefresh(mediaTool))
			{
				// Layers that need a refresh are grouped by label, ignoring case. The label later
				// becomes the request URL base, so each group goes to one address.
				String label = selectedItem.getLabel();
				int i;
				for (i = 0; i < handleTable.size(); i++)
				{
					itemTable = (Vector) handleTable.elementAt(i);
					if (label.equalsIgnoreCase(((MapLayer2) itemTable
					        .firstElement()).getLabel()))
					{
						itemTable.addElement(selectedItem);
						break;
					}
				}
				if (i == handleTable.size())
				{
					itemTable = new Vector();
					itemTable.addElement(selectedItem);
					handleTable.addElement(itemTable);
				}
			}
		}
		return handleTable.elements();
	}

	/**
	 * Sends data requests in batches that fit the request size limit.
	 * @param batchList List to group into batches.
	 * @param mediaTool Parent tool.
	 */
	public void requestBatches(Vector batchList, Callback mediaTool)
	{
		Vector remainder;
		batchList = remainder = batchList;

		while (remainder.size() > 0)
		{
			String[] url = new String[1];
			byte[][] data = new byte[1][];
			// Each batch takes a fresh sequence number, which goes both into the query and into
			// the ResponseProcessor, so replies can be matched to their batch.
			final int seqnum = nextSequence();
			int packSize = buildRequest(url, data, remainder, mediaTool,
			        seqnum);
			// A count of 0 means even the bare request is too long. The first layer is then
			// dropped after the error is shown, so the loop always shrinks the remainder and ends.
			if (packSize == 0)
			{
				MessageDialog.showMessage(mediaTool.getParentComponent(),
				        Messages.errorTitle, Messages.errorMessage);
				remainder = subList(remainder, 1, remainder.size());
				continue;
			}
			Vector currentBatch = subList(remainder, 0, packSize);
			remainder = subList(remainder, packSize, remainder.size());

			final ResponseProcessor dataHandler = new ResponseProcessor(
			        this, currentBatch, seqnum, mediaTool);
			try
			{
				getRequestor().enqueue(dataHandler, url[0], data[0],
				        Operation.MAP_DATA);
			}
			catch (MalformedURLException ex)
			{
				String reason = StringUtil2.format(
				        Messages.malformedUrlMessage, (Object) new StringBuffer()
				                .append(url[0]).append(data[0])
				                .toString());
				MessageDialog.showMessage(mediaTool.getParentComponent(),
				        Messages.errorTitle, reason);
			}
		}
	}

	private Vector subList(Vector itemTable, int startIndex, int endIndex)
	{
		// The whole range returns the same Vector instance, not a copy. Callers must not expect a
		// separate list.
		if (startIndex == 0 && endIndex == itemTable.size())
			return itemTable;
		Vector result = new Vector(endIndex - startIndex);
		for (int i = startIndex; i < endIndex; i++)
			result.addElement(itemTable.elementAt(i));
		return result;
	}

	/**
	 * Builds a map data request.
	 * @param mapNames Output server URL.
	 * @param dataSet Output request body.
	 * @param importData Layers to request.
	 * @param importer User interface.
	 * @param seqUpdate Sequence number.
	 * @return Number of layers included in the request, 0 if none fits.
	 */
	public int buildRequest(String[] mapNames, byte[][] dataSet,
	        Vector importData, Callback importer, int seqUpdate)
	{
		boolean emptyHit = false;
		MapLayer2 selectedItem = (MapLayer2) importData.elementAt(0);
		boolean update = selectedItem.isSnapshot();
		mapNames[0] = selectedItem.getLabel();
		StringBuffer buffer = new StringBuffer();
		String client = buildHeader();
		buffer.append(Messages.identity("ITEM=MLDATA"));
		buffer.append(client);
		buffer.append(Messages.identity("&SEQNO="));
		buffer.append(seqUpdate);
		buffer.append(Messages.identity("&PREC=24"));
		buffer.append(Messages.identity("&RELCOORDS=1"));
		buffer.append(Messages.identity("&MWIN="));
		buffer.append(SqlQuote.quote(URLEncoder.encode(importer
		        .getMapWindow().toString())));
		buffer.append(Messages.identity(","));
		DoubleRectangle2 dataBounds = getViewportSnapshot();
		// Snapshot layers ask for the full viewport, and the others ask only for the part inside
		// the visible extent.
		if (!update)
			dataBounds = dataBounds.intersection(importer.getVisibleExtent());
		if (customParams != null && customParams.length() > 0)
		{
			buffer.append(customParams);
		}
		else
		{
			buffer.append(formatNumber(dataBounds.x, 15));
			buffer.append(Messages.identity(","));
			buffer.append(formatNumber(dataBounds.y, 15));
			buffer.append(Messages.identity(","));
			buffer.append(formatNumber(dataBounds.x + dataBounds.width, 15));
			buffer.append(Messages.identity(","));
			buffer.append(formatNumber(dataBounds.y + dataBounds.height, 15));
		}
		buffer.append(Messages.identity("&MWINPIX="));
		buffer.append(formatNumber(importer.getPixelWidth(), 0));
		buffer.append(Messages.identity(","));
		buffer.append(formatNumber(importer.getPixelHeight(), 0));
		if (getMapModel() != null)
		{
			Color color = getMapModel().getColor();
			buffer.append(Messages.identity("&MWINBKCLR="));
			buffer.append(color.getRed());
			buffer.append(Messages.identity(","));
			buffer.append(color.getGreen());
			buffer.append(Messages.identity(","));
			buffer.append(color.getBlue());
		}
		String project_info = buildSystemParams();
		buffer.append(project_info);
		int limit = getRequestor().getTimeout(Operation.MAP_DATA);
		String url = new StringBuffer().append(mapNames[0]).append(
		        Messages.identity("?")).append(buffer).toString();
		url = UrlRequestQueue.encode(url);
		int length = url.length();
		// The URL alone, before any layer query is added, already exceeds the requestor limit for
		// this operation, so 0 tells the caller that nothing fits.
		if (length > limit)
			return 0;
		int i;
		// Layer queries are appended until the running encoded length passes the limit, and the
		// overflowing layer is left for the next batch. Only the first layer may overflow, and it
		// is then sent alone, so every call makes progress.
		for (i = 0; i < importData.size(); i++)
		{
			selectedItem = (MapLayer2) importData
			        .elementAt(i);
			String layerString = selectedItem.buildQuery(i, importer);
			byte[] binary = layerString.getBytes();
			length += UrlRequestQueue.encodeBytes(binary).length;
			if (length > limit)
			{
				if (i > 0)
					break;
				emptyHit = true;
			}

			buffer.append(layerString);
			if (emptyHit)
			{
				// A single layer that exceeds the limit is still sent alone
				i = 1;
				break;
			}
		}
		dataSet[0] = getRequestor().toRequestBody(buffer.toString());
		// The return value is how many leading entries of importData this request covers, and
		// requestBatches splits its list at this count.
		return i;
	}

	/**
	 * Returns requestor.
	 * @return Requestor.
	 */
	public UrlRequestQueue getRequestor()
	{
		return requestor;
	}

	/**
	 * Returns true if the system is busy.
	 * @return True if the system is busy.
	 */
	public boolean isBusy()
	{
		return busy;
	}

	/**
	 * Returns number of image items being loaded.
	 * @return Image item load count.
	 */
	public int getPendingCount()
	{
		return pendingCount;
	}

	/**
	 * Increments load count.
	 */
	public synchronized void incrementPendingCount()
	{
		pendingCount++;
	}

	/**
	 * Builds header portion of query string.
	 * @param all Include the tracking id if true.
	 * @return Query header.
	 */
	private String buildClientParams(boolean all)
	{
		StringBuffer param = new StringBuffer();
		param.append(Messages.identity("&CLIENT="));
		param.append(clientInfo.getAuthor());
		// The client value "MO" gets the extra "6." before the path.
		if (clientInfo.getAuthor().equals("MO"))
			param.append("6.");
		param.append(clientInfo.getPath());
		param.append(Messages.identity("&CLIENTID="));
		StringBuffer id = new StringBuffer(Long.toHexString(clientInfo.getSize()));
		// The client id is zero-padded on the left to 16 hex digits. For example, a size of 0xAB
		// becomes "00000000000000ab".
		for (; id.length() < 16; id.insert(0, Messages.identity('0')));
		param.append(SqlQuote.quote(id.toString()));
		if (all)
		{
			// The tracking id comes from the model's WKT and is left out when that is null or
			// empty.
			String trackingID = getMapModel().getWkt();
			if (trackingID != null && trackingID.length() > 0)
			{
				param.append(Messages.identity("&TRACKINGID="));
				param.append(SqlQuote.quote(trackingID));
			}
		}
		return param.toString();
	}

	/**
	 * Builds header portion of query string.
	 * @return Header.
	 */
	private String buildHeader()
	{
		return buildClientParams(true);
	}

	/**
	 * Returns projection parameter string.
	 * @return Parameters.
	 */
	private String buildSystemParams()
	{
		ProjectionDef params = mapContext.getLayers().getProjection();
		StringBuffer param = new StringBuffer();
		param.append(Messages.identity("&MWCSYS="));
		param.append(SqlQuote.quote(params.datum));
		param.append(Messages.identity(","));
		param.append(SqlQuote.quote(params.projectionCode));
		param.append(Messages.identity(","));
		param.append(SqlQuote.quote(params.unitName));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.centerLongitude));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.centerLatitude));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.falseEasting));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.falseNorthing));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.scaleFactor));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.unitScale));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.scaleY));
		param.append(Messages.identity(","));
		param.append(formatNumber(params.scaleK));
		// Trailing zero parameters are omitted
		int i = params.params.length;
		while (--i >= 0 && params.params[i] == 0.0);
		for (int j = 0; j <= i; j++)
		{
			param.append(Messages.identity(","));
			param.append(formatNumber(params.params[j]));
		}
		param.append(Messages.identity("&MWELIP="));
		param.append(SqlQuote.quote(params.ellipsoidCode));
		param.append(Messages.identity(","));
		param.append(params.semiMajor);
		param.append(Messages.identity(","));
		param.append(params.semiMinor);
		return param.toString();
	}

	/**
	 * Returns default precision number format.
	 * @param value Number to format.
	 * @return Formatted string.
	 */
	private String formatNumber(double value)
	{
		return formatNumber(value, 8);
	}

	/**
	 * Returns the number as a string; the precision is not applied.
	 * @param value Number to format.
	 * @param precision precision.
	 * @return Formatted string.
	 */
	private String formatNumber(double value, int precision)
	{
		// The precision argument is ignored and the value is written in Java's default double
		// form.
		return new StringBuffer().append(Messages.identity("")).append(
		        value).toString();
	}

	/**
	 * Extracts next valid sequence number.
	 * @return Sequence number.
	 */
	private int nextSequence()
	{
		// This is pre-increment, so the first number issued is one more than the initial value.
		// isValidBoundsString compares against the last number issued.
		return ++sequenceNumber;
	}

	/**
	 * Returns minimum width in screen pixels.
	 * @param width Width to convert.
	 * @param units File units.
	 * @return Pixel width.
	 */
	public float computeMinPixelWidth(double width, String units)
	{
		width = UnitConverter.convertToMetersFromUnit(width, units);
		double w = width / getScale();
		DoublePoint2 dorigin = new DoublePoint2(0, 0);
		FloatPoint2 origin = new FloatPoint2();
		applyTransform(dorigin, origin);
		dorigin = new DoublePoint2(w, 0);
		FloatPoint2 point = new FloatPoint2();
		applyTransform(dorigin, point);
		float pixelWidth = Math.abs(point.x - origin.x);
		// Widths are never returned below 5 pixels.
		if (pixelWidth < 5.0F)
			pixelWidth = 5.0F;
		return pixelWidth;
	}

	/**
	 * Compares layer groups by scale, then by name.
	 * @param group1 First group.
	 * @param group2 Second group.
	 * @return Comparison value.
	 */
	public int compare(LayerGroup group1, LayerGroup group2)
	{
		// Groups are ordered by scale ascending, with ties broken by name ignoring case.
		if (group1.getScale() < group2.getScale())
			return -1;
		else if (group1.getScale() > group2.getScale())
			return 1;
		return group1.getName().toLowerCase().compareTo(
		        group2.getName().toLowerCase());
	}

	/**
	 * Returns true if the map is enabled.
	 * @return True if the map is enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Enables map service.
	 * @param enabled True enables the map view.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean enabled = true;
	public String serviceName = Messages.identity("");
	public Metadata clientInfo = null;
	public String filterLayer = null;
	public String filterCategory = null;
	public ProjectionDef coordSystem = null;
	public double extent[] ={ 0.0, 0.0 };
	public double viewWidth = 0.0;
	public double viewHeight = 0.0;

	// Custom map window bounds; replaces the computed bounds in data requests
	public String customParams = null;

	/**
	 * Sets up service name.
	 * @param serviceName Service name.
	 */
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	/**
	 * Assigns filter layer.
	 * @param filterLayer Layer to use.
	 */
	public void setFilterLayer(String filterLayer)
	{
		this.filterLayer = filterLayer;
	}

	/**
	 * Assigns filter category.
	 * @param filterCategory Category to use.
	 */
	public void setFilterCategory(String filterCategory)
	{
		this.filterCategory = filterCategory;
	}

	/**
	 * Stores the origin, size and projection of a map model.
	 * @param mapDef Map model.
	 */
	public void updateFromMapState(MapDefinition mapDef)
	{
		double[] ext = mapDef.getOrigin();
		extent[0] = ext[0];
		extent[1] = ext[1];
		viewWidth = mapDef.getEasting();
		viewHeight = mapDef.getNorthing();
		coordSystem = mapDef.getProjection();
	}

	/**
	 * Set custom map params
	 * @param params param string
	 */
	public void setCustomParams(String params)
	{
		// Don't allow use of custom parameters with LL84 maps
		ProjectionInfo pinfo = mapContext.getLayers().getProjection()
		        .toProjectionInfo();
		if (pinfo.code.equalsIgnoreCase(Messages.identity("LL84")))
		{
			customParams = null;
			return;
		}
		customParams = params;
	}

}
