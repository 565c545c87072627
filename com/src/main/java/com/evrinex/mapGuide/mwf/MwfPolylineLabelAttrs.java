/*
 * Reads polyline label attributes from a compound-document stream. readStream opens the named
 * stream, and readVersion50Stream decodes a version string followed by fixed-order fields into the
 * inherited label settings plus a posting position. Every decoding failure surfaces as an
 * MwfException with READ_ERROR.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

public class MwfPolylineLabelAttrs
	extends MwfLabelAttrs
	implements Cloneable
{					 
	/**
	 * Defaults apply until a stream is read; m_minLength is not set by readVersion50Stream, so it
	 * stays 0 after loading.
	 */
	private PostingPosition		m_postingPos = PostingPosition.ABOVE_LINE;
	private float					m_minLength = 0;
	static final String CurrentStreamVersion = Res.noXlt("2.1.0");
		 
	public MwfPolylineLabelAttrs(){
	}

	/**
	 * MwfPolylineLabelAttrs::ReadStream
	 */
	public void readStream(IStorage storage, String streamName)
		throws MwfException
	{
		IStream stream = null;
		try
		{
			stream = storage.openStream(streamName, OpenMode.k_READ);
			// A null stream is reported as a read error rather than passed on to the decoder.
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
	 * MwfPolylineLabelAttrs::ReadVersion50Stream
	 */
	private void readVersion50Stream(IStream stream)
		throws MwfException
	{
		try{
			MwfDataInputIStream		input = new MwfDataInputIStream(stream);

			MwfStreamVersion version = new MwfStreamVersion(input.readString());
			version.checkVersion(CurrentStreamVersion);

			// Fields must be read in exactly this order, since the stream carries no field tags;
			// swapping two reads misaligns every later value.
			setOverpostObjects(input.readBoolean() );	//	allowOverposting
			setPostObjectLabels(input.readBoolean() );	//	postlabels
			setVisibilityRange(input.readDouble(), input.readDouble() );
			setFontName(input.readString() );
			setFontWeight(input.readUnsignedShort() );
			setFontItalic(input.readBoolean() );
			setHeight(input.readFloat() );
			setColor(input.readUnsignedShort() );
			setBkMode(BkMode.find(input.readUnsignedShort()) );
			setBkColor(input.readUnsignedShort() );
			// Streams older than 2.1.0 store a boolean instead of a unit code: true maps to 0 and
			// false to 99, so a 2.0.0 stream holding false ends with size units 99.
			if (version.compare(Res.noXlt("2.1.0")) < 0)
			{
				boolean sizeInc = input.readBoolean();
				if (sizeInc)
					setSizeUnits(0);
				else
					setSizeUnits(99);
			}
			else
			{
				int sizeUn = input.readUnsignedShort();
				setSizeUnits(sizeUn);
			}

			// An unknown posting code makes find throw EnumNotFoundException, which is turned into
			// READ_ERROR.
			m_postingPos = PostingPosition.find(input.readUnsignedShort() );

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
	
	public void doOperation(MwfLabelAttrsOperation op){
		NotImplementedException.raise();
	}
	
	public PostingPosition getPostingPosition(){
		return(m_postingPos);
	}
	
	public void setPostingPosition(PostingPosition posting){
		NotImplementedException.raise();
	}
	
	public float getMinimumLength(){
		return(m_minLength);
	}
	
	public void setMinimumLength(float minLength){
		NotImplementedException.raise();
	}
}
