/*
 * Lets the user drag a handle to move the boundary between neighbouring components of its parent
 * container. The first dragTo claims the drag through the static activeHandle field, which every
 * handle shares, records originalBounds and opens a thin undecorated window as an outline that
 * follows the pointer. onRelease then moves the handle itself and calls reflowSiblings, which
 * pushes any handles it runs into and hides or shows the components between them. It then
 * revalidates the parent so that its ExtendedSplitterLayout can resize the components. onRelease
 * only acts after dragTo has run, because it relies on dragging, dragWindow and originalBounds.
 */
package com.evrinex.util.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

// 
// Drag handle between components of its parent: dragging shows a thin outline window,
// releasing moves the handle and pushes or hides the neighbouring components. The parent's
// ExtendedSplitterLayout sets the orientation and sizes the components between the handles.
// 
public class ExtendedSplitterBar extends JPanel
{
	// constants
	public static final Cursor northCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
	/**
	 * eastCursor is shown over handles that move along x and northCursor over handles that move
	 * along y; defaultCursor is set on exit and after a drag.
	 */
	public static final Cursor eastCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	// fields
	public Window dragWindow;
	/**
	 * Restored as the background when a drag ends; its darker shade colours the drag outline
	 * window.
	 */
	public Color savedBackground = Color.lightGray;
	/**
	 * Colour of the bar that paint draws across the handle.
	 */
	public Color highlightColor = Color.lightGray;
	// 0: the handle moves along y, 1: the handle moves along x
	public int orientation = 0;
	/**
	 * True from the first dragTo until onRelease; it decides whether dragTo opens a new outline
	 * window and whether onRelease does anything.
	 */
	public boolean dragging = false;
	public boolean raised = false;
	/**
	 * Bounds at the start of the drag; reflowSiblings compares the new position with them to
	 * choose which way to push. It stays null until the first drag.
	 */
	public Rectangle originalBounds = null;
	// the handle whose drag is under way, shared by all handles
	static ExtendedSplitterBar activeHandle = null;

	public ExtendedSplitterBar()
	{
		this(true);
	}
	
	/**
	 * With draggable false no listeners are added, so the handle never moves and never changes the
	 * cursor.
	 */
	public ExtendedSplitterBar( boolean draggable)
	{
		setBackground(Color.lightGray);

		if (draggable) {
			addMouseMotionListener(new MouseMotionAdapter()
			{
				ExtendedSplitterBar owner = ExtendedSplitterBar.this;

				public void mouseDragged( MouseEvent e)
				{
					owner.dragTo(e);
				}

			});

			addMouseListener(new MouseAdapter()
			{
				ExtendedSplitterBar owner = ExtendedSplitterBar.this;

				public void mouseEntered( MouseEvent e)
				{
					owner.onHover(e);
				}

				public void mouseExited( MouseEvent e)
				{
					owner.onExit(e);
				}

				public void mouseReleased( MouseEvent e)
				{
					owner.onRelease(e);
				}

			});
		}
	}

