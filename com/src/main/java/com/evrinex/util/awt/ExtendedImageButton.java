package com.evrinex.util.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Flat toolbar button that shows an image. It is raised while the mouse is over it, sunken while
 * it is pressed or when it is set pushed (the tool in use), and shows a greyed image while
 * disabled. Made with isButton false it only shows its image (a toolbar spacer): no border and
 * no action.
 */
public class ExtendedImageButton extends Component
{
	/**
	 * This many pixels are kept around the image on each side.
	 */
	private static final int BORDER = 2;

	private boolean m_isButton;
	private Image m_image = null;
	private Image m_disabledImage = null;
	private boolean m_pushed = false;
	private boolean m_pressed = false;
	private boolean m_inside = false;
	private ActionListener m_actionListener = null;

	/**
	 * Without the mouse handler, m_pressed and m_inside stay false, so a non-button is never
	 * raised or sunken and never fires.
	 */
	public ExtendedImageButton(boolean isButton)
	{
		m_isButton = isButton;
		if (isButton)
			addMouseListener(new MouseHandler());
	}

	public void setImage(Image image)
	{
		m_image = image;
		// The cached grey image is dropped so that it is built again from the new image.
		m_disabledImage = null;
		repaint();
	}

	/** Shows the button sunken (true) or flat (false) until set otherwise. */
	public void setPushed(boolean pushed)
	{
		m_pushed = pushed;
		repaint();
	}

	public boolean isPushed()
	{
		return m_pushed;
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		if (!enable)
			m_pressed = false;
		repaint();
	}

	public synchronized void addActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}

	/** The size the button was given, grown to hold its image and border. */
	public Dimension getPreferredSize()
	{
		// The preferred size starts from the current size, so it never shrinks below it. A 16 x 16
		// image on a 0 x 0 button gives 20 x 20.
		Dimension d = new Dimension(getSize());
		if (m_image != null)
		{
			// While the image loads, getWidth/getHeight return -1, so the sum is 3 and the current
			// size wins.
			d.width = Math.max(d.width, m_image.getWidth(this) + 2 * BORDER);
			d.height = Math.max(d.height, m_image.getHeight(this) + 2 * BORDER);
		}
		return d;
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void update(Graphics g)
	{
		// Skipping the default clear is fine here because paint fills the whole area itself.
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color bkg = getParent() != null ? getParent().getBackground() : Color.lightGray;
		g.setColor(bkg);
		g.fillRect(0, 0, size.width, size.height);

		boolean sunken = m_isButton && (m_pushed || (m_pressed && m_inside));
		boolean raised = m_isButton && !sunken && m_inside && isEnabled();
		if (sunken || raised)
		{
			g.setColor(sunken ? bkg.darker() : bkg.brighter());
			g.drawLine(0, 0, size.width - 1, 0);
			g.drawLine(0, 0, 0, size.height - 1);
			g.setColor(sunken ? bkg.brighter() : bkg.darker());
			g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
			g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
		}

		Image image = isEnabled() || !m_isButton ? m_image : getDisabledImage();
		if (image != null)
		{
			int w = image.getWidth(this);
			int h = image.getHeight(this);
			// A negative width or height means the image is still loading. Passing this as the
			// observer lets the image draw once loaded.
			if (w >= 0 && h >= 0)
			{
				// a pushed image moves one pixel down and right
				int offset = sunken ? 1 : 0;
				g.drawImage(image, (size.width - w) / 2 + offset, (size.height - h) / 2 + offset, this);
			}
		}
	}

	private Image getDisabledImage()
	{
		if (m_disabledImage == null && m_image != null)
			m_disabledImage = createImage(new FilteredImageSource(m_image.getSource(), new GreyFilter()));
		return m_disabledImage;
	}

	/** Greys the pixels of the image, keeping their transparency. */
	static class GreyFilter extends RGBImageFilter
	{
		GreyFilter()
		{
			canFilterIndexColorModel = true;
		}

		public int filterRGB(int x, int y, int rgb)
		{
			// The three channels are averaged and then mapped into 128..255. For example, r 30, g
			// 60, b 90 average to 60, which becomes 158.
			int grey = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
			// lighten toward the toolbar grey
			grey = 128 + grey / 2;
			return (rgb & 0xff000000) | (grey << 16) | (grey << 8) | grey;
		}
	}

	class MouseHandler extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			if (!isEnabled())
				return;
			m_pressed = true;
			repaint();
		}

		public void mouseReleased(MouseEvent e)
		{
			// fire is taken before m_pressed is cleared. Releasing outside the button (after
			// dragging off it) cancels the click.
			boolean fire = m_pressed && m_inside && isEnabled();
			m_pressed = false;
			repaint();
			// The listener is copied to a local first, so a concurrent removeActionListener cannot
			// change it between the null check and the call.
			ActionListener listener = m_actionListener;
			if (fire && listener != null)
				listener.actionPerformed(new ActionEvent(ExtendedImageButton.this, ActionEvent.ACTION_PERFORMED, ""));
		}

		public void mouseEntered(MouseEvent e)
		{
			m_inside = true;
			repaint();
		}

		public void mouseExited(MouseEvent e)
		{
			m_inside = false;
			repaint();
		}
	}
}
