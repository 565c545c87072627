/*
 * Turns raw map events into calls on optional listeners that get the GameSession context. Each
 * handler runs the superclass behaviour first. Then, if its listener field is set, it converts
 * points, shapes or elements into session-facing objects through context.toRange,
 * context.toFeature or wrapper classes and passes them on. A null listener field just skips that
 * callback.
 */
package unnamed;

public class MapListener2 extends EventAdapter {

  public GameSession context;
  /**
   * Gates onElementAdded and onElementRemoved: while false, selectionListener is not called even
   * if it is set.
   */
  public boolean notifyModel = false;
  public boolean ignoreEvents = false;
  public boolean ready = false;
  public PairListener dragListener;
  public RequestHandler  clickListener;
  public FilterPredicate hoverListener;
  public LoadListener loadListener;
  public Receiver viewChangedListener;
  public ToggleListener resizeListener;
  public SelectListener viewChangingListener;
  public ActionListener2 mapLoadedListener;
  public Handler selectionListener;

  public  MapListener2( GameSession context) {
    this.context = context;
  }

  public void onPropertyChanged(MapLayer2 map, String name, Object data) {
    super.onPropertyChanged(map, name, data);
    // Non-null data must be a PairHandler, or the cast throws ClassCastException. The reference
    // passed on is built from the layer's name, not from the layer object.
    if (data != null) {
      LayerReferenceImpl obj = new LayerReferenceImpl( context , map.getName());
      ((PairHandler)data).handle(name, obj);
    }
  }

  public void onSelectionChanged(FloatPoint2 start, FloatPoint2 end) {
    super.onSelectionChanged(start, end);
    if (null != dragListener) {
      DoubleRange start2 = context.toRange(start);
      DoubleRange end2 = context.toRange(end);
      dragListener.onPairChanged(context, start2, end2);
    }
  }

  public void onItemSelected(FloatPoint2 location) {
    super.onItemSelected(location);
    if (null != clickListener) {
         DoubleRange obj = context.toRange(location);
         clickListener.handle(context, obj);
    }
  }

  /**
   * Returns the hover listener's answer for 'shape', or false if none is set.
   */
  public boolean canClose(MapLabel shape) {
    super.canClose(shape);
    if (null != hoverListener) {
      // The predicate sees the shape only as the Feature returned by context.toFeature.
      Feature obj = context.toFeature(shape);
      return hoverListener.accepts(obj);
    }
    return false;
  }

  public void onOpen() {
    super.onOpen();
    if (null != loadListener) {
      loadListener.onLoad(context);
    }
  }

  public void onClose() {
    super.onClose();
    if (null != viewChangedListener) {
      viewChangedListener.receive(context);
    }
    else if (context.isDebugging()) {
      AppletLogger.logWithTime(Messages.identity("View Changed: "));
    }
  }

  public void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);
    if (null != resizeListener) {
      resizeListener.onToggle(context, visible);
    }
  }

  public void onRefresh() {
    // The saved tile mode is put back afterwards rather than tiles being forced on, so a canvas
    // that had tiles off stays off. Tiles stay disabled, and the session stays marked as updating,
    // across the superclass refresh and the listener call.
    boolean tmode = context.getCanvas().isTilesEnabled();
    context.getCanvas().setTilesEnabled(false);
    context.setUpdating(true);
    super.onRefresh();
    if (null != viewChangingListener) {
      viewChangingListener.onSelect(context);
    }
    else if (context.isDebugging()) {
      AppletLogger.logWithTime(Messages.identity("View Changing: "));
    }
    context.setUpdating(false);
    context.getCanvas().setTilesEnabled(tmode);
  }

  /**
   * Same bracket as onRefresh: tiles are off and updating is on around the load callback, then the
   * earlier tile mode comes back.
   */
  public void onStart() {
    boolean tmode = context.getCanvas().isTilesEnabled();
    context.getCanvas().setTilesEnabled(false);
    context.setUpdating(true);
    super.onStart();
    if (null != mapLoadedListener) {
      mapLoadedListener.onAction(context);
    }
    else if (context.isDebugging()) {
      AppletLogger.logWithTime(Messages.identity("Map Loaded: "));
    }
    context.setUpdating(false);
    context.getCanvas().setTilesEnabled(tmode);
  }


  public void onElementAdded(TextElement element, PlotContext host) {

    super.onElementAdded(element, host);
    // Both notifyModel and a listener are required. The element and its host are wrapped with the
    // context before the call.
    if (notifyModel && null != selectionListener) {
      ValueAttachment value = new ValueAttachment( context, element);
      OwnerAttachment obj = new OwnerAttachment( context, host);
      selectionListener.handle(value, obj);
    }
  }

  public void onElementRemoved(ElementList elements, PlotContext host) {
    super.onElementRemoved(elements, host);
    if (notifyModel && null != selectionListener) {
      // The removed elements go out as one CachedResult wrapping the whole list, not as one call
      // per element.
      CachedResult list = new CachedResult( context, elements);
      OwnerAttachment obj = new OwnerAttachment( context, host);
      selectionListener.handle(list, obj);
    }
  }



}
