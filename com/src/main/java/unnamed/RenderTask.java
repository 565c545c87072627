/*
 * Renders the whole model onto the canvas as a Runnable. While printing, it first starts a
 * RepaintTicker on its own thread and registers it with the session as Cancellable.
 */
package unnamed;

public class RenderTask implements Runnable {
  public CallbackWorker model;
  public Renderer graphics;
  public MapCanvas canvas;
  public MapSession renderer;

  public RenderTask (CallbackWorker model, Renderer graphics, MapCanvas canvas, MapSession renderer) {
    this.model = model;
    this.graphics = graphics;
    this.canvas = canvas;
    this.renderer = renderer;
  }

  public void run() {
    boolean error = false;
    try {
      if (canvas.isPrinting()) {
        RepaintTicker ticker = new RepaintTicker(canvas, 1500L);
        Thread tickerThread = new Thread(ticker);
        renderer.addListener((Cancellable)ticker);
        tickerThread.start();
      }
      renderer.renderAll(graphics, canvas, model, true);
    }
    catch (Throwable e) {
      if (!MapViewer.isServletMode()) {
        throw new RuntimeException(e.toString());
      }
      else {
        error = true;
	canvas.getViewer().showInfoDialog(e.toString());
      }
    }
    finally {
      canvas.refreshMap();
      if (!error && !Flags.enabled) {
	canvas.repaint();
      }
    }
  }
}
