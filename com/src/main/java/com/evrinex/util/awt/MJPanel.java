package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Panel with a sunken or double-line border inset by delta pixels, with an optional title drawn
 * across the top edge of the border.
 */
public class MJPanel extends Panel
{
	public static final int STYLE_BEVEL_LOWER = 0;
	public static final int STYLE_BEVEL_LOWER_UPPER = 1;
	public static final int STYLE_BEVEL_NONE = 2;

	/** Spacing around the edges */
	int delta = 5;

	/** Height of the title. This includes descent of font */
	int m_titleHeight;

	/** Ascent of the title font */
	int m_titleAscent;

	/** Width of the title. */
	int m_titleWidth;

	/** Our title */
	String m_title;

	/** The font used to draw our title */
	Font m_font = new Font(Res.IDS_JC_TXT, Font.PLAIN, 12);

	/**
	 * The style to use, this defines how the border will draw. Default is
	 * STYLE_BEVEL_LOWER
	 */
	int m_style = STYLE_BEVEL_LOWER;

	/** Creates the panel. */
	public MJPanel(String title)
	{
		setBackground(new Color(0xc0c0c0));

		// A null title is stored as "", so the later length() checks never see null and an empty
		// title means no title.
		if (title == null)
			title = "";
		m_title = title;
	}

	/** Changes the appearance of this panel. The default is to use STYLE_BEVEL_LOWER. */
	public void setStyle(int style)
	{
		m_style = style;
	}

	/** Sets up heights/positions. */
	public void addNotify()
	{
		super.addNotify();

		// calculate the width and height of the title.
		FontMetrics fm = getFontMetrics(m_font);
		// The metrics can only be read once the peer exists, which is why they are computed here
		// and not in the constructor. Until then the title sizes stay 0.
		m_titleAscent = fm.getAscent();
		m_titleHeight = fm.getHeight();
		m_titleWidth = fm.stringWidth(m_title);
	}

	/** Gets the area available inside to place components. This includes the boarder area. */
	public Insets getInsets()
	{
		// The inherited insets are cloned before being changed. Without a title the top gets
		// 2*delta (10 px). With a title the top gets the full title height, so children start
		// below the text.
		Insets s = (Insets)super.getInsets().clone();

		if (m_title.length() == 0)
			s.top += (delta * 2);
		else
			s.top += m_titleHeight;
		s.bottom += (delta * 2);
		s.left += (delta * 2);
		s.right += (delta * 2);

		return s;
	}

	/** Draws the panel. */
	public void paint(Graphics g)
	{
		Dimension size = getSize();

		if (m_style == STYLE_BEVEL_LOWER)
		{
			// Fill the background of the panel
			Color bkg = getBackground();
			g.setColor(bkg);
			g.fillRect(0, 0, size.width, size.height);

			g.setColor(bkg.darker());
			// The dark top and left lines with the light bottom and right lines make a sunken
			// edge. The far edges sit at size-2-delta, so with delta 5 and width 100 the right
			// edge is at x=93.
			g.drawLine(delta, size.height - 2 - delta, delta, delta);
			g.drawLine(delta, delta, size.width - 2 - delta, delta);

			g.setColor(getBackground().brighter());
			g.drawLine(size.width - 2 - delta, size.height - 2 - delta, delta, size.height - 2 - delta);
			g.drawLine(size.width - 2 - delta, delta, size.width - 2 - delta, size.height - 2 - delta);
		}
		else if (m_style == STYLE_BEVEL_LOWER_UPPER)
		{
			g.setColor(getBackground().brighter());
			g.drawRect(1 + delta, 1 + delta, size.width - 2 - delta * 2, size.height - 2 - delta * 2);
			g.setColor(getBackground().darker());
			g.drawRect(delta, delta, size.width - 2 - delta * 2, size.height - 2 - delta * 2);
		}

		// If we have a title, then we render the title
		if (m_title.length() > 0)
		{
			// We will center the text on the border at the start, so we'll
			// need to fill a small rectangle.
			int yCenter = (m_titleHeight / 2) + delta;

			g.setColor(getBackground());
			// Blanks out the border under the title so the text does not cross the line. The blank
			// starts at x=2*delta and is 3*delta wider than the text, so it leaves delta of
			// padding on each side of the text, which starts at 3*delta.
			g.fillRect(delta * 2, 0, delta * 2 + delta + m_titleWidth, yCenter);
			g.setColor(Color.black);
			g.setFont(m_font);
			g.drawString(m_title, delta * 2 + delta, yCenter);
		}

		// Tell our children to render themselves.
		super.paint(g);
	}
}
