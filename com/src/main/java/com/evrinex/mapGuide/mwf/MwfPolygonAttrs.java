/*
 * Holds polygon fill and edge settings, read from a named stream in a compound-document storage.
 * getBrush and getEdgePen copy those settings onto caller-supplied drawing objects, which are then
 * returned. Colors and patterns are plain int codes read as unsigned shorts. Theme values and the
 * legend label come from the base class and are filled by the same read.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

public class MwfPolygonAttrs
    extends MwfObjectAttrs
    implements Cloneable {

	FillStyle m_fillStyle;
	int m_fillColor;

	int m_fillPattern;

  BkMode m_bkMode;

	int m_bkColor;
	boolean m_edgesVisible;

	int m_edgeColor;

	int m_edgeThickness;

  LineStyle m_edgeStyle;

  /**
   * The color and pattern numbers are stored codes, kept as the stream gives them.
   */
  public MwfPolygonAttrs() {
		m_fillStyle = FillStyle.SOLID;
		m_fillColor = 49;
		m_fillPattern = 1;
    m_bkMode = BkMode.TRANSPARENT;
		m_bkColor = 0;
		m_edgesVisible = true;
		m_edgeColor = 51;
		m_edgeThickness = 0;
    m_edgeStyle = LineStyle.SOLID;
	}



  /**
   * Copies only the polygon fields; the inherited theme values and legend label are left
   * unchanged.
   */
  public void copyFrom(MwfPolygonAttrs src) {
    setFillStyle(src.getFillStyle());
    setFillColor(src.getFillColor());
    setFillPattern(src.getFillPattern());
		setBkMode(src.getBkMode());
    setBkColor(src.getBkColor());
    setEdgeVisibility(src.getEdgeVisibility());
    setEdgeColor(src.getEdgeColor());
    setEdgeThickness(src.getEdgeThickness());
    setEdgeStyle(src.getEdgeStyle());
      };
  public FillStyle getFillStyle(){
		return m_fillStyle;
	};
  public void setFillStyle(FillStyle fillStyle) {
		m_fillStyle=fillStyle;
	};
  public int getFillColor(){
		return m_fillColor;
	};
	public void setFillColor(int fillColor){
		m_fillColor=fillColor;
	};

	public int getFillPattern(){
		return m_fillPattern;
	};

	public void setFillPattern(int fillPattern){
		m_fillPattern=fillPattern;
	};

	public BkMode getBkMode(){
		return m_bkMode;
	};

	public void setBkMode(BkMode bkMode){
		m_bkMode=bkMode;
	};

	public int getBkColor(){
		return m_bkColor;
	};

	public void setBkColor(int bkcolor){
		m_bkColor=bkcolor;
	};

	public boolean getEdgeVisibility(){
		return m_edgesVisible;
	};

	public void setEdgeVisibility(boolean edgeVisibility){
		m_edgesVisible=edgeVisibility;
	};

	public int getEdgeColor(){
		return m_edgeColor;
	};

	public void setEdgeColor(int edgeColor){
		m_edgeColor=edgeColor;
	};

	public int getEdgeThickness(){
		return m_edgeThickness;
	};
	public void setEdgeThickness(int edgeThickness){
		m_edgeThickness=edgeThickness;
	};
  public LineStyle getEdgeStyle(){
		return m_edgeStyle;
	};
  public void setEdgeStyle(LineStyle edgeStyle){
		m_edgeStyle=edgeStyle;
	};

  /**
   * A missing stream or any storage error is reported as MwfException with READ_ERROR.
   */
  public void readStream(IStorage storage,String name) throws MwfException {
    try {
      IStream stream;
      stream = storage.openStream(name, OpenMode.k_READ);
      if (stream != null) {
        this.readVersion50Stream(stream);
      }
      else {
        throw new MwfException(MwfExceptionCode.READ_ERROR);
      }

    }
    catch (CompoundDocumentException e1) {
      throw new MwfException(MwfExceptionCode.READ_ERROR);
    }

  }

	/**
	 * The stream order differs from the field order: edge style comes before edge color and
	 * thickness. Changing the sequence would misread every later value. The legend label exists
	 * only from 2.1.0, so older streams keep the current label. Enum, storage and I/O failures all
	 * become READ_ERROR.
	 */
	private void readVersion50Stream(IStream stream)throws MwfException{
		try {
			MwfDataInputIStream inStream;
			inStream=new MwfDataInputIStream(stream);
			MwfStreamVersion strmVersion=new MwfStreamVersion(inStream.readString());
			strmVersion.checkVersion(CurrentStreamVersion);
			m_fillStyle=FillStyle.find(inStream.readUnsignedShort());
			m_fillColor=inStream.readUnsignedShort();
			m_fillPattern=inStream.readUnsignedShort();
			m_bkMode=BkMode.find(inStream.readUnsignedShort());
			m_bkColor=inStream.readUnsignedShort();
			m_edgesVisible=inStream.readBoolean();
			m_edgeStyle=LineStyle.find(inStream.readUnsignedShort());
			m_edgeColor=inStream.readUnsignedShort();
			m_edgeThickness=inStream.readUnsignedShort();
			setThemeValue1(inStream.readString());
			setThemeValue2(inStream.readString());
			if (strmVersion.compare(Res.noXlt("2.1.0")) >= 0) {
				setLegendLabel(inStream.readString());
			}

		}catch(EnumNotFoundException e1){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch (CompoundDocumentException ex) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch (IOException ex1) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

  public void writeStream(IStorage storage,String name) {
    NotImplementedException.raise();
  }

  public void doOperation(MwfObjectAttrsOperation op) {
    NotImplementedException.raise();
  }

  /**
   * When edges are hidden, only visibility is written and the pen keeps whatever color, style and
   * thickness it already had. When edges are visible, the thickness is always treated as pixels.
   */
  public EdgePen getEdgePen(EdgePen edgePen){
		edgePen.setVisibility(m_edgesVisible);
	  if (m_edgesVisible) {
		  edgePen.setColor(m_edgeColor);
		  edgePen.setStyle(m_edgeStyle);
		  edgePen.setThickness(m_edgeThickness);
      edgePen.setThicknessMode(LThick.PIXELS);
	  }

		return edgePen;
	}

	/**
	 * Every property is overwritten, and the fill rule is always even-odd, so a ring nested inside
	 * another is drawn as a hole.
	 */
	public Brush getBrush(Brush brush){
		brush.setStyle(m_fillStyle);
		brush.setColor(m_fillColor);
		brush.setPattern(m_fillPattern);
		brush.setBkMode(m_bkMode);
		brush.setBkColor(m_bkColor);
		brush.setFillRule(FillRule.EVEN_ODD);
		return brush;
	}



  /**
   * Passed to checkVersion before any polygon field is read.
   */
  static final String CurrentStreamVersion = Res.noXlt("2.2.0");

};
