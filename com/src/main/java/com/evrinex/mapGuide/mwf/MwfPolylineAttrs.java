package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

/**
 * Line color, thickness and style for one polyline theme entry, plus its theme values and legend
 * label.
 */
public class MwfPolylineAttrs
	extends MwfObjectAttrs
	implements Cloneable
{					 
	int	m_lineColor = 0x00000030;
	int	m_lineThickness = 1;
	LineStyle	m_lineStyle = LineStyle.SOLID;		 
	
	public MwfPolylineAttrs(){
	}

   /**
   * Copy the line color, thickness and style from source to this object.
   * @param source MwfPolylineAttrs - Source object to copy from.
   * @return void
   */
	public void copyFrom( MwfPolylineAttrs source )
	{
		setLineColor( source.getLineColor() );
		setLineThickness( source.getLineThickness() );
		setLineStyle( source.getLineStyle() );
	}

   /**
    * sets the line color of the Features.
    *
    * @param lineColor
    */
   	public void setLineColor(int lineColor){
		m_lineColor = lineColor;		
	}
   /**
    * sets the line Thickness of the Features.
    *
    * @param lineThickness
    */
	public void setLineThickness(int lineThickness){
		m_lineThickness = lineThickness;
	}
   /**
    * sets the line Style of the Features.
    *
    * @param lineStyle
    */
	public void setLineStyle(LineStyle lineStyle){
		m_lineStyle = lineStyle;
	}
   /**
    * Gets the line color of the Features.
    *
    */
	public int getLineColor(){
		return(m_lineColor);
	}
   /**
    * Gets the line Thickness of the Features.
    *
    */
	public int getLineThickness(){
		return(m_lineThickness);
	}
   /**
    * Gets the line Style of the features.
    *
    */
	public LineStyle getLineStyle(){
		return(m_lineStyle);
	}	
	/**
	 * MwfPolylineAttrs::readStream
	 */
	public void readStream(IStorage storage, String streamName)
		throws MwfException
	{
		IStream stream = null;
		try
		{
			// A null stream is treated the same as a storage error.
			stream = storage.openStream(streamName, OpenMode.k_READ);
			if (stream == null)
				   throw new MwfException(MwfExceptionCode.READ_ERROR);
			readVersion50Stream(stream);
		}
		catch(CompoundDocumentException e)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}	
	
	/**
	 * Streams newer than this version are rejected by checkVersion.
	 */
	static final String CurrentStreamVersion = Res.noXlt("2.2.0");
	
	/**
	 * MwfPolylineAttrs::ReadVersion50Stream
	 */
	private void readVersion50Stream(IStream stream)
		throws MwfException
	{
		try{
			MwfDataInputIStream		input = new MwfDataInputIStream(stream);

			// The version string comes first in the stream and decides which of the later fields
			// are present.
			MwfStreamVersion version = new MwfStreamVersion(input.readString());
			version.checkVersion(CurrentStreamVersion);

			// Field order is fixed: style, color, thickness, two theme values, then the legend
			// label if present.
			m_lineStyle = LineStyle.find(input.readUnsignedShort());
			// Color is read as an unsigned 16-bit value, so a stored color is limited to 0 to
			// 65535.
			m_lineColor = input.readUnsignedShort();
			m_lineThickness = input.readUnsignedShort();
			setThemeValue1(input.readString() );
			setThemeValue2(input.readString() );
			// Only streams at 2.1.0 or later carry a legend label; older streams leave it
			// unchanged.
			if (version.compare(Res.noXlt("2.1.0")) >= 0)
		    	setLegendLabel(input.readString() );

		}catch(EnumNotFoundException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch(IOException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
	
	public void writeStream(IStorage storage,String streamName){
		NotImplementedException.raise();
	}
	
	private void writeVersion30Stream(IStream stream){
		NotImplementedException.raise();
	}
	
	public void doOperation(MwfObjectAttrsOperation op){
		NotImplementedException.raise();
	}
	/**
	 * Fills the caller's pen and returns it; thickness is always in pixels.
	 */
	public LinePen getLinePen(LinePen lpen){
		lpen.setColor(m_lineColor);
		lpen.setThickness(m_lineThickness);
		lpen.setThicknessMode(LThick.PIXELS);
		lpen.setStyle(m_lineStyle);
		return(lpen);
	}
}
