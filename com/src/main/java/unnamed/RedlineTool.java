package unnamed;

/**
 * A JavaBean for applying annotation to base map images.
 */
abstract public class RedlineTool extends ServletBase
  implements RedlineHost
{
  /**
   * Holds the text that applyRedline checks after both waits. Any non-empty value there becomes a
   * RequestException, so it should not be null once a request has started.
   */
  public String errorMessage = null;
  /**
   * The symbology last applied. updateLayer compares its signature with the incoming one to decide
   * whether the redline layer must be rebuilt.
   */
  public SymbolDefs2 style = null;
  public LineDefs2 overlay = null;

  /* ********************************************************************
   * 
   * Constructor
   * 
   * ***************************************************************** */

  public RedlineTool(Callback callback)
  {
    // No loader is given on this path, and style stays null until a request supplies one.
    super(null, callback);
  }

  public RedlineTool(UrlLoader loader, SymbolDefs2 style, Callback callback)
  {
    super(loader, callback);
    
    this.style = style;
  }

  public MapViewer getMap()
  {
    return super.mapViewer;
  }

  /**
   * @return a MapCanvas object representing the MapGuide display
   * resources. 
   */
  public MapCanvas getDisplay()
  {
    MapViewer v = getMap();
    return v.getMapCanvas();
  }

  /**
   * Returns a Callback implementation to use in various
   * exceptions thrown here. 
   * 
   * @return callback
   */
  public abstract Callback getContext();

  /* ********************************************************************
   * 
   * model
   * 
   * ***************************************************************** */

  /**
   * Sets dimensions for the generated image.
   */
  public void setRange(int width, int height)
  {
    // With no canvas the requested size is dropped without any error.
    MapCanvas canvas = getDisplay();
    if (canvas == null)
    {
      return;
    }

    canvas.setViewSize(width, height);
  }

  /**
   * Adds a copy of the geometry and annotations to a specific Layer.
   */
  public void applyRedline(
    String layerName, SymbolDefs2 style, LineDefs2 overlay, 
    int timeout)
    throws ServiceException
  {

     
    // Initialize the error message passed to the client.
    setErrorMessage(Constants.INITIAL_ERROR_MESSAGE);

    // Set Viewer not ready
    super.mapViewer.setReady(false);


    // Start the redraw
    try
    {
      // Any failure while starting the request is rethrown as a ServerException, so callers only
      // have to handle the declared checked types.
      super.beginRequest(layerName);
    }
    catch (Throwable x)
    {
      throw new ServerException(x.toString(), getContext());
    }

    // Process messages while the redraw is occurring.
    waitUntilReady(timeout, layerName);

    // Set Viewer not ready
    super.mapViewer.setReady(false);


    // Set the layer symbolization
    updateLayer(style, overlay, timeout);

    // Process messages while the redraw is occurring.
    waitUntilReady(timeout, layerName);

    // The message is read only after both waits, so errors set during either redraw are reported.
    // The length check relies on INITIAL_ERROR_MESSAGE being non-null.
    String message = getErrorMessage();
    if (message.length() > 0)
    {
      throw new RequestException(message, getContext());
    }
  }

  /**
   * Establishes the symbolization for all instances of geometry edited by
   * this servlet.
   * 
   * @param style Defines the symbology.
   * @param overlay Defines the annotation for spatial items. 
   * @throws ServiceException under various circumstances
   */ 
  private void updateLayer(
    SymbolDefs2 style, LineDefs2 overlay,
    int timeout)
    throws ServiceException
  {


    // Every Throwable below is logged and swallowed. Callers of updateLayer learn of a failure
    // only through the error message, never through an exception.
    try
    {
      // Simple check for null
      if (this.style != null ||
        style != null ||
        overlay != null ||
        this.overlay != null)
      {

        // Make sure the symbology has really changed before going through
        // all the work to change the layer drawing.

        if ( (this.style != null && 
              style != null &&
              this.style.getSignature().equals(style.getSignature())) 
             ||
             (this.style == null && style == null))
        {
          if ( (this.overlay != null && 
                overlay != null &&
                this.overlay.getSignature().equals(overlay.getSignature())) 
               || 
               (this.overlay == null && overlay == null))
          {
            // Redline Layer has not changed
            if (super.mapViewer.hasNamedLayer("Servlet Redline Layer") != null)
            {
              // The symbology and layer are unchanged. Rendering is re-enabled only if something
              // earlier disabled it, so an already ready viewer is not refreshed a second time.
              if (!super.mapViewer.isReady())
              {
                super.mapViewer.setReady(true);
                super.mapViewer.refresh();
              }

              return;
            }
          }
        }

        // Set Viewer not ready
        super.mapViewer.setReady(false);

        // Remove the current redline Layer
        if (this.style != null || this.overlay != null)
        {
          // The old layer is removed by name while this.style and this.overlay still hold the
          // previous values, because this test depends on them.
          super.mapViewer.removeLayer("Servlet Redline Layer");
        }

        // If either symbol definition was specified keep it for next time.
        this.style = style;
        // The fields are replaced before the layer is added. If adding fails, the next call still
        // compares against these new values.
        this.overlay = overlay;

        // If neither symbol definition was specified, but one existed, it was
        // just removed, so don't create a new layer.
        if (this.style == null && this.overlay == null)
        {
          return;
        }

        // Add the layer
        LayerReference layer = 
          super.mapViewer.addLayer(Constants.identity("Redline"),
            Constants.identity("Servlet Redline Layer"));

        // Make symbols opaque
        if (layer != null) 
        {
          // 100.0 makes the redline symbols fully opaque.
          layer.setOpacity(100.0);

          // If a style definition was specified, set the label values.
          if (this.style != null)
          {

            AttributeSet attributes = 
              getDisplay().getMapModel().
                findLayer(layer.getName()).
                  getAttributes(getDisplay());

            if (attributes == null)
            {
              System.err.println(Constants.MSG_NO_ATTRIBUTES);
            }
            else
            // Find the cursor data for this layer 
            {
              AbstractTextSettings temp = attributes.createCursor();
              if (temp != null)
              {
                // The cursor is locked and disabled before its label values are set.
                temp.setLocked(true);
                temp.setEnabled(false);

                TextSettings cursor = (TextSettings)temp;
                // This cast assumes createCursor returns a TextSettings. Any ClassCastException
                // lands in the outer catch, which only logs it.
                cursor.setFormatVersion(1);

                temp.setFontName(this.style.getLabelFont());
                temp.setAlpha(this.style.getLabelTextColor());
                temp.setBackgroundMode(this.style.getLabelBackgroundMode());
                temp.setAngle(this.style.getLabelBackgroundColor());
                temp.setSize(this.style.getLabelSize());
                temp.setFitMode(0);
              }
              else
              {
                System.err.println(Constants.MSG_NO_TEXT_SETTINGS);
              }
            }

          }

          // Overlay labels and line symbology
          if (this.overlay != null)
          {
            // The parameter and this.overlay are the same object at this point, because the field
            // was just assigned from it.
            overlay.draw(super.mapViewer, layer);
          }

          if (this.style != null)
          {
            style.drawSymbols(super.mapViewer, layer);
          }
        }
        else
        {
          System.err.println(Constants.MSG_LAYER_NOT_ADDED +
            super.mapViewer.initSession().getName());
        }

      } // End if symbology needs changing

      // Start rendering.
      super.mapViewer.setReady(true);

      // setReady(true) must come before refresh so that the refresh actually draws.
      super.mapViewer.refresh();
    }
    catch (Throwable x)
    {
      System.err.println(Constants.MSG_UPDATE_FAILED);
      x.printStackTrace(System.err);

      // Make sure that if an error occurs, rendering still occurs
      if (!super.mapViewer.isReady())
      {
        // The refresh happens only when the viewer is not ready, so a failure late in the update
        // does not trigger a second refresh.
        super.mapViewer.setReady(true);
        super.mapViewer.refresh();
      }
    }
  }

  /**
   * Waits until the requested operation is no longer in progress. 
   * 
   * @param max in seconds
   * @param layerName
   * @throws TimedMessage
   */
  public void waitUntilReady(long max, String layerName)
    throws TimedMessage
  {
    // Process messages while the redraw is occurring.
    long start = System.currentTimeMillis();
    long delax = 0L;
    // Converts seconds to milliseconds, e.g. 30 becomes 30000. A max of zero or less never times
    // out.
    max = (max * 1000L);

    int countdown = -1;
    while (super.isBusy())
    {
      countdown++;
      delax = (System.currentTimeMillis() - start);
      if (delax < 0L)
      {
        start = 0;
      }

      // The busy request is cancelled before throwing, so it does not keep running after the
      // timeout.
      if (max > 0L && max < delax)
      {
        super.cancel();
        throw new TimedMessage(
          delax, getContext());
      }

      try
      {
        // Polls every 250 ms. Interrupts are ignored and the loop keeps waiting.
        Thread.currentThread().sleep(250);
      }
      catch (InterruptedException x){}
    }
  }

  /**
   * Initializes the contents of an error message that could occur at any
   * point or not at all. If an error occurs, this message will be set to
   * something other than its initial zero length value.
   */
  public void setErrorMessage(String message)
  {
    this.errorMessage = message;
  }

  public String getErrorMessage()
  {
    return this.errorMessage;
  }

  /**
   * Forwards the display's buffer image to the specified encoder.
   * @param encoder receives the image
   * @param throwEx passed on to the encoder
   */
  public boolean applyFilter(ImageEncoder encoder, boolean throwEx)
  {
    // Requires a display to exist. The encoder decides whether failures throw or only return
    // false.
    return encoder.encode(getDisplay().getBufferImage(), throwEx);
  }

  /**
   * Forwards a request to the specified implementation.
   * @param resolution the resolution, must be positive
   */
  public void setScale(int resolution)
  {
    // Zero and negative values are rejected before any canvas lookup, so neither branch below sees
    // them.
    if (resolution <= 0)
    {
      throw new IllegalArgumentException(
        StringUtil2.format(Constants.MSG_INVALID_RESOLUTION,
        new Integer(resolution)));      
    }

    MapCanvas canvas = getDisplay();
    if (canvas != null)
    {
      DoubleBuffer buffer = canvas.getDoubleBuffer();
      buffer.setResolution(resolution);
    }
    else
    {
      // With no canvas, the renderer's static default is changed instead of a per-canvas buffer.
      GraphicsRenderer.setDefaultResolution(resolution);
    }
  }

  /**
   * Forwards a request to the display's selection.
   * 
   * @param percentage the value passed to the selection
   */
  public void setOpacity(int percentage)
  {
    MapCanvas canvas = getDisplay();
    MapSelection selection = canvas.getSelection();
    // The canvas is used without a null check, unlike setRange and setScale.
    selection.setPreset(percentage);
  }

} // End RedlineTool
