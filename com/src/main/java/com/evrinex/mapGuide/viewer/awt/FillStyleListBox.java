/*
 * Lists fill styles, adding one item per row of m_patternInfo in table order. Column 0 of a row
 * holds the kind code (UNFILLED, SOLID, HATCH or BITONAL) and column 1 is passed to the hatch or
 * pattern item. select maps a FillStyle and a number to a row, and getSelectedPattern maps the
 * selected item back to a FillStyle and a number. The list box also supplies the shared
 * OpsAwtDevice, the single PatternFill and fresh image buffers that FillStyleDrawItem draws with.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.PatternFill;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.DrawItem;
import com.evrinex.util.awt.OwnerDrawListBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;

/**
 * A Fill style list box
 *
 * @see com.evrinex.util.awt.OwnerDrawListBox
 */

public class FillStyleListBox extends OwnerDrawListBox
{
	public FillStyleListBox(Container container)
	{
		super(container);
		m_device = new OpsAwtDevice();
		m_lastDimension = new Dimension(-1, -1);
		// Row k becomes list position k, which select(k) depends on. A kind outside 0 to 3 would
		// add no item and shift every later position away from its row.
		m_patternInfo = (new int[][] {
			{
				0, 0
			}, {
				1, 0
			}, {
				3, 77
			}, {
				3, 78
			}, {
				3, 79
			}, {
				3, 80
			}, {
				2, 1
			}, {
				3, 9
			}, {
				3, 123
			}, {
				3, 6
			}, {
				3, 15
			}, {
				3, 22
			}, {
				3, 23
			}, {
				3, 5
			}, {
				3, 29
			}, {
				3, 19
			}, {
				3, 2
			}, {
				3, 82
			}, {
				3, 84
			}, {
				3, 85
			}, {
				2, 2
			}, {
				3, 83
			}, {
				2, 3
			}, {
				2, 4
			}, {
				3, 88
			}, {
				3, 93
			}, {
				3, 31
			}, {
				3, 24
			}, {
				3, 27
			}, {
				3, 87
			}, {
				3, 92
			}, {
				3, 95
			}, {
				3, 90
			}, {
				3, 94
			}, {
				3, 89
			}, {
				2, 5
			}, {
				3, 98
			}, {
				3, 97
			}, {
				3, 99
			}, {
				3, 100
			}, {
				2, 6
			}, {
				3, 72
			}, {
				3, 102
			}, {
				3, 104
			}, {
				3, 21
			}, {
				3, 71
			}, {
				3, 70
			}, {
				3, 69
			}, {
				3, 103
			}, {
				3, 10
			}, {
				3, 46
			}, {
				3, 37
			}, {
				3, 28
			}, {
				3, 14
			}, {
				3, 110
			}, {
				3, 75
			}, {
				3, 106
			}, {
				3, 107
			}, {
				3, 73
			}, {
				3, 74
			}, {
				3, 108
			}, {
				3, 109
			}, {
				3, 7
			}, {
				3, 105
			}, {
				3, 127
			}, {
				3, 117
			}, {
				3, 20
			}, {
				3, 13
			}, {
				3, 8
			}, {
				3, 128
			}, {
				3, 116
			}, {
				3, 36
			}, {
				3, 32
			}, {
				3, 33
			}, {
				3, 34
			}, {
				3, 3
			}, {
				3, 4
			}, {
				3, 38
			}, {
				3, 11
			}, {
				3, 35
			}, {
				3, 39
			}, {
				3, 1
			}, {
				3, 42
			}, {
				3, 43
			}, {
				3, 44
			}, {
				3, 45
			}, {
				3, 40
			}, {
				3, 41
			}, {
				3, 0
			}, {
				3, 25
			}, {
				3, 30
			}, {
				3, 16
			}, {
				3, 26
			}, {
				3, 17
			}, {
				3, 118
			}, {
				3, 122
			}, {
				3, 114
			}, {
				3, 120
			}, {
				3, 119
			}, {
				3, 113
			}, {
				3, 121
			}, {
				3, 111
			}, {
				3, 112
			}, {
				3, 124
			}, {
				3, 126
			}, {
				3, 125
			}, {
				3, 18
			}, {
				3, 115
			}, {
				3, 12
			}, {
				3, 47
			}, {
				3, 48
			}, {
				3, 49
			}, {
				3, 50
			}, {
				3, 51
			}, {
				3, 52
			}, {
				3, 53
			}, {
				3, 54
			}, {
				3, 55
			}, {
				3, 56
			}, {
				3, 57
			}, {
				3, 58
			}, {
				3, 59
			}, {
				3, 60
			}, {
				3, 61
			}, {
				3, 62
			}, {
				3, 63
			}, {
				3, 64
			}, {
				3, 65
			}, {
				3, 66
			}, {
				3, 67
			}, {
				3, 68
			}
		});
		m_parent = container;
		// Text items use a plain 12-point font named by Res.IDS_JC_TXT, drawn black on the system
		// window colour.
		m_textFont = new ListBoxFont(new Font(Res.IDS_JC_TXT, Font.PLAIN, 12), "");
		m_textFont.setBackgroundColor(SystemColor.window);
		m_textFont.setForegroundColor(Color.black);
		loadStyles();
	}

