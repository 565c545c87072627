package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxMap;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thread which retrieves map image (if it was not produced yet), chops it up into tiles,
 * and exports those tiles asynchronously into the client.
 */

public class MapImageTask extends BaseMapTask
{
	//--------------------------------------------------------------------------------------------------------
	public static final String[] queryPrefixes = {Uniform.text("LAT="), Uniform.text("&LON="), Uniform.text("&WIDTH="), Uniform.text("&UNITS=")};
	/**
	 * Units value sent in the UNITS query parameter when the bounding box is geographic, so the
	 * width is in map coordinate units.
	 */
	public static final String MCS_UNITS = Uniform.text("MCS");
	/**
	 * Units value sent when the bounding box is projected; buildProjectedParams converts the
	 * extent to metres before it is used.
	 */
	public static final String M_UNITS = Uniform.text("M");
	/**
	 * Suffix removed from the base URL so it can be compared without case against the layer names
	 * in the map definition.
	 */
	public static final String MWF_EXTENSION = Uniform.text(".mwf");
    //--------------------------------------------------------------------------------------------------------

	public AbstractSession context = null;
	public TaskListener listener = null;
	public MapFrame frame = null;
	public String[] parameters = null;
	public int timeout = 30;
    public String url = null;
	public String baseUrl = null;
	public String bbox = null;
	public String mapDefinition = null;
	public boolean submitted = false;

	public boolean pdaMode = false;
	public boolean indexColorModel = false;	//To pass in INDEXCOLORMODEL to the map viewer
	public Image image = null;
	public boolean useCache = true;

	/** Create a map thread with a listener notified on completion or failure.
	 * @param context		the client container for this service
	 * @param listener	callback notified on completion or failure
	 * @param url	service URL
	 * @param bbox	bounding box of the request
	 */

