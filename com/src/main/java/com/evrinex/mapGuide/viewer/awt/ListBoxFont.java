/*
 * Holds a font with colours and a measured width for a sample string. initialize must run with a
 * Graphics before getFontMetrics or getMaxWidth return anything but null and 0.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class ListBoxFont
{
	Font        m_font;
	FontMetrics m_fontMetrics;
	/**
	 * Default sample text, replaced by whatever the constructor receives.
	 */
	String      m_maxText = Res.noXlt("WWW");
	int         m_maxWidth;
	Color       m_bgColor = Color.white;
	Color       m_fgColor = Color.black;

	public ListBoxFont(Font font, String maxText)
	{
		m_font        = font; 
		m_maxText      = maxText;
	}

	public boolean isInitialized()
	{
		return m_fontMetrics != null;
	}
	
	/**
	 * Can be called again; each call remeasures m_maxText against the given Graphics.
	 */
	public void initialize(Graphics g)
	{
		m_fontMetrics  = g.getFontMetrics(m_font);
		m_maxWidth     = m_fontMetrics.stringWidth(m_maxText);
	}

	public void setForegroundColor(Color color)
	{
		m_fgColor = color;
	}

	public void setBackgroundColor(Color color)
	{
		m_bgColor = color;
	}

	public Color getForegroundColor()
	{
		return m_fgColor;
	}
	
	public Color getBackgroundColor()
	{
		return m_bgColor;
	}

	public Font getFont()
	{
		return m_font;
	}

	public FontMetrics getFontMetrics()
	{
		return m_fontMetrics;
	}

	public int getMaxWidth()
	{
		return m_maxWidth;
	}

}