	// pushes the neighbouring handles out of the way and hides or shows the components between them
	private void reflowSiblings()
	{
		Rectangle currentBounds = getBounds();
		Component[] siblings = getParent().getComponents();
		Insets parentInsets = getParent().getInsets();
		Rectangle parentBounds = getParent().getBounds();
		boolean limiterFound = false;
		Point currentLocation;
		int handleIndex;
		int lastHandleIndex;
		int neighborIndex;
		int moveAmount;
		int j;

		// If this handle is not among its parent's children, handleIndex ends equal to
		// siblings.length.
		for ( handleIndex = 0; handleIndex < siblings.length; handleIndex++) {
			if ( siblings[handleIndex] == this)
				break;
		}
		// The shared activeHandle claims the drag for the first handle that moves;
		// every other handle ignores drag events until the claim is cleared on release.
		lastHandleIndex = handleIndex;

		// Moved up: neighbours before this handle are pushed up, and the parent's top inset is the
		// limit.
		if ( orientation == ExtendedSplitterLayout.VERTICAL) {
			if ( currentBounds.y < originalBounds.y) {
				// Each earlier bar that the current edge reaches is moved so that its bottom meets
				// that edge, and the components between are hidden. For example, a handle dropped
				// at y 40 reaches a bar at y 50 of height 4 (bottom 54), so that bar moves to y
				// 36. The walk stops at the first bar that is not reached.
				for ( neighborIndex = lastHandleIndex - 1; !limiterFound && neighborIndex > -1; neighborIndex--) {
					if ( siblings[neighborIndex] instanceof ExtendedSplitterBar) {
						Rectangle nextHandleBounds = siblings[neighborIndex].getBounds();

						if ( currentBounds.y <= nextHandleBounds.y + nextHandleBounds.height) {
							siblings[neighborIndex].setLocation(nextHandleBounds.x, currentBounds.y
									- nextHandleBounds.height);

							for (j = lastHandleIndex - 1; j > neighborIndex; j--) {
								siblings[j].setVisible(false);
							}

							lastHandleIndex = neighborIndex;
							currentBounds = siblings[neighborIndex].getBounds();
						}
						else {
							limiterFound = true;
						}
					}
				}

				// moveAmount is zero or negative here, for example -6 when the topmost pushed bar
				// sits at y 4 with a top inset of 10.
				if ( currentBounds.y <= parentInsets.top) {
					moveAmount = currentBounds.y - parentInsets.top;

					for (j = lastHandleIndex - 1; j > -1; j--) {
						siblings[j].setVisible(false);
					}

					limiterFound = false;

					// Subtracting the negative moveAmount shifts the pushed bars back down inside
					// the edge. Bars are shifted from the topmost pushed one toward this handle,
					// stopping at the first visible non-bar component.
					for (j = lastHandleIndex; !limiterFound && j <= handleIndex; j++) {
						if ( siblings[j] instanceof ExtendedSplitterBar) {
							currentLocation = siblings[j].getLocation();
							currentLocation.y -= moveAmount;
							siblings[j].setLocation(currentLocation);
						}
						else {
							limiterFound = siblings[j].isVisible();
						}
					}
				}

				// Hidden components just after the handle are shown again, up to the first one
				// that is already visible, so they fill the room the handle left.
				for (j = handleIndex + 1; j < siblings.length && !siblings[j].isVisible(); j++) {
					siblings[j].setVisible(true);
				}
			}
			else if ( currentBounds.y > originalBounds.y) {
				// Moved down: the same steps, mirrored toward later siblings and the bottom edge.
				for ( neighborIndex = lastHandleIndex + 1; !limiterFound && neighborIndex < siblings.length; neighborIndex++) {
					if ( siblings[neighborIndex] instanceof ExtendedSplitterBar) {
						Rectangle nextHandleBounds = siblings[neighborIndex].getBounds();

						if ( (currentBounds.y + currentBounds.height) >= nextHandleBounds.y) {
							siblings[neighborIndex].setLocation(nextHandleBounds.x, currentBounds.y
									+ currentBounds.height);

							for (j = lastHandleIndex + 1; j < neighborIndex; j++) {
								siblings[j].setVisible(false);
							}

							lastHandleIndex = neighborIndex;
							currentBounds = siblings[neighborIndex].getBounds();
						}
						else {
							limiterFound = true;
						}
					}
				}

				// moveAmount is the overflow past the bottom edge; for example, a bar bottom at
				// 410 with the edge at 400 gives 10, so the bars shift up by 10.
				if ( (currentBounds.y + currentBounds.height) >= (parentBounds.height - parentInsets.bottom)) {
					moveAmount = (currentBounds.y + currentBounds.height - (parentBounds.height - parentInsets.bottom));

					for (j = lastHandleIndex + 1; j < siblings.length; j++) {
						siblings[j].setVisible(false);
					}

					limiterFound = false;

					for (j = lastHandleIndex; !limiterFound && j >= handleIndex; j--) {
						if ( siblings[j] instanceof ExtendedSplitterBar) {
							currentLocation = siblings[j].getLocation();
							currentLocation.y -= moveAmount;
							siblings[j].setLocation(currentLocation);
						}
						else {
							limiterFound = siblings[j].isVisible();
						}
					}
				}

				for (j = handleIndex - 1; j > -1 && !siblings[j].isVisible(); j--) {
					siblings[j].setVisible(true);
				}
			}

		}
		else {
			// Horizontal handles follow the same rules along x, using the left and right insets.
			if ( currentBounds.x < originalBounds.x) {
				for ( neighborIndex = lastHandleIndex - 1; !limiterFound && neighborIndex > -1; neighborIndex--) {
					if ( siblings[neighborIndex] instanceof ExtendedSplitterBar) {
						Rectangle nextHandleBounds = siblings[neighborIndex].getBounds();

						if ( currentBounds.x <= nextHandleBounds.x + nextHandleBounds.width) {
							siblings[neighborIndex].setLocation(currentBounds.x - nextHandleBounds.width,
									nextHandleBounds.y);

							for (j = lastHandleIndex - 1; j > neighborIndex; j--) {
								siblings[j].setVisible(false);
							}

							lastHandleIndex = neighborIndex;
							currentBounds = siblings[neighborIndex].getBounds();
						}
						else {
							limiterFound = true;
						}
					}
				}

				if ( currentBounds.x <= parentInsets.left) {
					moveAmount = currentBounds.x - parentInsets.left;

					for (j = lastHandleIndex - 1; j > -1; j--) {
						siblings[j].setVisible(false);
					}

					limiterFound = false;

					for (j = lastHandleIndex; !limiterFound && j <= handleIndex; j++) {
						if ( siblings[j] instanceof ExtendedSplitterBar) {
							currentLocation = siblings[j].getLocation();
							currentLocation.x -= moveAmount;
							siblings[j].setLocation(currentLocation);
						}
						else {
							limiterFound = siblings[j].isVisible();
						}
					}
				}

				for (j = handleIndex + 1; j < siblings.length && !siblings[j].isVisible(); j++) {
					siblings[j].setVisible(true);
				}
			}
			else if ( currentBounds.x > originalBounds.x) {
				for ( neighborIndex = lastHandleIndex + 1; !limiterFound && neighborIndex < siblings.length; neighborIndex++) {
					if ( siblings[neighborIndex] instanceof ExtendedSplitterBar) {
						Rectangle nextHandleBounds = siblings[neighborIndex].getBounds();

						if ( (currentBounds.x + currentBounds.width) >= nextHandleBounds.x) {
							siblings[neighborIndex].setLocation(currentBounds.x + currentBounds.width,
									nextHandleBounds.y);

							for (j = lastHandleIndex + 1; j < neighborIndex; j++) {
								siblings[j].setVisible(false);
							}

							lastHandleIndex = neighborIndex;
							currentBounds = siblings[neighborIndex].getBounds();
						}
						else {
							limiterFound = true;
						}
					}
				}

				if ( (currentBounds.x + currentBounds.width) >= (parentBounds.width - parentInsets.right)) {
					moveAmount = (currentBounds.x + currentBounds.width - (parentBounds.width - parentInsets.right));

					for (j = lastHandleIndex + 1; j < siblings.length; j++) {
						siblings[j].setVisible(false);
					}

					limiterFound = false;

					for (j = lastHandleIndex; !limiterFound && j >= handleIndex; j--) {
						if ( siblings[j] instanceof ExtendedSplitterBar) {
							currentLocation = siblings[j].getLocation();
							currentLocation.x -= moveAmount;
							siblings[j].setLocation(currentLocation);
						}
						else {
							limiterFound = siblings[j].isVisible();
						}
					}
				}

				for (j = handleIndex - 1; j > -1 && !siblings[j].isVisible(); j--) {
					siblings[j].setVisible(true);
				}
			}

		}
	}

