package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Selection tool: a drag draws a rubber band, a click on a feature selects it after a short delay,
 * and a second press within that delay activates the feature instead.
 */

public class TimedClickTool extends  MouseTool
	implements ActionListener
{
	/**
	 * This is the time window in milliseconds within which a second press activates the feature
	 * instead of leaving a plain selection.
	 */
	public final long clickDelay = 300L;

	/**
	 * This runs on its own thread. After the delay it fires the listener once, unless cancel
	 * cleared armed first. armed is read and written only through synchronized methods.
	 */
	class PendingClick implements Runnable
	{
		private final ActionEvent event = new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "" );

		private ActionListener listener;

		private boolean armed = false;

		private long delay = TimedClickTool.this.clickDelay;
		private Thread thread;

		public PendingClick()
		{
			super();
		}

		public synchronized boolean isArmed()
		{
			return armed;
		}

		public void addListener( final ActionListener listener)
		{
			this.listener = AWTEventMulticaster.add(this.listener, listener);
		}

		public synchronized void start()
		{
			// armed is set after the thread starts, inside the same lock that isArmed needs, so
			// run cannot see it unset.
			thread = new Thread(this);
			thread.start();
			armed = true;
		}

		public synchronized void cancel()
		{
			setArmed(false);
		}

		private synchronized void setArmed( final boolean armed)
		{
			this.armed = armed;
		}

		public void run()
		{
			try {
				Thread.currentThread();
				Thread.sleep(delay);
			}
			catch ( final InterruptedException ignore) {
			}

			// fire action on the event thread
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					if (isArmed()) {
						setArmed(false);

						if (listener != null) {
							listener.actionPerformed(event);
						}
					}
				}
			});
		}
	};

	// ------------------------------------------------------

	public Point pressPoint = new Point(0,0);
	public Point lastPoint = new Point( 0, 0 );

	// the selection action handler
	public RubberBand dragHandler;
	public PendingClick pendingClick;

	public TimedClickTool( final MapCanvas editor)
	{
		super(editor);
		super.cursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR);
	}

	@Override
	public void fireEntered()
	{
		super.editor.setCursor(super.cursor);

		super.mode = SixState.ITEM_1;

		super.fireEntered();
	}

	@Override
	public void fireExited()
	{
		super.mode = SixState.ITEM_0;

		super.fireExited();
	}

	/**
	 * This is called on the event thread, not the PendingClick thread, when the delay runs out
	 * without a second press.
	 */
	public void actionPerformed( final ActionEvent e)
	{
		super.editor.refreshLayout();

		if (owner != null) {
			owner.notifyUpdate((MouseEvent) null);
			
		}
	}

	@Override
	public void handlePress( final MouseEvent event)
	{
		if (super.editor.getMapModel() != null) {
			// second press while a click is still pending
			if (pendingClick != null && pendingClick.isArmed()) {
				pendingClick.cancel();
				pendingClick = null;

				activateSelection(event);

				return;
			}

			// otherwise continue new action
			super.handlePress(event);

			// start a possible drag selection
			if (super.mode == SixState.ITEM_1) {
				dragHandler = new RubberBand( super.editor );
				dragHandler.mousePressed(event);
				super.mode = SixState.ITEM_3;
			}
		}
	}

	// opens the label of the hovered feature unless it is excluded
	public void activateSelection( final MouseEvent event)
	{
		super.editor.refreshLayout();
		if (owner != null) {
			owner.notifyUpdate((MouseEvent) null);
			
		}

		final MapLabel oo = editor.getHoveredFeature();

		// Nothing is opened when no feature is hovered, or when the hovered one is in the viewer's
		// exclusions.
		final boolean ignore = oo == null || editor.getViewer().getExclusions().contains( oo);
		if (!ignore && oo.hasLabel()) {
			editor.openUrl( oo.getLabel());
		}

	}

	@Override
	public void mouseDragged( final MouseEvent event)
	{
		// audit
		if (super.editor.getMapModel() == null) {
			return;
		}

		// pass unchanged on to super
		if (dragHandler == null) {
			super.mouseDragged(event);
			return;
		}

		// hover pauses!
		final TooltipTimer t = super.editor.getBackgroundTask();
		if (t != null) {
			t.update();
		}

		// still going on?
		if (super.mode == SixState.ITEM_1) {
			return;
		}

		super.mode = SixState.ITEM_2;

		// make selection box
		dragHandler.mouseDragged(event);

		super.mouseDragged(event);
	}

	@Override
	public void mouseMoved( final MouseEvent event)
	{
		// audit
		if (super.editor.getMapModel() == null) {
			return;
		}

		// setting hovered item here,
		final Point point = event.getPoint();
		super.editor.updateHoverFeature(point, 0);
		final MapLabel current = super.editor.getHoveredFeature();

		Cursor newCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR);
		if (current != null) {
			if (current.hasLabel()) {
				newCursor = Cursor.getPredefinedCursor( Cursor.HAND_CURSOR);
			}

			// and show tool tip of new
			if (current.getTooltip().length() != 0) {
				showTooltip( event.getPoint(), current);
			}
		}

		// immediate feedback
		if (super.editor.getCursor() != newCursor) {
			super.editor.setCursor(newCursor);
		}

		super.mouseMoved(event);
	}
	

	@Override
	public void handleRelease( final MouseEvent event)
	{
		// audit - no data! bounce the click
		if (super.editor.getMapModel() == null) {
			return;
		}

		// no press was handled by this tool
		if (super.mode == SixState.ITEM_1) {
			return;
		}

		recordModifiers(event);

		if (super.mode == SixState.ITEM_2) {
			// end the drag session
			final Rectangle selection = dragHandler.getArea();
			dragHandler.mouseReleased(event);
			dragHandler = null;

			// zoom to the rectangle when nothing was selected in it
			if (selectInRect(selection) == false) {
				super.editor.zoomToRectangleArea( selection);
			}

			// return me to base mode 1
			super.mode = SixState.ITEM_1;

			if (owner != null) {
				owner.notifyUpdate((MouseEvent) null);
				
			}
		}
		else {
			// base mode
			// select
			final Point point = event.getPoint();
			editor.updateHoverFeature(point, 0);
			super.mode = SixState.ITEM_1;

			final MapLabel currentShape = editor.getHoveredFeature();
			if (currentShape != null) {
				// A click on a feature selects it at once and arms a PendingClick. A second press
				// within clickDelay activates it instead.
				editor.selectAtWithFlag(point, false);

				pendingClick = new PendingClick();
				pendingClick.addListener( TimedClickTool.this);
				pendingClick.start();
			}
			else {
				super.editor.selectAt( point);
				if (owner != null) {
					owner.notifyUpdate((MouseEvent) null);
					
				}
			}
		}

		super.handleRelease(event);
	}

	@Override
	public void handleModifiedPress( final MouseEvent event)
	{
		if (hasActiveTool()) {
			reset();
		}

		if (FeatureFlags.isActive() == true) {
			consumeRelease = true;
			if (super.editor.getRenderFlags().isAlternateMenu()) {
				super.editor.showMenuAtEvent( event);
			}
			else {
				super.editor.showContextMenu( event);
			}
			final TooltipTimer t = super.editor.getBackgroundTask();
			if (t != null) {
				t.unsuppress();
			}
		}

		else {
			if (super.editor.getBackgroundTask() != null) {
				super.editor.getBackgroundTask().suppress();
			}
			super.mode = SixState.ITEM_5;
		}

	}

	@Override
	public void handleModifiedRelease( final MouseEvent event)
	{
		// don't care what mode we're in, just don't let the task fire while using
		// it
		if (FeatureFlags.isActive() == true) {
			final TooltipTimer t = super.editor.getBackgroundTask();
			if (t != null) {
				t.suppress();
			}
		}

		else {
			if (super.mode == SixState.ITEM_5) {
				super.mode = SixState.ITEM_1;
				super.editor.showContextMenu( event);
				if (super.editor.getBackgroundTask() != null) {
					super.editor.getBackgroundTask().unsuppress();
				}
			}
		}
	}

	@Override
	public void reset()
	{
		// only while a drag selection is in progress
		if ( !(super.mode == SixState.ITEM_2)) {
			return;
		}

		if (dragHandler != null) {
			dragHandler.cancel();
			dragHandler = null;
		}

		super.mode = SixState.ITEM_1;
		super.editor.setCursor(super.cursor);
	}
}