	/**
	 * The switch handles only kinds 0 to 3, and the method always returns true.
	 */
	private boolean loadStyles()
	{
		for(int i = 0; i < m_patternInfo.length; i++)
			switch(m_patternInfo[i][0])
			{
			case 0:
				addItem(new TextDrawItem(m_textFont, Res.IDS_UNFILL));
				break;

			case 1:
				addItem(new TextDrawItem(m_textFont, Res.IDS_SOLID));
				break;

			case 2:
				addItem(new HatchStyleDrawItem(m_patternInfo[i][1]));
				break;

			case 3:
				addItem(new FillStyleDrawItem(m_patternInfo[i][1]));
				break;
			}

		return true;
	}

	/**
	 * For value() 0 or 1 the number i is ignored and the first row of that kind is chosen. Any
	 * other value needs both columns to match. For example, value() 2 with i = 3 matches row {2,
	 * 3} at position 22. When no row matches, the current selection stays.
	 */
	public void select(FillStyle fillstyle, int i)
	{
		int j = fillstyle.value();
		for(int k = 0; k < m_patternInfo.length; k++)
			if(j == 0 || j == 1)
			{
				if(j == m_patternInfo[k][0])
				{
					select(k);
					break;
				}
			}
			else
			if(j == m_patternInfo[k][0] && i == m_patternInfo[k][1])
			{
				select(k);
				break;
			}
	}

	/*
	 * Determines the fill style of the selected item and stores it,
	 * together with its pattern number, in the given array
	 */
	public boolean getSelectedPattern(Object aobj[])
	{
		boolean flag = true;
		int j = 0;
		// These defaults, UNFILLED and 0, are what the method writes out when nothing is selected.
		FillStyle fillstyle = FillStyle.UNFILLED;
		DrawItem drawitem = getSelectedItem();
		// With no selection the method returns false but still writes UNFILLED and 0. The array
		// must hold at least two slots.
		if(drawitem == null)
			flag = false;
		else
		if(drawitem instanceof TextDrawItem)
		{
			TextDrawItem textdrawitem = (TextDrawItem)drawitem;
			// Text items are told apart by comparing their label, ignoring case, with the two Res
			// strings. A label that matches neither leaves UNFILLED.
			if(textdrawitem.getText().equalsIgnoreCase(Res.IDS_UNFILL))
				fillstyle = FillStyle.UNFILLED;
			else
			if(textdrawitem.getText().equalsIgnoreCase(Res.IDS_SOLID))
				fillstyle = FillStyle.SOLID;
		} else
		if(drawitem instanceof HatchStyleDrawItem)
		{
			HatchStyleDrawItem hatchstyledrawitem = (HatchStyleDrawItem)drawitem;
			fillstyle = FillStyle.HATCHED;
			j = hatchstyledrawitem.getHatchStyle();
		} else
		if(drawitem instanceof FillStyleDrawItem)
		{
			FillStyleDrawItem fillstyledrawitem = (FillStyleDrawItem)drawitem;
			fillstyle = FillStyle.BITONAL;
			j = fillstyledrawitem.getFillStyle();
		}
		aobj[0] = fillstyle;
		// Text items report pattern 0, and hatch and pattern items report their own number.
		aobj[1] = new Integer(j);
		return flag;
	}

	/**
	 * Each call creates a new image. AWT returns null from createImage while the parent container
	 * is not displayable.
	 */
	public Image getImageBuffer(Dimension dimension)
	{
		return m_parent.createImage(dimension.width, dimension.height);
	}

	/**
	 * The filler is created lazily and shared by every item, so each item sets its pattern on it
	 * right before drawing.
	 */
	public PatternFill getPatternFiller()
	{
		if(m_patternFiller == null)
			m_patternFiller = new PatternFill();
		return m_patternFiller;
	}

	public OpsAwtDevice getDevice()
	{
		return m_device;
	}

	private Container m_parent;
	private ListBoxFont m_textFont;
	private PatternFill m_patternFiller;
	private OpsAwtDevice m_device;
	private Dimension m_lastDimension;
	private int m_patternInfo[][];
	/**
	 * These are the kind codes found in column 0 of m_patternInfo.
	 */
	private static final int UNFILLED = 0;
	private static final int SOLID = 1;
	private static final int HATCH = 2;
	private static final int BITONAL = 3;
}