	/**
	 * Called for each mouse-drag event; only moves the outline window, while the handle itself
	 * stays put until onRelease.
	 */
	public final void dragTo( MouseEvent e)
	{
		// only one drag at a time , please
		if ( activeHandle == null) {
			activeHandle = this;
		}
		else if ( activeHandle != this) {
			return;
		}

		// find the top-level container
		Component oowner = getParent();
		// Walks up to the root container; the cast to Window below assumes that root is a Window.
		for ( ; oowner.getParent() != null; oowner = oowner.getParent())
			;
		// The root window's screen position is the origin for clamping the outline.
		Point ownerLocation = oowner.getLocationOnScreen();

		if ( !dragging) {
			originalBounds = getBounds();

			// window without decorations, used as drag outline
			dragWindow = new Window( (Window) oowner);
			dragWindow.setBackground(savedBackground.darker());
		}

		Container parent = getParent();
		Dimension parentSize = parent.getSize();
		Point currentLocation = getLocationOnScreen();
		Insets parentInsets = parent.getInsets();

		// The outline spans the parent's length across the handle's axis, less the insets on that
		// axis.
		if ( orientation == ExtendedSplitterLayout.VERTICAL) {
			parentSize.width -= parentInsets.right + parentInsets.left;
		}
		else {
			parentSize.height -= parentInsets.top + parentInsets.bottom;
		}

		Rectangle handleBounds = getBounds();
		// The event coordinates are relative to the handle, so adding them to its screen location
		// gives the pointer position; only the axis the handle moves on follows the pointer. For
		// example, a handle at screen y 300 dragged with e.getY() 25 gives newY 325.
		int newX = currentLocation.x + (orientation == ExtendedSplitterLayout.HORIZONTAL ? e.getX() : 0);
		int newY = currentLocation.y + (orientation == ExtendedSplitterLayout.VERTICAL ? e.getY() : 0);

		// For example, with the root at screen y 100, a parent 400 high with no insets and a
		// handle 4 high, newY is kept between 100 and 496.
		if ( newX < ownerLocation.x + parentInsets.left) {
			newX = ownerLocation.x + parentInsets.left;
		}
		else if ( orientation == ExtendedSplitterLayout.HORIZONTAL && (newX > ownerLocation.x + parentSize.width - handleBounds.width)) {
			newX = ownerLocation.x + parentSize.width - handleBounds.width;
		}

		if ( newY < ownerLocation.y + parentInsets.top) {
			newY = ownerLocation.y + parentInsets.top;
		}
		else if ( orientation == ExtendedSplitterLayout.VERTICAL && (newY > ownerLocation.y + parentSize.height - handleBounds.height)) {
			newY = ownerLocation.y + parentSize.height - handleBounds.height;
		}

		// The outline is 2 pixels thick along the direction of movement.
		dragWindow.setBounds(newX, newY, orientation == ExtendedSplitterLayout.HORIZONTAL ? 2 : parentSize.width,
				orientation == ExtendedSplitterLayout.VERTICAL ? 2 : parentSize.height);

		if ( !dragging) {
			dragWindow.show();
			dragging = true;
		}
	}

