package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  A LightLabel is just that: a "light" version of the java.awt.Label
 *  component. Unlike existing Java Label classes, this one is light, not a wrapped
 *  native peer component. This particular class supports 1) setting the
 *  label text, 2) setting the label color, and 3) setting the label font.
 *
 */

public class LightLabel extends Component {
  /*
   * Margins around the text.
   */
  private final int MARGIN_HEIGHT = 4;	//  Applied above and below the text
  private final int MARGIN_WIDTH = 3;	//  Applied left and right of the text

  /* The font to be used to draw the label. */
  private Font m_font = null;
  /* The label text. */
  private String m_text = Res.noXlt("");

  //  True if we have calculated appropriate sizes based on
  //  the current font and text
  private boolean m_bFontSizeCalculated = false;   //  See determineFontSize()

  private int m_height = 0;
  
  /* Label color. */
  private Color m_color = null;

  private int m_width = 0;
  private int m_ascent = 0;   //  Height above baseline
    
  public void setFont(Font font) {
    // Fonts are compared by reference, so an equal but distinct Font still triggers a metrics
    // recalculation.
    if (m_font != font) {
      m_font = font;
      m_bFontSizeCalculated = false;   //  Trigger an update of centering information
    }
  }

  public void setText(String text) {
    // A null text here throws, since m_text is compared before assignment; the comparison avoids
    // recomputing metrics for unchanged text.
    if (!m_text.equals(text)) {
      m_text = text;
      m_bFontSizeCalculated = false;   //  Trigger an update of centering information
    }
  }
  
  public void setColor(Color color) {
    m_color = color;
  }

  	/**
	 * Calculates font metrics.  Saves the ascent and height of the
	 * font and the width of the text.
	 */
  private void determineFontSize() {
    // The cached sizes depend on both the font and the text, so either setter clears
    // m_bFontSizeCalculated to force this to run again.
    FontMetrics fm = getFontMetrics(m_font != null ? m_font : getFont());
    m_ascent = fm.getAscent();
    m_height = fm.getHeight(); 
    m_width = fm.stringWidth(m_text);
    fm.getLeading();
    m_bFontSizeCalculated = true;
  }

	/**
	 * Returns the minimum size needed for this label.
	 */
	public Dimension getMinimumSize() {
		// The label never shrinks below the size its text and margins need.
		return getPreferredSize();
	}

	/**
	 * Returns the preferred size of this label based on the width of
	 * the text and the height of the font plus some slop for margins.
	 */
	public Dimension getPreferredSize() {
    if (m_bFontSizeCalculated == false) {
      determineFontSize();
    }
		// Twice each margin is added, so a text 50 wide with font height 16 gives a preferred size
		// of 56 by 24.
		return new Dimension(m_width + 2 * MARGIN_WIDTH, m_height + 2 * MARGIN_HEIGHT);
	}

	/**
	 * Paints the label by centering the text vertically.
	 * @param g Graphics context of component to be painted.
	 */
	public void paint(Graphics g) {
    if (m_bFontSizeCalculated == false) {
      determineFontSize();
    }
    //  Use the font set in setFont()
    g.setFont(m_font);
    g.setColor(m_color);

		int x = MARGIN_WIDTH;
		// The baseline is placed so the font's full height is centred in the component: with
		// height 30, font height 16 and ascent 12 it is 30/2 - 16/2 + 12 = 19.
		int y = getSize().height / 2 - m_height / 2 + m_ascent;
		g.drawString(m_text, x, y);
	}

}
