package com.evrinex.mapGuide.core.awt;

import com.evrinex.util.PlatformInspector;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

/**
 * Every modal dialog in MapGuide should be based of off this class.
 *
 * On the Microsoft VM a modal dialog gets a new frame as its parent.
 * If the dialog is modeless then the given parent is used.
 */
public class MapGuideDialog extends Dialog {
	/*
	 *	Member Functions
	 */
	
	/**
	 * Convenience method for indicating whether the MS VM is being used
	 */
	private static boolean isMicrosoftVM() {
		if (PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT) 
			return true;
		else
			return false;
	}
	
	private static Frame getParentFrame(Frame frame, boolean bIsModal) {
		
		// A replacement frame is made only for modal dialogs on the vendor checked by
		// isMicrosoftVM(); otherwise the given parent is kept.
		if (bIsModal && isMicrosoftVM())
		{
			// use a new frame for a modal dialog
			frame = new Frame();
		}
		return frame;
	}
	private void center(Component c) {
		Point pnt = c.getLocation();
		Dimension dim = c.getSize();
		Dimension size = getSize();
		// The dialog is centred on the component and clamped at 0, so a dialog larger than its
		// parent is not pushed off the top or left.
		pnt.translate((dim.width - size.width) / 2, (dim.height - size.height) / 2);
		pnt.x = Math.max(pnt.x, 0);
		pnt.y = Math.max(pnt.y, 0);
		setLocation(pnt);
	}
	
	/*
	 *	Member Data
	 */
	
	// Applet that is disabled while the dialog is shown
	private Applet			m_applet = null;		
	
	/**
	 * Always specify the parent when constructing a MapGuideDialog.
	 *
	 * @param parent The dialog's parent.
	 * @param modal If modal on the Microsoft VM then the dialog gets a new frame as parent.
	 * @param applet The Applet that the parent came from if any.
   */
	public MapGuideDialog(Frame parent, boolean modal, Applet applet) {
		super(getParentFrame(parent, modal), modal);
		
		// If a new parent frame was made, give it the applet's bounds and
		// remember the applet so it can be re-enabled when the dialog is hidden
		if (applet != null && parent != this.getParent()) {
			applet.getBounds();
			this.getParent().setBounds(applet.getBounds());
			m_applet = applet;
		}
	}
	
	/**
	 * Always specify the parent when constructing a MapGuideDialog.
	 *
	 * @param frame The dialog's parent.
	 * @param title The dialog's title.
	 * @param modal If modal on the Microsoft VM then the dialog gets a new frame as parent.
	 * @param applet The Applet that the parent came from if any.
	 */
	public MapGuideDialog(Frame frame, String title, boolean modal, Applet applet) {
		this(frame, modal, applet);
		setTitle(title);
	}

	/**
	 * Re-enables the applet when the dialog is hidden, then passes the value
	 * to the base class's method with the same name.
	 *
	 * @param show The boolean state specifying whether to show or not show this dialog.
	 */
	public void setVisible(boolean show) {
		// Hiding re-enables the applet that show() disabled, keeping the two calls paired.
		if (show == false) {
			if (m_applet != null)
				m_applet.setEnabled(true);
		}
		super.setVisible(show);
	}

	public void show() {
		// make sure dialog is centered relative to parent
		Container parent = getParent();
		if (parent != null)
			center(parent);
		// The applet is disabled only when a new parent frame was created in the constructor.
		if (m_applet != null)
			m_applet.setEnabled(false);
		// errors while showing are ignored
		try{ // just keep going
			// Any Throwable while showing is swallowed, so the dialog may fail to appear without
			// an error.
			super.show();		
		}catch (Throwable t) {
			
		}
	}
} // End of MapGuideDialog class.