	/**
	 * The cursor is left alone while any handle is being dragged.
	 */
	public final void onHover( MouseEvent e)
	{
		// only one drag at a time , please
		if ( activeHandle != null)
			return;

		setCursor(orientation == ExtendedSplitterLayout.VERTICAL ? northCursor : eastCursor);
	}

	public final void onExit( MouseEvent e)
	{
		// only one drag at a time , please
		if ( activeHandle != null)
			return;

		setCursor(defaultCursor);
	}

	/**
	 * Only the handle that claimed the drag finishes it; it releases the claim so that other
	 * handles can drag again.
	 */
	public final void onRelease( MouseEvent e)
	{
		if ( dragging) {
			if ( activeHandle != this)
				return;
			activeHandle = null;

			dragWindow.setVisible(false);
			dragWindow.dispose();
			dragWindow = null;
			dragging = false;

			Rectangle currentBounds = getBounds();
			// The handle moves by the pointer offset along its axis, as computed in dragTo.
			currentBounds.x += orientation == ExtendedSplitterLayout.HORIZONTAL ? e.getX() : 0;
			currentBounds.y += orientation == ExtendedSplitterLayout.VERTICAL ? e.getY() : 0;

			setLocation(currentBounds.x, currentBounds.y);
			setCursor(defaultCursor);
			setBackground(savedBackground);

			// Runs after setLocation because it compares the new bounds with originalBounds.
			reflowSiblings();

			// Revalidating lets ExtendedSplitterLayout find the bar away from the position it
			// recorded, so it resizes the components between the bars.
			invalidate();
			getParent().validate();

			activeHandle = null;
		}

	}

	public void paint( final Graphics g)
	{
		g.setColor(highlightColor);

		// One bar is drawn across the whole handle.
		Rectangle r = getBounds();

		if ( orientation == ExtendedSplitterLayout.VERTICAL) {
			// A 3-pixel bar is centred on the handle; for example, a handle 6 high gets rows 2 to
			// 4.
			g.fill3DRect(0, r.height / 2 - 1, r.width, 3, raised);
		}
		else {
			g.fill3DRect(r.width / 2 - 1, 0, 3, r.height, raised);
		}
	}

	// properties
	public final void setOrientation( final int orientation)
	{
		// Set by ExtendedSplitterLayout when the handle is added: VERTICAL or HORIZONTAL from that
		// class.
		this.orientation = orientation;
	}

	public void update( final Graphics g)
	{
		// Paints straight away through paint.
		paint(g);
	}

	public void setRaised( final boolean raised)
	{
		// Takes effect at the next paint, as the raised argument of fill3DRect.
		this.raised = raised;
	}
}
