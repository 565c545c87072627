package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.util.awt.FontTranslations;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
*	A concrete class to implement the abstract class OpsAwtDevice.
**/

public class MapLayerAttrsDevice
extends OpsAwtDevice {

/*****************************************************
 member fields
 *****************************************************/
/** Device settings **/
public int m_rowHeight;				/* row height in pixels */
public int m_rowSeparation;			/* gap between each row, pixels */
public int m_maxRowsPerLayer;		/* max number of rows for each layer */
public Rectangle m_boundingRect;	/* bounding rectangle of window */
public OpsFont m_labelFont;		/* font used for drawing row labels */
public VerticalTextAlignment m_labelVAlign;		/* vertical align of label */
public HorizontalTextAlignment m_labelHAlign;	/* horizontal align */
public int m_labelColor;			/* color for row labels */
public BkMode m_labelBkMode;		/* label background mode */
public int m_labelBkColor;			/* label background color */
public int m_bkColor;				/* background color */
public MapLayer m_mapLayer;		/* layer being queried */
public String m_defaultLabel;		/* default row label */

/*****************************************************
 member methods
 *****************************************************/
//
public MapLayerAttrsDevice() {
	super();
}	/*MapLayerAttrsDevice*/

/**
 * Takes the graphics from the component. AWT returns null here if the component is not yet
 * displayable.
 */
public MapLayerAttrsDevice(Component c) {
	super();

	setComponent(c);
	m_graphics = c.getGraphics();

	initialize();
}	/*MapLayerAttrsDevice*/

public MapLayerAttrsDevice(Graphics g) {
	super();

	m_graphics = g;
	initialize();
}	/*MapLayerAttrsDevice*/

/**
 * Sets defaults only. m_boundingRect stays unset, so setBoundingRect must be called before
 * getRowWidth or configureForRow.
 */
private void initialize() {
	/* initialize the member attributes */
	m_rowHeight = 0;
	m_rowSeparation = 0;
	m_maxRowsPerLayer = 0;
	m_labelFont = null;
	m_labelHAlign = HorizontalTextAlignment.LEFT;
	m_labelVAlign = VerticalTextAlignment.BOTTOM;
	// Colors are color table indexes: 3*16+3 = 51 for the label and its background, 3*16 = 48 for
	// the area background.
	m_labelColor = 3*16+3;		// color table index
	m_labelBkMode = BkMode.TRANSPARENT;
	m_labelBkColor = 3*16+3;	// color table index
	m_bkColor = 3*16;			// color table index
	m_mapLayer = null;
}	/*initialize*/

public void setRowHeight(int numPixels){m_rowHeight = numPixels;}
public int getRowWidth(){return m_boundingRect.width;}
int getRowHeight(){return m_rowHeight;}
public void setRowSeparation(int numPixels){m_rowSeparation = numPixels;}
public void setMaxRowsPerLayer(int maxRows){m_maxRowsPerLayer = maxRows;}
public int getMaxRowsPerLayer(){return m_maxRowsPerLayer;}
public void setBoundingRect(Rectangle rect){m_boundingRect = rect;}
public Rectangle getBoundingRect(){return m_boundingRect;}
/**
 * Maps row iRow onto its strip of the window. The app window spans 0..width-1 by 0..rowHeight-1.
 * The viewport top is boundingRect.y + iRow*(rowHeight+rowSeparation); e.g. y=10, height 20, gap
 * 4, row 2 gives 58.
 */
public void configureForRow(int iRow){
	// Set AppWindow to the display size of the row:
	setAppWindow(new FloatRectangle(
						(float)0,
						(float)0,
						(float)(getRowWidth()-1),
						(float)(m_rowHeight-1)),
				true);

	/* set the device viewport according to current row */
	int y = m_boundingRect.y + iRow*(m_rowHeight + m_rowSeparation);

	setViewport(new FloatRectangle(m_boundingRect.x,y,m_boundingRect.width,m_rowHeight-1));
}	/*configureForRow*/

/**
 * The label font is realized and made current at once. getLabelWidth and drawLabel assume it is
 * non-null.
 */
public void setLabelFont(OpsFont font){
	m_labelFont = font;
	realizeFont(font);
	useFont(font);
}	/*setLabelFont*/

public void setLabelVAlign(VerticalTextAlignment vAlign){m_labelVAlign = vAlign;}

public void setLabelHAlign(HorizontalTextAlignment hAlign){m_labelHAlign = hAlign;}

public void setLabelColor(int color){m_labelColor = color;}

public void setLabelBkMode(BkMode bkMode){m_labelBkMode = bkMode;}

public void setLabelBkColor(int color){m_labelBkColor = color;}

public void setBkColor(int color){m_bkColor = color;}

public void setMapLayer(MapLayer mapLayer){m_mapLayer = mapLayer;}

public void setDefaultLabel(String label){m_defaultLabel = label;}

public int getLabelWidth(String label){
	return (int)m_labelFont.getWidth(label);
}

/**
 * Writes the label settings into the shared m_labelFont itself. Only the device's current font is
 * restored afterwards; the label font keeps these settings.
 */
public void drawLabel(String s, FloatPoint posn) {
	OpsFont oldFont = getFont();

	// set up the label font & make it current *before* translating
	m_labelFont.setColor(m_labelColor);
	m_labelFont.setHAlign(m_labelHAlign);
	m_labelFont.setVAlign(m_labelVAlign);
	m_labelFont.setBkMode(m_labelBkMode);
	m_labelFont.setBkColor(m_labelBkColor);
	useFont(m_labelFont);

	// translate to appropriate font
	String srcCodePage = m_labelFont.getTypeFace();
	// A mode of 0 means the typeface needs no character translation, so the string is drawn as
	// given.
	int mode = FontTranslations.getTranslation(srcCodePage);

	if (mode != 0)
		s = FontTranslations.translate(s, mode);

	drawText(s, posn, true);

	useFont(oldFont);
}	/*drawLabel*/


/**
*	Not implemented.
**/
public void adjustBoundForPreview(FloatRectangle label_rect) {
	NotImplementedException.raise();
}

/**
 * Draws three small outlined squares at the quarter points between ll.x and ur.x, on the ll.y
 * baseline. deltaX is truncated: ll.x=0, ur.x=20 gives deltaX 5 and squares starting at x=4, 9,
 * 14. The label color pen and brush are swapped in and restored afterwards.
 */
public void drawDots(FloatPoint ll, FloatPoint ur)
{
	// save current pen & brush:
	EdgePen oldPen;
	Brush oldBrush;
	Brush newBrush = new Brush();
	EdgePen newPen = new EdgePen(LineStyle.SOLID, m_labelColor, (float)1.0, true);

	newBrush.setColor(m_labelColor);
	newBrush.setStyle(FillStyle.SOLID);

	oldPen = getEdgePen();
	oldBrush = getBrush();

	useEdgePen(newPen);
	useBrush(newBrush);

	float y = ll.y;
	// space the three dots across the label:
	int deltaX = (int)((ur.x - ll.x) / 4.0) ;
	for (int ii = 1; ii < 4; ii++)
		// don't use dot(), want it thicker than 1-pix.
		drawRectangle(new FloatRectangle(ll.x+deltaX*ii-(float)1.0,
									y-(float)1.0,
									(float)1.0,
									(float)1.0),
									false); // don't fill
	// restore old pen & brush:
	useEdgePen(oldPen);
	useBrush(oldBrush);
}	/*drawDots*/

public void drawBitmap(FloatRectangle imageExtent, Image image, ImageObserver imageObserver) {
	Rectangle dispRect = new Rectangle();
	// Converts the image extent from app to device coordinates before drawing.
	transformExtentAtoD(imageExtent, dispRect);
	drawImage(image, dispRect.x, dispRect.y,
		dispRect.width, dispRect.height, imageObserver);
}	/*drawBitmap*/

/**
 * Only a null rectangle on a device with an image is handled. It fills from the origin with the
 * bounding rect's width and height, ignoring its x and y. Every other case raises
 * NotImplementedException.
 */
public void clearArea(Rectangle dispRect) {
	if (dispRect == null) {
		if (getImage() != null) {
			m_graphics.setColor(ColorTable.getAt(m_bkColor));
			m_graphics.fillRect(0, 0,
				getBoundingRect().width, getBoundingRect().height);
		}
		else
			NotImplementedException.raise();
	} else
		NotImplementedException.raise();
}
public void clearArea(FloatRectangle extent) {
	NotImplementedException.raise();
}


}	/*MapLayerAttrsDevice*/
