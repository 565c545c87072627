/*
 * Provides an abstract map layer whose title, enabled, selectable and scale settings are mirrored
 * into the LayerInfo of its MapLayer3 source, with getName and getScale reading from the source.
 * create picks the concrete subclass from the source style's GeomType. In a load cycle, buildQuery
 * produces the request text and setStream hands in a pending stream. loadData then chooses a
 * stream and sets viewExtent, and processStream feeds it through a ShapeLoader into a subclass
 * Tool and records the zoom and theme fields in downloadInfo. needsRefresh compares those recorded
 * values with the current view and theme to decide whether to load again.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

public abstract class MapLayer2 extends LayerGroup
{
  public MapSession map;
  public MapLayer3 source;
  /**
   * Cleared by setStream when a non-null stream arrives and by reset. While it is set,
   * needsRefresh returns false for snapshot layers.
   */
  public boolean busy;
  public String url;
  public String alias;
  /**
   * Records what the last successful processStream loaded: a downloaded flag, the zoom, the theme
   * kind and four theme strings. needsRefresh compares these with current values.
   */
  public Settings downloadInfo = new Settings();
  public DataInputStream stream;
  /**
   * openStream fills stream from the source, and setStream fills pendingStream. loadData nulls
   * whichever one it takes, so each stream is processed at most once.
   */
  public DataInputStream pendingStream;
  public boolean visible;
  /**
   * Set by loadData to the whole viewport snapshot for snapshot layers, or otherwise to the part
   * of it inside the current view. processStream and getViewRect transform it to screen space.
   */
  public DoubleRectangle2 viewExtent;
  /**
   * resetRetries sets this to 3 and decrementRetries lowers it by one per call.
   */
  public int retries;
  public boolean dirty;
  
  /**
   * find a node by name.
   * @return the found node or null if not found.
   */
  public MapLabel findByName(String name)
  {
    // The items are scanned in insertion order and the first label whose text equals name is
    // returned. Every item must be a MapLabel, or the cast throws ClassCastException.
    Enumeration e = enumerateItems();
    while (e.hasMoreElements())
    {
      MapLabel node = (MapLabel) e.nextElement();

      if (node.getText().equals(name))
        return node;
    }

    return null;
  }
  public String getDataSource()
  {
    return source.getInfo().getDisplayName();
  }
  /**
   * The title is written to the source info as well as the inherited field, but getName reads only
   * the source, so source must be set before any of these overriding setters are used.
   */
  public void setName(String name)
  {
    source.getInfo().setTitle(name);
    super.setName(name);
  }
  /**
   * The selectable flag is stored as the source info's auto-scale setting, which isRenderable
   * reads back.
   */
  public boolean setSelectable(boolean selectable)
  {
    source.getInfo().setAutoScale(selectable);
    return super.setSelectable(selectable);
  }
  /**
   * The enabled flag is stored as the source info's editable setting, and applySettings copies
   * isEditable back into enabled.
   */
  public boolean setEnabled(boolean b)
  {
    source.getInfo().setEditable(b);
    return super.setEnabled(b);
  }
  public double setScale(double scale)
  {
    source.getInfo().setScale(scale);
    return super.setScale(scale);
  }
  public String getName()
  {
    return (source.getInfo().getTitle());
  }
  
  public String getDisplayName()
  {
    // An empty data source name falls back to the title, so a layer whose display name is "" is
    // shown by its title.
    String name = getDataSource();
    if (name.length() != 0)
      return (name);

    return (getName());
  }
  public boolean isActive()
  {
    return isEnabled();
  }
  public double getScale()
  {
    return source.getInfo().getScale();
  }
  public boolean isRenderable()
  {
    return source.getInfo().isAutoScale();
  }
  
  public boolean canRender(Callback callback)
  {
    return (isRenderable() && isQueryable(callback));
  }
  public void onPrepare
	(Renderer canvas,
	 Callback callback,
	 CallbackWorker monitor,
	 boolean spatialRefChanged)
  {
  }
  public abstract void render
	(Renderer renderer,
	 Callback callback,
	 CallbackWorker monitor,
	 LayerGroup flags,
	 BoundingTree labels);
  public boolean isSelectableAt(TextPainter canvas, boolean strict, boolean visibleOnly, Callback callback)
  {
    return true;
  }
  /**
   * With oneOnly false, queryItemsAt appends every hit to hitNodes and always returns null.
   */
  public MapLabel queryItems(Shape3 shp, Vector hitNodes, Callback callback)
  {
    return queryItemsAt(shp, hitNodes, callback, false);
  }
  public MapLabel pickItem(DragHandle dragHandle, Callback callback)
  {
    MapLabel pickedNode = null;
    // Only items passed by the FilteredEnumeration for the handle's bounds are hit-tested. The
    // loop keeps going after a hit, so the last matching item in enumeration order is returned.
    if (isQueryable(callback))
    {
      FloatRectangle2 bnds = dragHandle.getBounds();
      FilteredEnumeration e = new FilteredEnumeration(this, bnds);
      while (e.hasMoreElements())
      {
        MapLabel node = (MapLabel) e.nextElement();
        if (node.hitTest(dragHandle))
          pickedNode = node;
      }
    }
    return (pickedNode);
  }
  public MapLabel queryItemsAt(Shape3 shp, Vector hitNodes, Callback callback, boolean oneOnly)
  {
    FilteredEnumeration f;
    // A layer that is not renderable yields null and leaves hitNodes untouched. With oneOnly set,
    // the first hit is returned without being added to hitNodes.
    if (!canRender(callback))
      return null;

    FloatRectangle2 bnds = shp.getBounds();
    f = new FilteredEnumeration(this, bnds);
    while (f.hasMoreElements())
    {
      MapLabel node = (MapLabel) f.nextElement();
      if (node.hitTest(shp))
      {
        if (oneOnly)
          return node;

        hitNodes.addElement(node);
      }
    }
    return null;
  }
  public boolean canSelect(Callback callback)
  {
    LayerInfo source = this.source.getInfo();

    // On an interactive map, a source that is not writable blocks selection. Past that check,
    // units of NONE always allow it, and any other units need a theme for the current view.
    if (map.isInteractive())
    {
      if (!source.isWritable())
        return false;
    }

    if (source.getUnits() == DisplayUnits.NONE)
      return true;
    else
      return (getThemeFor(callback) != null);
  }
  public boolean isQueryable(Callback callback)
  {
    // Up to three gates apply: the layer must be enabled, it needs a theme unless units are NONE,
    // and if a data table is found, the table's enabled flag decides.
    boolean enabled = isEnabled();
    if (enabled)
    {
      if (source.getInfo().getUnits() == DisplayUnits.NONE)
        enabled = true;
      else
        enabled = (getThemeFor(callback) != null);
    }
    if (!enabled)
      return (false);

    {
      MapGroupInfo table = null;
      try
      {
        table = getDataTable();
      }
      catch (Throwable e)
      {
        // a missing data table is ignored
      }
      if (table != null)
        enabled = table.isEnabled();
    }
    return (enabled);
  }
  public boolean isSnapshot()
  {
    return source.getInfo().isVisible();
  }
  public static MapLayer2 create(MapSession map, MapLayer3 source)
  {
    GeomType geomType = source.getStyle().getGeomType();
    MapLayer2 layer;
    // Each of the six listed GeomType values maps to one subclass. Any other value calls
    // Unsupported.fail and returns null.
    if (geomType == GeomType.FOURTH)
      layer = new FourthKindLayer();
    else if (geomType == GeomType.FIFTH)
      layer = new FifthKindLayer();
    else if (geomType == GeomType.SECOND)
      layer = new SecondKindLayer();
    else if (geomType == GeomType.THIRD)
      layer = new ThirdKindLayer();
    else if (geomType == GeomType.SIXTH)
      layer = new SixthKindLayer();
    else
    {
      if (geomType != GeomType.SEVENTH)
      {
        Unsupported.fail();
        return (null);
      }
      layer = new SeventhKindLayer();

      // this kind needs at least one theme
      AttributeSetList themes = source.getAttributeSets();
      // The default theme is inserted into the source's own list, so the source is changed and
      // later getThemeFor calls find a theme.
      if (themes.size() == 0)
        themes.insertAt(0, themes.createDefault());
    }
    // map and source are assigned before the layer is returned because nearly every getter and
    // setter goes through them.
    layer.map = map;
    layer.source = source;
    // applySettings uses the superclass setters, so copying the settings in does not write them
    // back into the source info.
    layer.applySettings(source.getInfo());
    return (layer);
  }
  public void setDownloaded(boolean downloaded)
  {
    // This sets downloadInfo's flag, which isDownloaded reads. setSnapshot instead writes the
    // source info's visible flag, which isSnapshot reads.
    downloadInfo.setVisible(downloaded);
  }
  public void setSnapshot(boolean snapshot)
  {
    source.getInfo().setVisible(snapshot);
  }
  public GeomType getLayerType()
  {
    return source.getStyle().getGeomType();
  }
  public boolean isOfKind(Flag unitType)
  {
    // The kind and type checks compare by identity against the source info's layer type and the
    // style's object type.
    return (unitType == getKind());
  }
  public boolean hasType(Weekday est)
  {
    return (est == getType());
  }
  public Flag getKind()
  {
    return source.getInfo().getLayerType();
  }
  public Weekday getType()
  {
    return source.getStyle().getObjectType();
  }
  public int getSymbolCount(Callback callback, int numVisibleIcons, int iconCnt)
  {
    // Example: with 5 theme rows, numVisibleIcons 3, no text label and iconCnt 2, the row count is
    // capped to 3, then reduced to 2, giving 4. A FIRST data type returns iconCnt unchanged.
    AttributeSet theme = getThemeFor(callback);
    if (theme == null)
      return 0;

    if (theme.getInfo().getDataType() == HatchKind.FIRST)
      return (iconCnt);

    int shownRowCnt;
    if (theme.getRowCount() <= numVisibleIcons)
      shownRowCnt = theme.getRowCount();
    else
      shownRowCnt = numVisibleIcons;

    if (!hasTextLabel(callback))
    {
      // The reduction applies only above one row, so a single-row theme still counts one row.
      if (shownRowCnt > 1)
        shownRowCnt = shownRowCnt - 1;
    }

    return (shownRowCnt * iconCnt);
  }
  public boolean isHidden()
  {
    try
    {
      // A FormatException goes to WrappedException.rethrow, and false is reached only if that call
      // returns normally.
      return (source.hasCgm());
    }
    catch (FormatException e)
    {
      WrappedException.rethrow(e);
    }
    return (false);
  }
  public boolean needsRefresh(Callback callback)
  {
    // The rules are checked in order and the first one that matches decides. Snapshot layers need
    // a refresh unless they are busy or hidden.
    if (!isEnabled())
      return (false);

    if (isSnapshot())
      return ((isBusy()) ? false : (!isHidden()));

    if (hasType(Weekday.DAY_0))
      return (false);

    AttributeSet theme = getThemeFor(callback);
    if (theme == null)
      return withReason(false, Messages.identity("not visible at this scale"));
    DoubleRectangle2 viewRect = callback.getViewBounds();
    DoubleRectangle2 mapRect = map.getViewportSnapshot();

    // A view that does not overlap the map viewport never triggers a refresh.
    if (!viewRect.intersects(mapRect))
      return withReason(false, Messages.identity("view does not include model"));

    if (!isDownloaded())
      return withReason(true, Messages.identity("dynamic data !downlaoded yet"));

    // A refresh is needed when the visible part of the model is no longer inside the extent
    // recorded by the last loadData.
    if (!viewExtent.contains(viewRect.intersection(mapRect)))
      return withReason(true, Messages.identity("layer extent !contain view"));

    // This branch returns directly and skips the theme-field checks below. Example: offsetX 200,
    // offsetY 100, unitScale 2 and mapScale 50 give 200/2 = 100 >= 50, so it refreshes. A zero map
    // scale, or offsetX below offsetY, gives false.
    if (hasType(Weekday.DAY_3))
    {
      RasterMapLayer rasterLayer = (RasterMapLayer) theme;
      double mapScale = rasterLayer.getScale();
      if (mapScale == 0)
        return (false);

      if (downloadInfo.getOffsetX() < downloadInfo.getOffsetY())
        return (false);

      double unitScale = callback.getUnitScale();

      return (downloadInfo.getOffsetX() / unitScale >= mapScale);
    }
    else if (hasType(Weekday.DAY_5))
    {
      DrawingMapLayer2 vecLayer = (DrawingMapLayer2) theme;
      double imageScale = vecLayer.getScale();
      if (imageScale != 0)
      {
        double currentZoomFactor = callback.getScale(false);
        // Example: a recorded zoom of 4 and a current zoom of 2 give a ratio of 2, which forces a
        // refresh when imageScale is 1.5. An imageScale of 0 skips this check.
        double fracZoom = downloadInfo.getZoom() / currentZoomFactor;
        if (fracZoom >= imageScale)
          return withReason(true, Messages.identity("Zoom Factor changed"));
      }
    }

    AttributeSetInfo themeInfo = theme.getInfo();

    if (themeInfo.getDataType() == HatchKind.FIRST)
      return withReason(false, Messages.identity("layers theme type = NONE"));

    if (downloadInfo.getKind() == HatchKind.FIRST)
      return withReason(true, Messages.identity("downloadinfo theme type = NONE"));

    // Each of the four strings stored by processStream is compared case-insensitively with the
    // current theme, and any difference forces a reload.
    if (!downloadInfo.getTitle().equalsIgnoreCase(themeInfo.getLabel()))
      return withReason(true, Messages.identity("data source changed"));

    if (!downloadInfo.getAuthor().equalsIgnoreCase(themeInfo.getFieldName()))
      return withReason(true, Messages.identity("theme table changed"));

    if (!downloadInfo.getSource().equalsIgnoreCase(themeInfo.getSourceField()))
      return withReason(true, Messages.identity("theme key changed"));

    if (!downloadInfo.getNotes().equalsIgnoreCase(themeInfo.getExpression()))
      return withReason(true, Messages.identity("theme column changed"));

    return (false);
  }
  /**
   * Returns refresh unchanged. The reason text only labels the decision at the call site.
   */
  private boolean withReason(boolean refresh, String reason)
  {
    return (refresh);
  }
  public String getUrlLabel()
  {
    String label = source.getStyle().getExtraTextB();
    return (label.trim());
  }
  /**
   * Builds the request as tagged sections, each tag followed by layerStr and then fields joined by
   * the comma separator. String fields pass through SqlQuote.quote. Which sections appear depends
   * on the style's object type, whether there is a theme and the style's flags.
   */
  public String buildQuery(int layerIndex, Callback callback)
  {
    String key = Messages.identity(",");
    String emptyBoth = Messages.identity(",,");
    String firstEmpty = Messages.identity("0,");
    String secondEmpty = Messages.identity(",0,");
    LayerInfo info = getLayerSettings();
    MapObjectDef style = getStyle();
    com.evrinex.util.Enum type = style.getObjectType();

    StringBuffer buffer = new StringBuffer();

    String layerStr = String.valueOf(layerIndex) + Messages.identity("=");

    buffer.append(Messages.identity("&MLYR"));
    buffer.append(layerStr);

    buffer.append(SqlQuote.quote(getName()));
    buffer.append(key);
    buffer.append(style.getGeomType().m_i);
    buffer.append(key);
    buffer.append(type.m_i);
    buffer.append(key);
    buffer.append(callback.getScale(false));
    buffer.append(key);
    // A null url, a null alias or an empty description leaves its slot empty, but the separators
    // are still appended, so later fields keep their positions.
    if (url != null)
      buffer.append(SqlQuote.quote(url));
    buffer.append(key);
    if (alias != null)
      buffer.append(SqlQuote.quote(alias));
    buffer.append(key);
    if (info.getDescription() != null && info.getDescription().length() > 0)
      buffer.append(SqlQuote.quote(info.getDescription()));

    AttributeSet theme = getThemeFor(callback);
    // When there is no theme, or its data type is FIRST, both the THEM section and the theme-based
    // SQL section are omitted.
    boolean hasTheme = (theme != null && theme.getInfo().getDataType() != HatchKind.FIRST);

    // DAY_2 and DAY_1 types get feature, attribute and optional where sections. DAY_3, DAY_5 and
    // DAY_4 get image, drawing or source sections instead.
    if (type == Weekday.DAY_2 || type == Weekday.DAY_1)
    {
      buffer.append(Messages.identity("&FEATSRC"));
      buffer.append(layerStr);

      if (type == Weekday.DAY_2)
      {
        buffer.append(SqlQuote.quote(style.getPlacementField()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getQueryText()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getAnchorField()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getGeomField()));

        if (style.hasVisibleState())
        {
          buffer.append(Messages.identity("&ATTRSRC"));
          buffer.append(layerStr);
          buffer.append(SqlQuote.quote(style.getTableName()));
          buffer.append(key);
          buffer.append(SqlQuote.quote(style.getOwnerTable()));
          buffer.append(key);
          buffer.append(SqlQuote.quote(style.getKeyField()));
        }
      }
      else
      {
        buffer.append(SqlQuote.quote(style.getTableName()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getOwnerTable()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getKeyField()));
        buffer.append(emptyBoth);
        buffer.append(SqlQuote.quote(style.getHiddenField()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getInfoField()));
      }

      buffer.append(Messages.identity("&ATTRS"));
      buffer.append(layerStr);
      buffer.append(style.getStateA().m_i);
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getDisplayName()));
      buffer.append(key);
      buffer.append(style.getStateB().m_i);
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getUrlField()));

      // DAY_1 adds three more field groups, each preceded by secondEmpty, and a layer of kind
      // Flag.SECOND adds two more.
      if (type == Weekday.DAY_1)
      {
        buffer.append(secondEmpty);
        buffer.append(SqlQuote.quote(style.getPrimaryField()));
        buffer.append(secondEmpty);
        buffer.append(SqlQuote.quote(style.getSecondaryField()));
        buffer.append(secondEmpty);
        buffer.append(SqlQuote.quote(style.getTertiaryField()));

        if (isOfKind(Flag.SECOND))
        {
          buffer.append(secondEmpty);
          buffer.append(SqlQuote.quote(style.getTitleField()));
          buffer.append(secondEmpty);
          buffer.append(SqlQuote.quote(style.getSubtitleField()));
        }
      }

      if (style.getExtraText().length() != 0)
      {
        buffer.append(Messages.identity("&WHEREEX"));
        buffer.append(layerStr);
        buffer.append(style.getStateC().m_i);
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getExtraText()));
      }
    }
    else
    {
      if (type == Weekday.DAY_3)
      {
        buffer.append(Messages.identity("&IMG"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getSourceText()));
        // For this type the current theme is expected to be a RasterMapLayer, and the cast throws
        // ClassCastException otherwise.
        RasterMapLayer rasterLayer = (RasterMapLayer) theme;

        buffer.append(Messages.identity("&IMGINFO"));
        buffer.append(layerStr);
        buffer.append(rasterLayer.getLineWidth());
        buffer.append(key);
        buffer.append(rasterLayer.isFilled() ? 1 : 0);
      }
      else if (type == Weekday.DAY_5)
      {
        DrawingMapLayer2 dwgLayer = (DrawingMapLayer2) theme;

        buffer.append(Messages.identity("&DWGFEATSRC"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getTableName()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getSourceText()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getOwnerTable()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getKeyField()));
        buffer.append(key);
        buffer.append(dwgLayer.isClosed());
        buffer.append(key);

        // snapshot layers always send a zero scale
        String vectorScaleText = null;
        if (isSnapshot())
          vectorScaleText = Messages.identity("0");
        else
          vectorScaleText = String.valueOf(dwgLayer.getScale());

        buffer.append(vectorScaleText);

        buffer.append(Messages.identity("&DWGLYRS"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getAttributeTail()));

        buffer.append(Messages.identity("&DWGATTRS"));
        buffer.append(layerStr);
        buffer.append(firstEmpty);
        buffer.append(SqlQuote.quote(style.getColumnA()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getDisplayName()));
        buffer.append(secondEmpty);
        buffer.append(SqlQuote.quote(style.getColumnB()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getUrlField()));

        buffer.append(Messages.identity("&SDS"));
        buffer.append(layerStr);
        // With a non-empty attribute tail, the source text and the tail are joined by a separator
        // before quoting. Otherwise the source text is sent alone.
        if (style.getAttributeTail().length() == 0)
          buffer.append(SqlQuote.quote(style.getSourceText()));
        else
          buffer.append(SqlQuote.quote(style.getSourceText() + Messages.identity("|") + style.getAttributeTail()));
      }
      else if (type == Weekday.DAY_4)
      {
        buffer.append(Messages.identity("&SDS"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getSourceText()));
      }
    }

    if (hasTheme)
    {
      AttributeSetInfo themeInfo = theme.getInfo();
      if (themeInfo.getDataType() != HatchKind.FIRST)
      {
        buffer.append(Messages.identity("&THEM"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(themeInfo.getLabel()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(themeInfo.getFieldName()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(themeInfo.getSourceField()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(themeInfo.getExpression()));
      }
    }

    if (type == Weekday.DAY_2)
    {
      buffer.append(Messages.identity("&SDF"));
      buffer.append(layerStr);
      // Surrounding double quotes are removed only when the text has at least two characters and
      // starts and ends with the quote character.
      String queryText = style.getQueryText();
      // strip surrounding double quotes
      if ((queryText.length() > 1) && (queryText.charAt(0) == Messages.identity('"')) && (queryText.charAt(queryText.length() - 1) == Messages.identity('"')))
        queryText = queryText.substring(1, queryText.length() - 1);
      buffer.append(SqlQuote.quote(queryText));

      // With a visible state, the SQL section comes from the style's table, owner, key and url
      // fields, plus a WHERE section for non-empty extra text. Otherwise the theme's label, field
      // and source are used, if there is a theme.
      if (style.hasVisibleState())
      {
        buffer.append(Messages.identity("&SQL"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getTableName()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getOwnerTable()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(style.getKeyField()));
        buffer.append(emptyBoth);
        buffer.append(SqlQuote.quote(style.getUrlField()));

        if (style.getExtraText().length() != 0)
        {
          buffer.append(Messages.identity("&WHERE"));
          buffer.append(layerStr);
          buffer.append(SqlQuote.quote(style.getExtraText()));
        }
      }
      else if (hasTheme)
      {
        buffer.append(Messages.identity("&SQL"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(theme.getInfo().getLabel()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(theme.getInfo().getFieldName()));
        buffer.append(key);
        buffer.append(SqlQuote.quote(theme.getInfo().getSourceField()));
      }
    }
    else if (type == Weekday.DAY_1)
    {
      buffer.append(Messages.identity("&SQL"));
      buffer.append(layerStr);
      buffer.append(SqlQuote.quote(style.getTableName()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getOwnerTable()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getKeyField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getDisplayName()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getUrlField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getHiddenField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getInfoField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getSecondaryField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getTertiaryField()));
      buffer.append(key);
      buffer.append(SqlQuote.quote(style.getPrimaryField()));

      if (style.getExtraText().length() != 0)
      {
        buffer.append(Messages.identity("&WHERE"));
        buffer.append(layerStr);
        buffer.append(SqlQuote.quote(style.getExtraText()));
      }
    }
    else if (type == Weekday.DAY_4)
    {
      buffer.append(Messages.identity("&SDF"));
      buffer.append(layerStr);
      buffer.append(SqlQuote.quote(style.getSourceText()));
    }
    return (buffer.toString());
  }
  public void setStream(DataInputStream stream)
  {
    // Old items are dropped as soon as a new stream is offered, not when it is loaded. A null
    // stream clears items but leaves busy unchanged.
    clearItems();
    pendingStream = stream;

    if (stream != null)
      busy = false;
  }
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  public boolean isVisible()
  {
    return (visible);
  }
  public boolean openStream()
  {
    try
    {
      // A FormatException counts as "no stream" and makes loadData fall back to the pending
      // stream.
      stream = source.getCgmReader();
    }
    catch (FormatException e)
    {
      return (false);
    }
    return (stream != null);
  }
  public boolean acceptStream(DataInputStream input)
  {
    return (true);
  }
  public boolean loadData(Renderer canvas, Callback callback, CallbackWorker monitor)
  {
    DataInputStream in;
    // Snapshot layers prefer the source's reader and fall back to the pending stream. Other layers
    // use only the pending stream. viewExtent must be set before processStream, which transforms
    // it into the clip rectangle.
    if (isSnapshot())
    {
      if (openStream())
      {
        in = stream;
        stream = null;
      }
      else
      {
        in = pendingStream;
        pendingStream = null;

        if (in == null)
          return (false);
      }
      viewExtent = map.getViewportSnapshot();
    }
    else
    {
      in = pendingStream;
      pendingStream = null;

      if (in == null)
        return (false);

      viewExtent = callback.getViewBounds().intersection(map.getViewportSnapshot());
      // acceptStream is a hook for subclasses, and its result does not change the flow here.
      acceptStream(in);
    }
    if (in == null)
      return (false);

    return (processStream(in, canvas, callback, monitor));
  }
  public boolean processStream(DataInputStream input, Renderer canvas, Callback callback, CallbackWorker monitor)
  {
    ShapeLoader reader = new ShapeLoader(input);
    Tool job = createSerializer();
    boolean failed = false;
    FloatRectangle2 clipRect;

    try
    {
      // For non-snapshot layers the clip comes from viewExtent mapped through the map transform.
      // Snapshot layers clip to the whole screen bounds.
      if (!isSnapshot())
      {
        clipRect = new FloatRectangle2(0, 0, 0, 0);
        map.applyTransform(viewExtent, clipRect);
      }
      else
      {
        clipRect = map.getScreenBounds();
      }

      job.setCanvas(canvas);
      job.setMonitor(monitor);
      job.expandBounds(clipRect);

      ColorMap colors = map.getProjection();
      // The flag passed with the color map depends only on whether the map's projection color map
      // is the default.
      int action = colors.isDefault() ? 48 : 0;
      reader.writeColorMap(colors, action);
      reader.writeTool(job);
    }
    catch (Exception e)
    {
      failed = true;
      e.printStackTrace();
    }
    if (!failed)
    {
      AttributeSet theme = getThemeFor(callback);

      // The field starts non-null, but being public it can be replaced with null, so it is
      // recreated here.
      if (downloadInfo == null)
        downloadInfo = new Settings();

      downloadInfo.setZoom(callback.getScale(false));

      // Only a load with a theme sets the downloaded flag. Without a theme the kind becomes FIRST
      // and the flag keeps its previous value.
      if (theme != null)
      {
        AttributeSetInfo themeInfo = theme.getInfo();
        downloadInfo.setVisible(true);
        downloadInfo.setKind(themeInfo.getDataType());
        downloadInfo.setTitle(themeInfo.getLabel());
        downloadInfo.setAuthor(themeInfo.getFieldName());
        downloadInfo.setSource(themeInfo.getSourceField());
        downloadInfo.setNotes(themeInfo.getExpression());
      }
      else
        downloadInfo.setKind(HatchKind.FIRST);
    }
    return (!failed);
  }
  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }
  public boolean isDirty()
  {
    return (dirty);
  }
  public boolean isDownloaded()
  {
    return (downloadInfo.isVisible());
  }
  public SymbolSet getOptions()
  {
    return (source.getSymbols());
  }
  public AttributeSet getThemeFor(Callback callback)
  {
    // With no theme list the result is null. Units of NONE use the first theme, or null when the
    // list is empty. SCALE units select by the current scale, and any other units select by the
    // zoom level.
    LayerInfo info = source.getInfo();
    AttributeSetList themes = getFeatures();
    if (themes == null)
      return (null);

    if (info.getUnits() == DisplayUnits.NONE)
    {
      if (themes != null && themes.size() != 0)
        return (themes.select(0));
      return (null);
    }
    if (info.getUnits() == DisplayUnits.SCALE)
      return (themes.select(callback.getScale(false)));

    return (themes.select(callback.getZoomLevel()));
  }
  public ScaleRange getScaleRangeFor(Callback callback)
  {
    AttributeSet theme = getThemeFor(callback);
    // A range is returned only when it is active and the scale lies inclusively between its
    // limits. Example: limits {1000, 5000} return the range at scale 5000 and null at 5001. A
    // theme without a range gives null.
    if (theme != null && (theme.getScaleRange() == null || theme.getScaleRange().isActive()))
    {
      ScaleRange range = theme.getScaleRange();
      if (range == null)
        return (null);

      double scale = callback.getScale(false);
      double[] limits = range.getLimits();
      if (!(scale < limits[0]) && !(scale > limits[1]))
        return (range);

      return (null);
    }
    return (null);
  }
  public void renderLabels(BoundingTree labels, Callback callback, Renderer renderer)
  {
  }
  public boolean isBusy()
  {
    return (busy);
  }
  public void setBusy(boolean busy)
  {
    this.busy = busy;
  }
  public void reset()
  {
    // Clearing the downloaded flag makes needsRefresh report a refresh for a non-snapshot layer
    // once its view and theme checks pass.
    source.deactivate();
    setBusy(false);
    downloadInfo.setVisible(false);
  }
  public float getPaddedSize(float size, int mode, Renderer renderer, Callback callback)
  {
    return convertSize(true, size, mode, renderer, callback);
  }
  public float getSize(float size, int mode, Renderer renderer, Callback callback)
  {
    return convertSize(false, size, mode, renderer, callback);
  }
  /**
   * Mode 0 measures against the renderer clip and any other mode against the callback's device
   * bounds. Mode 1 converts a model length to screen pixels at the bounds' center.
   */
  private float convertSize(boolean padded, float size, int mode, Renderer renderer, Callback callback)
  {
    FloatRectangle2 bounds;
    if (mode == 0)
      bounds = renderer.getClipBounds();
    else
      bounds = callback.getDeviceBounds();

    if (mode == 1)
    {
      // measure the size in model units from the center of the bounds
      MapSession session = getMap();
      ScreenPoint center = new ScreenPoint();
      center.x = bounds.x + bounds.width / 2.0F;
      center.y = bounds.y + bounds.height / 2.0F;
      ModelPoint modelPoint = new ModelPoint();
      session.screenToModel(center, modelPoint);
      // The size is converted to model units, added to the model x of the center and mapped back,
      // so the result is the horizontal screen distance.
      modelPoint.x += session.getCoordinateSystem().getUnits().toModelLength(size);
      ScreenPoint offset = new ScreenPoint();
      session.modelToScreen(modelPoint, offset);
      return (offset.x - center.x);
    }
    // Example: size 0.5, pixelScale 2 and padding give 0.5*1000*2 + 2 = 1002. If the bounds are
    // half the page height, the result is 501.
    float heightRatio = bounds.height / renderer.getPageBounds().height;
    float pixelScale = renderer.getPixelScale();
    float result = size * 1000.0F * pixelScale;
    if (padded)
      result += 1.0F * pixelScale;
    return (result * heightRatio);
  }
  public void resetRetries()
  {
    retries = 3;
  }
  public void decrementRetries()
  {
    --retries;
  }
  public int getRetries()
  {
    return (retries);
  }
  public void setUrl(String url)
  {
    this.url = url;
  }
  public String getUrl()
  {
    return (url);
  }
  public void setAlias(String alias)
  {
    this.alias = alias;
  }
  public String getAlias()
  {
    return (alias);
  }
  public String buildHtml(SelectionSet selections, Callback callback, String targetName)
  {
    StringBuffer buffer = new StringBuffer("");

    // A null target, or a layer that is not renderable, yields an empty string. The header is
    // written once, before the first labeled node, and PRE is closed only if the header was
    // written.
    if (targetName == null)
      return (buffer.toString());

    // build pre tags with hyperlink for every feature
    if (canRender(callback))
    {
      boolean first = true;

      Enumeration e = selections.itemsOf(this);
      while (e.hasMoreElements())
      {
        MapLabel node = (MapLabel) e.nextElement();

        if (node.hasLabel())
        {
          if (first)
          {
            // place layer name on top in red
            buffer.append(Messages.identity("<H2><CENTER><FONT COLOR=CC0000>"));
            buffer.append(getName());
            buffer.append(Messages.identity("</FONT></CENTER></H2>"));
            buffer.append(Messages.identity("\n<PRE>\n"));
            first = false;
          }

          buffer.append(Messages.identity("  <A HREF=\""));
          buffer.append(node.getLabel());
          buffer.append(Messages.identity("\" TARGET=\""));
          buffer.append(targetName);
          buffer.append(Messages.identity("\">"));

          {
            buffer.append(Messages.identity("<NOBR>"));
            buffer.append(node.getName());
            buffer.append(Messages.identity("</NOBR>"));
          }
          buffer.append(Messages.identity("</A>\n"));
        }
      }
      if (!first)
        buffer.append(Messages.identity("</PRE>\n"));
    }

    return (buffer.toString());
  }
  public LayerInfo getLayerSettings()
  {
    return (source.getInfo());
  }
  public MapObjectDef getStyle()
  {
    return (source.getStyle());
  }
  public MapLayer3 getSource()
  {
    return source;
  }
  public void applySettings(LayerInfo newSettings)
  {
    super.setName(newSettings.getTitle());
    super.setEnabled(newSettings.isEditable());
    super.setSelectable(newSettings.isAutoScale());
    super.setScale(newSettings.getScale());
  }
  public void setStyle(MapObjectDef style)
  {
    source.setStyle(style);
  }
  public AttributeSetList getFeatures()
  {
    return (source.getAttributeSets());
  }
  /**
   * One character at a time is removed from the end and the ellipsis suffix appended, until the
   * measured text fits or nothing is left. Text that already fits is returned unchanged, and if
   * everything is removed only the suffix is returned.
   */
  public String truncateToWidth(String text, TextPainter textPainter, int widthInPixels)
  {
    String resultText = text;

    while (resultText.length() > 0 && textPainter.textWidth(text) > widthInPixels)
    {
      resultText = resultText.substring(0, resultText.length() - 1);
      text = resultText + Messages.identity("...");
    }
    return (text);
  }
  public MapSession getMap()
  {
    return map;
  }
  public boolean supportsFormat(String format)
  {
    Unsupported.fail();
    return (false);
  }
  public boolean hasTextLabel(Callback callback)
  {
    AttributeSet theme = getThemeFor(callback);
    if (theme == null)
      return (false);

    // A theme shows a text label only when its first row has a non-empty comment.
    ThemeRow row0 = theme.getRow(0);
    if (row0 == null)
      return (false);

    return (row0.getComment().length() != 0);
  }
  public abstract float[] getBounds(TextPainter textPainter, boolean cacheIt, Callback callback);

  public MapGroupInfo getDataTable()
  {
    Bookkeeper selRoots = getMap().getFeatureSet();
    // The data table is looked up by the layer info's origin in the map's feature set.
    String name = getLayerSettings().getOrigin();

    MapGroupInfo groupNode = selRoots.selectByNames(name);
    return (groupNode);
  }

  public abstract Tool createSerializer();

  public boolean isNameFree(String text)
  {
    boolean free = true;

    Enumeration e = enumerateItems();
    // The scan stops at the first label whose text matches. An empty layer reports every name as
    // free.
    while (e.hasMoreElements() && free)
    {
      MapLabel node = (MapLabel) e.nextElement();

      if (node.getText().equals(text))
        free = false;
    }
    return (free);
  }
  public FloatRectangle2 getViewRect()
  {
    // viewExtent is null until loadData has run, and then no screen rectangle exists.
    if (viewExtent == null)
      return (null);

    FloatRectangle2 dstRect = new FloatRectangle2(0, 0, 0, 0);
    map.applyTransform(viewExtent, dstRect);

    return (dstRect);
  }
}
