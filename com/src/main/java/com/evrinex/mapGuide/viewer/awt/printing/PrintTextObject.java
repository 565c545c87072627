/*
 * Lays out and prints a block of text as a print component, using a printer font built from its
 * TextAttributes. getPreferredSize and print both rebuild m_printLogFont, realize and validate it
 * on the printer device, then call processString, which splits the text into lines and refills
 * m_strings with one measured StringInfo per line. getPreferredSize pads each line's width and
 * adds a border inset of 10% of the line height. print fills the background, rescales the font so
 * the text fits the deflated bounds, then centres the block vertically and draws each line with
 * the chosen horizontal alignment.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.TextAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsAWTFont;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;

import java.awt.Font;
import java.util.Vector;

public class PrintTextObject extends PrintComponent
{
	private static final Object kGetPreferredSize = new Object();
	private static final Object kPrint = new Object();
    /**
     * Fraction of the first line's height used as the inset on every side; a 25-unit line gives
     * (int)2.5 = 2.
     */
    private static final double kTextBorder=0.10;		// 10% of the font height

    private static final int kColor						= 0x33;

	private String			m_strText;
    private boolean         m_bUseTextCR;

    // Font
	private OpsFont			m_printLogFont;
	private Font			m_nativeFont;

    /**
     * One StringInfo per text line in display order; cleared and refilled by each processString
     * call, so it holds only the most recent measurement.
     */
    private Vector		m_strings = new Vector();
    private TextAttributes	m_textAttributes;

	public PrintTextObject(String strInitText)
	{
		// strInitText goes only to the superclass; the printed text starts empty until setText is
		// called.
		super(strInitText);
		m_strText = "";
        m_bUseTextCR = false;

        m_textAttributes = new TextAttributes();
        m_textAttributes.setUsedInPrinting(true);
        m_textAttributes.setFont(Res.IDS_DEFAULT_PRINT_TEXT_FONT);
        m_textAttributes.setHeight(10);
        m_textAttributes.setColor(kColor);
        m_textAttributes.setHorizontalAlignment(HorizontalTextAlignment.CENTER);
        m_textAttributes.setBackgroundMode(BkMode.OPAQUE);
        m_textAttributes.setBackgroundColor(48);
	}

	public void destroy()
	{
		super.destroy();
	}

	public void resetFont()
	{
		// Only drops the cached font; getPreferredSize and print build a new one from the
		// attributes on every call anyway.
		m_printLogFont = null;
	}

	public String getText()
	{
		return m_strText;
	}

	public void setText(String text) 
	{
		if (m_strText.equals(text)) return; 
		m_strText = text; 
	}

	public String getFontFace()
	{
        return m_textAttributes.getFont();
	}

	public void setFontFace(String face)
	{
		m_textAttributes.setFont(face);
		resetFont();
	}

	public int getFontSize()
	{
        // Truncates the attribute height, so a height of 9.7 reports 9.
        return (int)m_textAttributes.getHeight();
	}

	public void setFontSize(int size) 
	{ 
		m_textAttributes.setHeight(size);
		resetFont();
	}

    /**
     * Controls whether processString runs preprocessString, turning backslash escapes into real
     * line breaks.
     */
    public void setUseTextCR(boolean state)
    {
        if (m_bUseTextCR != state)
            m_bUseTextCR = state;
    }

    public boolean getUseTextCR()
    {
        return m_bUseTextCR;
    }

    public TextAttributes getTextAttrs()
    {
        return m_textAttributes;
    }

    public void setTextAttrs(TextAttributes textAttrs)
    {
        m_textAttributes.copyFrom(textAttrs);
    }

    public CSize getPreferredSize() 
    { 
		OpsPrinterDevice printerDevice = getPrintManager().getPrintInfo().getPrinterDevice();

		// initPrintFont yields null for a height of 0 or less, which gives an empty preferred
		// size.
		m_printLogFont = initPrintFont();
		if( m_printLogFont == null )
			return new CSize(0,0);
		printerDevice.realizeFont(m_printLogFont);

		// The font must be validated on the printer graphics before its AWT font is taken and used
		// for measuring.
		m_printLogFont.getDeviceFont().forceValidate(printerDevice.getGraphics());

		m_nativeFont = ((OpsAWTFont)m_printLogFont.getDeviceFont()).getAWTFont();

		CSize size = processString(getText(),kGetPreferredSize);

		// Every line shares one height, so the first entry gives the line height; a 40-unit line
		// gives a 4-unit border.
		int border	= !m_strings.isEmpty()
						? (int)(kTextBorder * ((StringInfo)m_strings.elementAt(0)).getSize().cy)
						: 0;
		setInsets(border,border,border,border);

		// The border is added on both sides of each axis, matching the four insets set above.
		return new CSize(size.cx + 2*border, size.cy + 2*border);
	}

	public void print() 
	{ 
        CRect rc = getBound();
        CRect insets = getInsets();
		OpsPrinterDevice printerDevice = getPrintManager().getPrintInfo().getPrinterDevice();
		CSize s;

		m_printLogFont = initPrintFont();
		if( m_printLogFont == null )
			return;

        TextAttributes textAttributes = getTextAttrs();

        // The background is filled here because the font itself is built with a transparent
        // background.
        if (textAttributes.getBackgroundMode() != BkMode.TRANSPARENT) 
            this.fillBackground(textAttributes.getBackgroundColor());

		// center text in rect
		rc.deflatRect(insets);

		// Note that real alignments to the device font are done via the DC flags
		// In this case, we'll try to align the rect center with a point in the text box
		m_printLogFont.setHAlign(HorizontalTextAlignment.CENTER);
		// Centre and half-line alignment make the point passed to drawText the middle of each
		// line's box, which the placement loop below relies on.
		m_printLogFont.setVAlign(VerticalTextAlignment.HALFLINE);

		printerDevice.realizeFont(m_printLogFont);

		// force validation of the font for the device since we're about
		// to print some text using this device and font.
		m_printLogFont.getDeviceFont().forceValidate(printerDevice.getGraphics());

		printerDevice.useFont(m_printLogFont);

		s = processString(getText(),kPrint);
		
		// Try to scale the font to fit the bounds
		int nNewSize;

		// Pass 0 scales to the height and may grow or shrink the font, acting only when the ratio
		// differs from 1 by more than 0.001. Pass 1 scales to the width and only shrinks. For
		// example, a 100-high box with 50-high text at size 10 gives scale 2 and size 19; if that
		// text is then 160 wide in an 80-wide box, scale 0.5 gives size 9.
		for (int i=0;i<2;i++) //do height first, then width
		{
			boolean bFit = false;
			double dScale = (i==0)
							? (double)rc.height() / (double)s.cy
							: (double)rc.width() / (double)s.cx;
			if (i==1) 
			{
				if (dScale < 1.0)
					bFit = true;
			}
			else 
			{
				if (Math.abs(1 - dScale) > .001)
					bFit = true;
			}
			if (bFit) 
			{
				// The 0.95 factor leaves a margin; a size that truncates to 0 prints nothing
				// beyond the background.
				nNewSize = (int)(dScale * .95 * getFontSize());
				//if newfontsize is 0, dont draw 
				if (nNewSize == 0)
					return;
				if (nNewSize != getFontSize()) 
				{
					// The fitted size is written back into the attributes, so later getFontSize
					// calls and later layouts start from it.
					setFontSize(nNewSize);
					m_printLogFont = initPrintFont();
					if (m_printLogFont == null)
						return;
					// Note that real alignments to the device font are done via the DC flags
					// In this case, we'll try to align the rect center with a point in the text box
					m_printLogFont.setHAlign(HorizontalTextAlignment.CENTER);
					m_printLogFont.setVAlign(VerticalTextAlignment.HALFLINE);

					printerDevice.realizeFont(m_printLogFont);

					// force validation of the font for the device since we're about
					// to print some text using this device and font.
					m_printLogFont.getDeviceFont().forceValidate(printerDevice.getGraphics());

					printerDevice.useFont(m_printLogFont);

					// Remeasuring gives the width pass and the placement below the sizes for the
					// new font.
					s = processString(getText(),kPrint);		
				}
			}
		}

		// Half the unused vertical space, rounded; a 100-high box holding 60-high text moves the
		// top down by 20.
		int nMaxOffset  = (int)((rc.height() - s.cy) / 2.0 + 0.5);
		rc.top    = rc.top + nMaxOffset;
		rc.bottom = rc.bottom - nMaxOffset;

		for (int i = 0; i < m_strings.size(); i++) 
		{	
			StringInfo info = (StringInfo)m_strings.elementAt(i);
			String data = info.getData();
			int cx		= info.getSize().cx;
			int cy		= info.getSize().cy;
			FloatPoint p = new FloatPoint();
			// Each point is the centre of its line: left alignment puts it half the line width
			// from the left edge, right alignment half the width from the right edge.
			if (textAttributes.getHorizontalAlignment() == HorizontalTextAlignment.LEFT) 
			{
				p.x = rc.left + (float)cx/2;
				p.y = rc.top  + (float)cy/2;
			}
			else if (textAttributes.getHorizontalAlignment() == HorizontalTextAlignment.RIGHT) 
			{
				p.x = rc.right - (float)cx/2;
				p.y = rc.top  + (float)cy/2;

			}
			else 
			{
				p.x = (rc.left + rc.right) / (float) 2;
				p.y = rc.top  + (float)cy/2;
			}

			printerDevice.drawText(data,p,true);
			// Lines stack downward, each one moving the top edge by its height.
			rc.top += cy;
		}
	}

    /**
     * Builds a new font on each call from the current attributes, using a transparent background
     * because print fills the background itself.
     */
    private OpsFont initPrintFont()
    {
        String fontFace = m_textAttributes.getFont();
        int nFontSize = (int)m_textAttributes.getHeight();
        int fontWeight  = m_textAttributes.getFontWeight();
        boolean bItalic = m_textAttributes.getFontItalic();
        int fgColor = m_textAttributes.getColor();
        int bkColor = m_textAttributes.getBackgroundColor();
        HorizontalTextAlignment hAlign = m_textAttributes.getHorizontalAlignment();

        // Return NULL font if size is less than 1
        if (nFontSize <= 0)
            return null;

        return new OpsFont(fontFace,
                                    fontWeight,
                                    bItalic,
                                    nFontSize,
                                    1.0f,
                                    0.0f,
                                    fgColor,
                                    BkMode.TRANSPARENT,
                                    bkColor,
                                    hAlign,
                                    VerticalTextAlignment.HALFLINE);

    }

	private void clearStringInfo()
	{
		m_strings.removeAllElements();
	}

	private CSize processString(String text, Object operation)
	{
		// Line height comes from a fixed sample string, so every line, even an empty one, gets the
		// same height.
		int nHeight = (int) m_printLogFont.getBounds(Res.noXlt("DUMMY"),new FloatPoint(0,0)).height;
		CSize sz = new CSize(0,0); // will accumulate preferred size

		clearStringInfo();

		String pszBuf;

		//text pre procesing will substitute "\n" for literal new lines, and
		//"\\" for literal backslashes
		if (m_bUseTextCR)
			pszBuf = preprocessString(text);
        else
			pszBuf = new String(text);

		int npos;
		// Each newline ends one line; the text after the last newline is added below, so "a\nb\n"
		// yields three lines, the last one empty.
		while ((npos = pszBuf.indexOf(Res.noXlt("\n"))) != -1)
		{
			String leading =pszBuf.substring(0,npos);
			addStringToCache(leading, sz, operation,nHeight);
			pszBuf = pszBuf.substring(npos+1);
		}

		addStringToCache(pszBuf, sz, operation,nHeight);

		return sz;
	}


	//process escaped characters
	//will substitute "\n" for '\' + 'n' or '\' + 'N'
	//and "\\" for '\' + '\'
	private String preprocessString(String szOriginal)
	{
		char ch;
		StringBuffer sb = new StringBuffer();
		char cLF = Res.noXlt('\n');
		char cBK = Res.noXlt('\\');
		char c_n = Res.noXlt('n');
		char c_N = Res.noXlt('N');


		int nLength = szOriginal.length();
		int i;
		for (i = 0; i < nLength; i++)
		{
			ch = szOriginal.charAt(i);

			// A backslash followed by another backslash yields one backslash, followed by n or N
			// yields a line feed, and followed by anything else keeps both characters; a lone
			// trailing backslash falls through and is copied as is.
			if ((ch == cBK) && ((i + 1) < nLength))
			{
				i++; //advance
				ch = szOriginal.charAt(i);

				if (ch == cBK)
				{
					//process double BK
					sb.append(cBK);
				}
				else if ((ch == c_n) || (ch == c_N))
				{
					//process CR
					sb.append(cLF);
				}
				else
				{
					//unknown escape seq, add both
					sb.append(cBK).append(ch);
				}
			}
			else
			{
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	/**
	 * In preferred-size mode, "WW" is appended before measuring to widen each line. The padded
	 * string is stored, but print calls processString again with kPrint, so unpadded text is
	 * drawn. The block width is the widest line and the block height is the sum of the line
	 * heights.
	 */
	private void addStringToCache(String text, CSize sz, Object operation,int nHeight)
	{
		String szCalc;
		if (operation == kGetPreferredSize) 
		{
			szCalc =  text + Res.noXlt("WW");
		}
		else 
		{
			szCalc = text;
		}

		int cx = (int) m_printLogFont.getBounds(szCalc,new FloatPoint(0,0)).width;
		StringInfo info = new StringInfo(szCalc, cx, nHeight);
		m_strings.addElement(info);
		sz.cx  = Math.max(cx,sz.cx);
		sz.cy += nHeight;
	}

    class StringInfo
    {
        private String m_str = "";
        private CSize m_size = new CSize(0, 0);

        public StringInfo(String _str, int _cx, int _cy)
        {
            m_str = _str;
            m_size.cx = _cx;
            m_size.cy = _cy;
        }

        public String getData()
        {
            return m_str;
        }

        public CSize getSize()
        {
            // Returns a copy so callers cannot change the stored size.
            return (CSize)m_size.clone();
        }
    }
}
