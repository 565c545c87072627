package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.SymbolTransform;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

/**
 * Symbol attributes
 */
public class MwfSymbolAttrs extends MwfObjectAttrs {

	/** @type float */
	private float m_width = .005f;

	/** @type float */
	private float m_height = .005f;

	/** @type boolean */
	private boolean m_bMaintainAspectRatio = true;

	/** @type float */
	private float m_rotation = 0f;

	/** @type int */
	private int m_lineColor = 48;

	/** @type int */
	private int m_fillColor = 48;

	/** @type int */
	private int m_edgeColor = 48;

	/** @type int */
	private int m_textColor = 48;

	/** @type boolean */
	private boolean m_useSymbolAttrs = true;

	/** @type String */
	private String m_symbolName;

	/** @type MwfStreamVersion */
	private static final MwfStreamVersion m_currentStreamVersion = new MwfStreamVersion(Res.noXlt("2.2.1"));

	/**
	 * Constructor
	 */	
	public MwfSymbolAttrs() {
		// The remaining fields keep their declared defaults: a size of 0.005 by 0.005, color index
		// 48, and no rotation.
		m_symbolName = Res.IDS_DEFAULT_SYMBOL_NAME;
	}

	/**
	 * Reads the stream.
	 * 
	 * @param parentStm
	 * @param theme
	 * @return void
	 */	
	public void readStream(IStorage parentStm, String theme) throws MwfException {
		try {
			IStream s = parentStm.openStream(theme, OpenMode.k_READ);
			if (s == null)
				throw new MwfException(MwfExceptionCode.READ_ERROR);
			readVersion50Stream(s);
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Reads the version 5.0 stream.
	 * 
	 * @param theStm
	 * @return void
	 */	
	private void readVersion50Stream(IStream theStm) throws MwfException {
		try {
			MwfDataInputIStream s = new MwfDataInputIStream(theStm);

			MwfStreamVersion streamVersion =
				new MwfStreamVersion(s.readString());
			// Streams newer than 2.2.1 in their first three parts are rejected before any field is
			// read.
			streamVersion.checkVersion(m_currentStreamVersion);

			m_symbolName = s.readString();

			// Up to 2.1.0, the stream holds one size value for both width and height, and no
			// rotation value, so m_rotation keeps whatever it held before.
			if (streamVersion.compare(Res.noXlt("2.1.0")) <= 0)
				m_height = m_width = s.readFloat();
			else {
				m_width = s.readFloat();
				m_height = s.readFloat();
				m_rotation = s.readFloat();
			}

			// From this point, the field order is the same for every stream version.
			m_useSymbolAttrs = s.readBoolean();
			        	
			m_textColor = s.readUnsignedShort();
			m_lineColor = s.readUnsignedShort();
			m_edgeColor = s.readUnsignedShort();
			m_fillColor = s.readUnsignedShort();

			setThemeValue1(s.readString());
			setThemeValue2(s.readString());

			// The legend label appears only from 2.1.0 on. Version 2.1.0 itself is caught by both
			// this test and the single-size branch above.
			if (streamVersion.compare(Res.noXlt("2.1.0")) >= 0)
				setLegendLabel(s.readString());

			// Streams older than 2.2.1 carry no aspect flag and are read as not keeping the aspect
			// ratio, even though new objects default to true.
			if (streamVersion.compare(Res.noXlt("2.2.1")) >= 0)
				m_bMaintainAspectRatio = s.readBoolean();
			else
				m_bMaintainAspectRatio = false;
	
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (IOException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Write the stream.
	 * 
	 * @param theStm
	 * @param szTheme
	 * @return void
	 */	
	public void writeStream(IStorage theStm, String szTheme) {
		NotImplementedException.raise();
	}

	/**
	 * Gets the width.
	 * 
	 * @return float
	 */	
	public float getWidth() {
		return m_width;
	}

	/**
	 * Gets the height.
	 *
	 * @return float
	 */	
	public float getHeight() {
		return m_height;
	}

	/**
	 * Gets the flag MaintainAspectRatio.
	 *
	 * @return boolean
	 */	
	public boolean isMaintainAspectRatio() {
		return m_bMaintainAspectRatio;
	}
	
	/**
	 * Gets the rotation.
	 *
	 * @return float
	 */	
	public float getRotation() {
		return m_rotation;
	}

	/**
	 * Gets the line color.
	 *
	 * @return int
	 */	
	public int getLineColor() {
		return m_lineColor;
	}

	/**
	 * Gets the fill color.
	 *
	 * @return int
	 */	
	public int getFillColor() {
		return m_fillColor;
	}

	/**
	 * Gets the edge color.
	 * 
	 * @return int
	 */	
	public int getEdgeColor() {
		return m_edgeColor;
	}

	/**
	 * Gets the text color.
	 * 
	 * @return int
	 */	
	public int getTextColor() {
		return m_textColor;
	}

	/**
	 * Gets whether to use symbol attributes.
	 * 
	 * @return boolean
	 */	
	public boolean getUseSymbolAttrs() {
		return m_useSymbolAttrs;
	}

	/**
	 * Gets the symbol name.
	 * 
	 * @return String
	 */	
	public String getSymbolName() {
		return m_symbolName;
	}

	/**
	 * Gets the symbol drawing tool.
	 * 
	 * @return SymbolDrawingTool
	 */	
	public SymbolDrawingTool getSymbolDrawingTool() {
		SymbolDrawingTool sdt = new SymbolDrawingTool();
		sdt.setUseSymbolAttrs(m_useSymbolAttrs);
		// The stored colors are applied only when the symbol's own attributes are turned off;
		// otherwise the tool's default colors stay in place.
		if (!m_useSymbolAttrs) {
			sdt.getLinePen().setColor(m_lineColor);
			sdt.getBrush().setColor(m_fillColor);
			sdt.getEdgePen().setColor(m_edgeColor);
			sdt.getFont().setColor(m_textColor);
		}
		
		return sdt;
	}

	/**
	 * Sets the width.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setWidth(float value) {
		m_width = value;
	}

	/**
	 * Sets the height.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setHeight(float value) {
		m_height = value;
	}
	
	/**
	 * Sets whether to maintain aspect ratio.
	 * 
	 * @param bMaintain
	 * @return void
	 */	
	public void setMaintainAspectRatio(boolean bMaintain) {
		m_bMaintainAspectRatio = bMaintain;
	}

	/**
	 * Sets the rotation.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setRotation(float value) {
		m_rotation = value;
	}

	/**
	 * Sets the line color.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setLineColor(int value) {
		m_lineColor = value;
	}

	/**
	 * Sets the fill color.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setFillColor(int value) {
		m_fillColor = value;
	}

	/**
	 * Sets the edge color.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setEdgeColor(int value) {
		m_edgeColor = value;
	}

	/**
	 * Sets the text color.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setTextColor(int value) {
		m_textColor = value;
	}
	
	/**
	 * Sets whether to use symbol attributes.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setUseSymbolAttrs(boolean value) {
		m_useSymbolAttrs = value;
	}

	/**
	 * Sets the symbol name.
	 * 
	 * @param value
	 * @return void
	 */	
	public void setSymbolName(String value) {
		m_symbolName = value;		
	}
	
	/**
	 * Return the bounding rectangle size of this point symbol.
	 * 
	 * @param w
	 * @param h
	 * @return void
	 */
	public void calculateRotatedSize(float[] w, float[] h) {
		// The symbol is rotated about the origin with unit scale, so only the rotation changes the
		// box.
		FloatPoint rotPt = new FloatPoint(0f,0f);
		FloatPoint anchorPt = new FloatPoint(0f,0f);
		SymbolTransform tr = new SymbolTransform(rotPt, 1f, 1f, getRotation(), anchorPt);
		float[] dxPt = new float[4];
		float[] dyPt = new float[4];
		// The four corners are (0,0), (w,0), (w,h) and (0,h), in that order.
		dxPt[0] = dxPt[3] = 
		dyPt[0] = dyPt[1] = 
			0;
		dxPt[1] = dxPt[2] = getWidth();
		dyPt[2] = dyPt[3] = getHeight();
		float[] dx = new float[4];
		float[] dy = new float[4];
		tr.transformPoints(dxPt, dyPt, 4, dx, dy);
		FloatRectangle rotateBox = new FloatRectangle();
		// The box grows from the first corner to take in the other three. With no rotation, a 2 by
		// 1 symbol gives w 2 and h 1.
		rotateBox.setOrigin(new FloatPoint(dx[0], dy[0]));
		for (int i = 1; i < 4; i++)
			rotateBox.add(dx[i], dy[i]);
		// The results come back through the first element of each array, so callers must pass
		// arrays of length at least 1.
		w[0] = rotateBox.width;
		h[0] = rotateBox.height;
	}
}
