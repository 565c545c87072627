package com.evrinex.util.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 *  A combo box item that displays a string.
 */

class StringDrawItem extends DrawItem
{
	/** Constants **/

	protected final int XOFFSET = 10;

	/** Members **/

	protected String m_text; // text associated with this item
	protected StringComboBox m_comboBox; // parent control 

	/** Methods **/

	/** Construct a string draw item */
	public StringDrawItem(StringComboBox combo, String text)
	{
		m_comboBox = combo;
		m_text = text;
	}

	/** Returns the text of this item */
	public String toString()
	{
		return m_text;
	}

	// Overrides {@link DrawItem#onDraw}.
	public void onDraw(Graphics g, Dimension d, boolean selected)
	{
		// Colors come from the parent combo box so all items share its foreground and background.
		Color backColor = m_comboBox.getBackground();
		Color foreColor = m_comboBox.getForeground();

		if(selected == false)
		{
			g.setColor(backColor);
		} else
		{
			g.setColor(SystemColor.textHighlight);
		}

		// first fill the background.
		g.fillRect(0, 0, d.width, d.height);

		// The first item drawn initializes the combo box's shared font and metrics.
		if(!m_comboBox.isFontInitialized())
			m_comboBox.initFont(g);

		if(selected == false)
			g.setColor(foreColor);
		else
			g.setColor(SystemColor.textHighlightText);

		g.setFont(m_comboBox.getLabelFont());
		FontMetrics fm = m_comboBox.getLabelFontMetrics();
		// Centers the text line vertically; e.g. height 20 with font height 14 gives top 3,
		// baseline 3 plus the ascent.
		int h = (d.height / 2 - fm.getHeight() / 2);
		int p = h + fm.getAscent();

		g.drawString(m_text, XOFFSET, p);
	}

}
