/*
 * Declares a tooltip that also listens for mouse clicks and motion. It lets callers set its text
 * and delay, arm it, test readiness against a time, show, hide and dispose of it, and get its
 * component.
 */
package com.evrinex.mapGuide.core.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface ToolTip
	extends
		MouseListener,
		MouseMotionListener {

	public abstract void showToolTip(  );

	public abstract void hide(  );

	public abstract void dispose(  );

	public abstract boolean isArmed(  long now );

	public abstract void setArmed(  boolean status );

	public abstract void setTip(  String text );

	public abstract String getTip(  );

	public abstract void setDelay(  long delay );

	public abstract void mouseMoved(  Point position );

	public abstract void updateTimestamp(  );

	public abstract long getDelay(  );

        public abstract Component getComponent();
}