	public MapImageTask(AbstractSession context, TaskListener listener, String url, String bbox, String mapDefinition, String baseUrl)
	{
		// The superclass sets the same fields; they are set again here because this class declares
		// its own fields with the same names, which hide the inherited ones.
		super(context, listener, url);
		this.context = context;
		this.listener = listener;
		this.timeout = context.getTimeout();
        this.url = url;
		this.bbox = bbox;
		this.mapDefinition = mapDefinition;
		String externalBase = baseUrl;
		// stripSuffix needs a non-null baseUrl, so a null base URL fails here with a
		// NullPointerException.
		externalBase = stripSuffix(externalBase, MWF_EXTENSION);
		this.baseUrl = externalBase;
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean isSubmitted() 
	{
		return submitted;
	}
	//--------------------------------------------------------------------------------------------------------

	/** Go get a map image, chop it all up into tiles, and stuff them all into the client
	 */
	public void run()
	{
		LogWriter writer = null;
		try 
		{
			// The writer is kept only for the start and completion log lines; if creating it
			// fails, the finally block still runs without it.
			writer = context.createStreamWith((byte) 0);
			writer.log( LoadBookmarkMessages.modelDispatchedMsg, url );
			loadWithErrorHandling();
		}
		finally 
		{
			// finally runs on success and on failure, so the frame is always left idle;
			// setBusy(false) also gives the viewer back to the pool if the frame was busy.
			if (frame != null) 
			{
				frame.setBusy(false);
			}
			// Notify the listener in all cases
			if (null != listener) 
			{
				// complete() is called after failure() when loading failed, so a listener receives
				// both calls for one failed task.
				listener.complete(this);
			}
			if ( writer != null )
			{
				writer.log( LoadBookmarkMessages.modelCompletedMsg, url );
			}
		}
	}
	//--------------------------------------------------------------------------------------------------------

	// Loads the map, reporting any failure to the context and the listener.
	public void loadWithErrorHandling() 
	{ 
		try
		{
			// On success the method returns here, and the failure reporting below is skipped.
			loadMap();
			return;
		}
		catch (ServiceException se)
		{
			context.bindRequest(se);
		}
		catch (Error t) 
		{
			context.bindRequest( new ServerException2( t, context.newException() ) );
		}
		catch (Exception t) 
		{
			context.bindRequest( new ServerException2( t, context.newException() ) );
		}
		// Reached only after a caught failure. The listener learns of it before the frame's layer
		// name is reset.
		if (null != listener)
		{
			listener.failure(this, context.getIdentifier());
		}
		if (frame != null)
		{
			// Resetting the layer name makes matchesLayer fail for the next request with the same
			// key, so the viewer is reconfigured instead of reusing a view that failed.
			frame.setLayerName(Messages.DEFAULT_LAYER);
		}
	} 
	//--------------------------------------------------------------------------------------------------------

	public void loadMap() throws ServiceException 
	{
		RedlineTool view = requestImage();
		if (view != null)
		{
			// Config must be applied before tiles are rendered, so the exported image includes the
			// marked features.
			applyConfig(view);
			if (useCache)
			{
				renderTiles(view);
			}
			MemoryMeter.usedMemory();
			// listener is used here without a null check, unlike in run(). If the listener does
			// not accept the task as pending, submitted stays false and no image is kept.
			if (!listener.pending(this))
			{
				return;
			}
			submitted = true;
			if (!useCache)
			{
				// When tiling is off (ENCODEIMAGE=FALSE), the raw display image is kept for
				// getImage() instead of being exported.
				image = view.getDisplay().getImage();
			}
		}
	}
	//--------------------------------------------------------------------------------------------------------

	public Image getImage()
	{
		return image;
	}
	//--------------------------------------------------------------------------------------------------------

	public TitledMapView requestImage() throws ServiceException
	{
		ViewerPool pool = ViewerPool.getInstance();
		int width = ((MapRequest)context).getWidth();
		int height = ((MapRequest)context).getHeight();
		
		int mode = ((MapRequest)context).getMode();
		
		SymbolDefs2 defs = SymbolDefs2.readSettings( context );
		
		LineDefs2 lineDefs = LineDefs2.fromProperties( context );
		
		BooleanFlag flaglon = context.getBooleanFlag();
		
		String layer = context.getProperty( RequestParams.layerNameParam );

		String transparent = context.getProperty( RequestParams.transparentParam );
		// The parameter only counts when it is exactly TRUE, ignoring case; any other value leaves
		// pdaMode as it was.
		if ( (transparent != null) && (transparent.length() > 0) && (transparent.equalsIgnoreCase( Messages.identity( "TRUE" ) )) )
		{
			pdaMode = true;
		}
		
		//For Jpeg with Trasparent ON, we just set it to transparent null
		ImageFormat zFormat = context.getFormat();

		// JPEG cannot carry transparency, so TRANSPARENT is dropped from both the key and the URL
		// for JPEG.
		if ((zFormat == ImageFormat.JPEG) && pdaMode)
		{
			indexColorModel = false;
			pdaMode = false;
			transparent = null;
		}

		if (zFormat == ImageFormat.PNG8)
		{
			indexColorModel = true;
		}
		
		//map image tiling
		String encodeImage = context.getProperty( RequestParams.encodeImageParam );
		if ((encodeImage != null) && (encodeImage.length() > 0) && (encodeImage.equalsIgnoreCase( Messages.identity( "FALSE" ) )) )
		{
			useCache = false;
		}

		//obtain GROUPNAME info
		String groupName = context.getProperty( RequestParams.groupNameParam );

		String reload = context.getProperty( RequestParams.reloadParam );				//Use cache image or reload Viewer
		boolean viewer_rload = false;
		if ((reload != null) && (reload.length() > 0) && (reload.equalsIgnoreCase( Messages.identity( "TRUE" ) )) )
		{
			viewer_rload = true;
		}

		String mwfUrl_fullmap = context.getProperty( Messages.identity( "FULLMAP" ) );		//Do not pass LAT and LON
		boolean fullmap = false;
		if ((mwfUrl_fullmap != null) && (mwfUrl_fullmap.length() > 0) && (mwfUrl_fullmap.equalsIgnoreCase( Messages.identity( "TRUE" ) )) )
		{
			fullmap = true;
		}

		//Key identifying the cached viewer - computed before BBOX and SRS are added
		String key = this.url + bbox + Messages.SEPARATOR + width + Messages.SEPARATOR + height + Messages.SEPARATOR +
	             	 mode + ((defs == null) ? "" : (Messages.SEPARATOR + defs.getSymbols())) + ((lineDefs == null) ? "" : (Messages.SEPARATOR + lineDefs.getPoints())) + 
	             	 flaglon.isEnabled();
		//Add layer name to key if we want to check layer
		if ((layer != null) && (layer.length() > 0))
		{
			key += layer; 
		}
		//Add transparent state to key
		if ((transparent != null) && (transparent.length() > 0))
		{
			key += transparent; 
		}
		//incorporate GROUPNAME into the object key
		if ((groupName != null) && (groupName.length() > 0))
		{
			key += groupName;
		}
		//FULLMAP and LAT/LON/MCS_WIDTH choose the view too
		key += fullmap + Messages.SEPARATOR + context.getProperty( Messages.identity( "LAT" ) ) + Messages.SEPARATOR +
	             context.getProperty( Messages.identity( "LON" ) ) + Messages.SEPARATOR + context.getProperty( Messages.identity( "MCS_WIDTH" ) );
		//Keep 8 bit Index Color model images apart in the key
		if (indexColorModel)
		{
			key += Messages.identity( "INDEXCOLORMODEL" );
		}
		//Keep 1 bit color model images apart in the key
		if ((zFormat != ImageFormat.PNG) && (zFormat != ImageFormat.JPEG) && (zFormat != ImageFormat.PNG8))
		{
			key += Messages.identity( "PDACOLORMODEL" );
		}
		//Get frame to render the image into
		frame = pool.getViewer(this.url, new Dimension(width, height), key, context.getTimeout());

		//flag for 1 bit
		ImageFormat zCheckFormat = context.getFormat();
		//Add PDACOLORMODEL parameter to URL
		if ((zCheckFormat == ImageFormat.PNG) || (zCheckFormat == ImageFormat.JPEG) ||
			(zCheckFormat == ImageFormat.PNG8))
		{
			// This changes this.url after the key is computed; the key was marked above for the
			// 1 bit color model.
			this.url = appendQueryParam(this.url, Messages.identity( "PDACOLORMODEL" ), Messages.identity( "NO" ));			//N Bit Color Model
		}
		else
		{
			this.url = appendQueryParam(this.url, Messages.identity( "PDACOLORMODEL" ), Messages.identity( "YES" ));			//1 Bit Color Model
		}
		
		// The view is reconfigured only when RELOAD=TRUE or the frame's last key differs;
		// otherwise the view from the earlier request is reused unchanged.
		if (viewer_rload || !frame.matchesLayer(key))
		{
			if (!fullmap)
			{
				String coordinate = null;
				// An explicit LAT takes precedence over BBOX; then LON and MCS_WIDTH are taken as
				// given, and null values appear as the text "null".
				if (context.getProperty( Uniform.text( "LAT" ) ) == null)
				{
					coordinate = buildBbox(bbox, width, height);
				}
				else
				{
				    coordinate = Uniform.text( "LAT=" ) + context.getProperty( Messages.identity( "LAT" ) ) +
					Uniform.text( "&LON=" ) + context.getProperty( Messages.identity( "LON" ) ) +
					Uniform.text( "&WIDTH=" ) + context.getProperty( Messages.identity( "MCS_WIDTH" ) ) +
					Uniform.text( "&UNITS=MCS" );
				}

				// url already contains "?" from PDACOLORMODEL, so this adds a second "?" before
				// the coordinates.
				this.url += Messages.QUESTION_MARK + coordinate;
			}
	
			//pass in the client map layer
			StringBuffer buf = new StringBuffer();
			buf.append( url );
			if ((layer != null) && (layer.length() > 0))
			{
				buf.append( "&LAYER=" ); buf.append( layer );
			}
			//Make sure we send to map viewer the TRANSPARENT=xxx parameter
			if ((transparent != null) && (transparent.length() > 0))
			{
				buf.append( "&TRANSPARENT=" ); buf.append( transparent );
			}
			//Only add indexColorModel if the client wants 8 bit images
			if (indexColorModel)
			{
				buf.append( "&INDEXCOLORMODEL=" ); buf.append( "TRUE" );
			}

			if (viewer_rload)
			{
				buf.append( "&RELOAD=" ); buf.append( reload );
			}

			// BBOX is only passed through when the flag is off; when it is on, the position comes
			// only from LAT/LON/WIDTH.
			if (!context.getBooleanFlag().isEnabled())
			{
				buf.append( "&BBOX=" ); buf.append( bbox );
			}
			
			if (!context.getBooleanFlag().isEnabled())
			{
				buf.append( "&SRS=" ); buf.append( BooleanFlag.DISABLED_SRS );
			}
			else
			{
				buf.append( "&SRS=" ); buf.append( BooleanFlag.ENABLED_SRS );
			}

			//Only add group name if not null
			if ((groupName != null) && (groupName.length() > 0))
			{
				buf.append( "&GROUPNAME=" ); buf.append( groupName );
			}

			//set the timeout in the map viewer
			int timeout = context.getTimeout();
			buf.append( "&TIMEOUT=" ); buf.append( timeout );

			configureMap(frame, buf.toString(), width, height, mode, defs, lineDefs);
			// The key is stored only after configureMap succeeds, so a frame that failed
			// mid-configuration will not match on the next request.
			frame.setLayerName(key); // for matchesLayer() test
		}
		return (TitledMapView) frame.getView();
	}
	//--------------------------------------------------------------------------------------------------------

	/** Apply config information to the redline tool associated with
	 *	the given map frame.
	 *	@param view	typically you'd pass in a TitledMapView object
	 */
	public void applyConfig(RedlineTool view)
	throws ServiceException
	{
		// configure it
		Store store = view.getStore();
		// With a map definition, the store is rebuilt from it. Without one, any marks left from an
		// earlier request are cleared, so a pooled view carries no old marks.
		if (mapDefinition != null && mapDefinition.length() != 0)
		{
			view.setBusy(false);
			store.clear();
			try
			{
				view.setStyle(context.getSetting(RequestParams.serviceKeyParam, RequestParams.zeroParam));
			}
			catch (IllegalArgumentException ex)
			{
				throw new BadRequestException( ex.getMessage(), context.newException());
			}

			view.setBusy(false);

			// do the processing
			Properties services = new Properties();
			MwfParser parser = new MwfParser(mapDefinition);
			// A non-zero parse result means the definition is malformed and is reported as a bad
			// request.
			if (parser.parse(services) != 0)
				{throw new BadRequestException( context, LxMap.SELECT, context.newException());}

			for (Enumeration i = services.elements(); i.hasMoreElements(); )
			{
				Properties attributes = (Properties) i.nextElement();
				String url = attributes.getProperty(MwfParser.NAME_KEY);
				// Each service in the definition must name this task's base URL (ignoring case);
				// any other service ends the load with a bad request.
				if (!baseUrl.equalsIgnoreCase(url))
					{url = throwError(url);}
				String layer = attributes.getProperty(MwfParser.LAYER_KEY);
				Vector entries = (Vector) attributes.get(MwfParser.FEATURES_KEY);
				Provider factory = view.getProvider(layer);
				// A layer backed by a provider is searched through its visible children; otherwise
				// the view's own layer of that name is used.
				if (factory != null)
					{applyChildLayers(url, layer, factory, store, entries);}
				else
					{applyLayerItems(url, layer, view, store, entries);}
			}
			finishLoad(view);
		}
		else if (store.size() != 0)
		{
			store.clear();
			finishLoad(view);
		}
	}
	//--------------------------------------------------------------------------------------------------------

	/** Apply config information to the redline tool associated with
	 *	the given map frame.
	 *	@param serviceUrl	base URL for the current map request
	 *	@param name	name of a layer reference
	 *	@param request	corresponding Request object
	 *	@param store	store the marked features are added to
	 *	@param entries	zero or more strings, denoting layer items to be marked
	 */
	private void applyLayerItems(String serviceUrl, String name, Request request, Store store, Vector entries)
	throws ServiceException
	{
		// Each entry must name a child of the layer. If the layer is missing, the first entry
		// fails the request; an empty entry list never checks it.
		LayerReference layer = request.getLayer(name);
		for (int j = 0; j < entries.size(); ++j)
		{
			String item = (String) entries.elementAt(j);
			if (layer != null)
			{
				Feature feature = layer.getChild(item);
				if (feature != null)
				{
					store.add(feature, false);
				}
				else if (DisplayOptions.getRasterMode() == 0)
				{
					// The return value is unused: buildLayerUrl always throws, so this rejects an
					// unknown item, but only when the raster mode is 0.
					buildLayerUrl(serviceUrl, name, item);				// throws a bad request exception
				}
			}
			else
				{appendSegment(serviceUrl, name);}
		}
	}
	//--------------------------------------------------------------------------------------------------------
	
	/** Apply config information to the redline tool associated with
	 *	the given map frame, marking zero or more of the visible child items.
	 */
	private void applyChildLayers(String serviceUrl, String name, Provider factory, Store store, Vector entries)
	throws ServiceException
	{
		ObjectList children = factory.getItems();
		// A provider with no items is a bad request even when no entries are given.
		if (children.size() == 0)
			{appendSegment(serviceUrl, name);}
		Vector visible = new Vector();
		for (int i = 0; i < children.size(); ++i)
		{
			LayerReference layer = (LayerReference) children.get(i);
			if (layer.isVisible())
				{visible.addElement(layer);}
		}
		for (int j = 0; j < entries.size(); ++j)
		{
			String item = (String)entries.elementAt(j);
			// Only children visible at this moment are searched; an item in a hidden child is
			// skipped silently rather than rejected.
			Feature feature = findItem(visible, item);
			if (feature != null)
				{store.add(feature, false);}
		}
	}
	//--------------------------------------------------------------------------------------------------------

	/** Given a list of layer references and an item name, hunt through the
	 *	list and return the requested feature. If not found, return null.
	 */
	private Feature findItem(Vector items, String item)
	{
		Feature result = null;
		// The first visible layer that holds the item wins; later layers with the same item name
		// are never consulted.
		for (int i = 0; i < items.size() && result == null; ++i)
		{
			LayerReference layer = (LayerReference) items.elementAt(i);
			result = layer.getChild(item);
			if (result != null)
				{break;}
		}
		return result;
	}
	//--------------------------------------------------------------------------------------------------------

	private void finishLoad(RedlineTool view)
	throws ServiceException
	{
		// The view is marked busy before the refresh and waited on, so applyConfig returns only
		// after the view is redrawn or the timeout ends.
		view.setBusy(true);
		view.refresh();
		view.waitUntilReady(timeout, url);
	}	
	//--------------------------------------------------------------------------------------------------------

	/** Hand the rendered view to an image exporter. */
	public void renderTiles(RedlineTool view)
	throws ServiceException
	{
		int width = ((MapRequest)context).getWidth();
		int height = ((MapRequest)context).getHeight();
		ImageFormat format = context.getFormat();
		ImageExporter exporter = new ImageExporter(this, url, view);

		if (DisplayOptions.isDebugMode())
		{
			// In debug mode the exporter is also given the session output; export(context) then
			// runs in both modes.
			exporter.export(width, height, format, context.getOutput(), pdaMode);
		}
		else
		{
			exporter.export(width, height, format, pdaMode);
		}
		exporter.export(context);
	}
	//--------------------------------------------------------------------------------------------------------

	// Convert a bounding box string into LAT/LON/WIDTH/UNITS query parameters.

	private String buildBbox(String bbox, int width, int height)
	throws ServiceException
	{
		StringBuffer query = new StringBuffer();
		// Exactly four separated values are needed: minX, minY, maxX, maxY. Any extra values are
		// ignored.
		String[] tokens = new String[] {null, null, null, null};
		int j = 0;
		StringTokenizer st = new StringTokenizer(bbox, Messages.SEPARATOR);
		while (st.hasMoreTokens() && j < 4)
			{tokens[j++] = st.nextToken();}
		if (j != 4)
		{
			throw new BadRequestException( context, RequestParams.bboxParam, context.newException());
		}
		try
		{
			double minX = Double.valueOf(tokens[0]).doubleValue();
			double minY = Double.valueOf(tokens[1]).doubleValue();
			double maxX = Double.valueOf(tokens[2]).doubleValue();
			double maxY = Double.valueOf(tokens[3]).doubleValue();
			// An empty or inverted box, such as minX equal to maxX, falls through to the same
			// bad-request error as text that is not a number.
			if (minX < maxX && minY < maxY)
			{
				if (context.getBooleanFlag().isEnabled())
					{return buildGeographicParams(minX, minY, maxX, maxY, width, height);}
				else
					{return buildProjectedParams(minX, minY, maxX, maxY, width, height);}
			}
		}
		catch (NumberFormatException carp)
			{ } /* fall through */
		throw new BadRequestException( context, RequestParams.bboxParam, context.newException());
	}
	//--------------------------------------------------------------------------------------------------------

	private String buildGeographicParams(double minX, double minY, double maxX, double maxY, int pixelWidth, int pixelHeight)
	throws ServiceException
	{
		StringBuffer query = new StringBuffer();
		// LAT is the Y centre and LON the X centre; for the box 0,0,10,20 that gives LAT=10.0 and
		// LON=5.0.
		double centerY = (minY + maxY)*0.5d;
		double centerX = (minX + maxX)*0.5d;
		double mcsWidth = adjustWidth(pixelWidth, pixelHeight, maxX - minX, maxY - minY);
		query.append( MapImageTask.queryPrefixes[0] + String.valueOf(centerY));
		query.append( MapImageTask.queryPrefixes[1] + String.valueOf(centerX));
		query.append( MapImageTask.queryPrefixes[2] + String.valueOf(mcsWidth));
		query.append( MapImageTask.queryPrefixes[3] + MapImageTask.MCS_UNITS);
		return query.toString();
	}
	//--------------------------------------------------------------------------------------------------------

	private String buildProjectedParams(double minX, double minY, double maxX, double maxY, int pixelWidth, int pixelHeight)
	throws ServiceException
	{
		StringBuffer query = new StringBuffer();
		double centerY = (minY + maxY)*0.5d;
		double centerX = (minX + maxX)*0.5d;
		// Degrees are turned into metres: about 111125.11 m per degree, with the X span scaled by
		// the cosine of the centre latitude. 0.017453293 is pi/180.
		double mcsWidth = adjustWidth(
			pixelWidth, pixelHeight, 111125.11347447896*(maxX - minX)*Math.cos(centerY*0.017453293d), 111125.11347447896*(maxY - minY));
		query.append( MapImageTask.queryPrefixes[0] + String.valueOf(centerY));
		query.append( MapImageTask.queryPrefixes[1] + String.valueOf(centerX));
		query.append( MapImageTask.queryPrefixes[2] + String.valueOf(mcsWidth));
		query.append( MapImageTask.queryPrefixes[3] + MapImageTask.M_UNITS);
		return query.toString();
	}
	//--------------------------------------------------------------------------------------------------------

	private double adjustWidth(int width, int height, double mcsWidth, double mcsHeight)
	{
		// ratio of vertical to horizontal units per pixel; widen the width so the whole extent fits
		double ratio = (mcsHeight/(double)height)/(mcsWidth/(double)width);
		// When the extent is wider than the pixel aspect, the width already covers it and is
		// returned unchanged. Zero pixel sizes give infinite or NaN values.
		if (ratio <= 1.d)
		{
			return mcsWidth;
		}
		return mcsWidth*ratio;
	}
	//--------------------------------------------------------------------------------------------------------

	private String buildLayerUrl(String serviceUrl, String name, String item)
	throws ServiceException
	{
		// Declared to return a String, but it never returns normally; every path ends in
		// throwError.
		return appendSegment(serviceUrl, name + Messages.EQUALS + item);
	}
	//--------------------------------------------------------------------------------------------------------

	private String appendSegment(String url, String param) 
	throws ServiceException 
	{
		return throwError(url + Messages.EQUALS + param);
	}
	//--------------------------------------------------------------------------------------------------------

	private String throwError(String url) 
	throws ServiceException 
	{
		// Always throws; the String return type only lets callers write it as an expression.
		throw new BadRequestException( StringUtil2.format(Messages.ERROR_FORMAT, LxMap.SELECT, url, Messages.TITLE_MARKER), context.newException());
	}
	//--------------------------------------------------------------------------------------------------------

	private String stripSuffix(String identifier, String suffix)
	{
		// The comparison ignores case, so ".MWF" is stripped as well as ".mwf".
		if (!identifier.toLowerCase().endsWith(suffix.toLowerCase()))
		{
			return identifier;
		}
		return identifier.substring(0, identifier.length() - suffix.length());
	}
	//--------------------------------------------------------------------------------------------------------

}
