package com.evrinex.util.imageEngine.cals;

import com.evrinex.mapGuide.locale.Res;

import java.io.IOException;
import java.io.InputStream;

//**************************************************************************
public class CalsHeader
{
	//===========================================================================
	//	==	Cals format keywords
	//===========================================================================
	public final static String REC_SOURCE_DOC_ID 	= Res.noXlt("srcdocid:");
	public final static String REC_DEST_DOC_ID 		= Res.noXlt("dstdocid:");
	public final static String REC_TEXT_FILE_ID 	= Res.noXlt("txtfilid:");
	public final static String REC_FIGURE_ID 		= Res.noXlt("figid:");
	public final static String REC_SOURCE_GRAPH 	= Res.noXlt("srcgph:");
	public final static String REC_DOC_CLASS 		= Res.noXlt("doccls:");
	public final static String REC_RASTER_TYPE 		= Res.noXlt("rtype:");
	public final static String REC_ORIENTATION 		= Res.noXlt("rorient:");
	public final static String REC_PEL_COUNT 		= Res.noXlt("rpelcnt:");
	public final static String REC_DENSITY 			= Res.noXlt("rdensty:");
	public final static String REC_NOTES 			= Res.noXlt("notes:");

	//===========================================================================
	//	==	Cals format values
	//===========================================================================
	public final static String REC_RASTER_TYPE_I 	= Res.noXlt("1");			// just the Group IV value for now

	// constants
	public final static int HEADER_SIZE 			= 1408;
	/**
	 * Eleven records of 128 bytes make HEADER_SIZE 1408. init then skips CALS_PADDING_LEN, 2048
	 * bytes in all.
	 */
	public final static int RECORD_LENGTH 			= 128;
	/**
	 * Nine is the length of the longest keyword, "srcdocid:".
	 */
	public final static int MAX_REC_NAME 			= 9;


	public final static String DEGREES_0 			= Res.noXlt("0");
	public final static String DEGREES_90 			= Res.noXlt("90");
	public final static String DEGREES_180 			= Res.noXlt("180");
	public final static String DEGREES_270		= Res.noXlt("270");

	public final static String REC_VALUE_NONE	= Res.noXlt("NONE");

	public final static int CALS_PADDING_LEN	= 640;

	// Instance Data
	public boolean isValidHeader = false;



	//===========================================================================
	//	NOTE: We should probably throw some kind of a descriptive error.
	//===========================================================================
	public CalsHeader()
	{
		// Stays false until init parses every record.
		isValidHeader = false;
	}
	public CalsHeader(InputStream istream) throws CalsException, IOException
	{
		init( istream );
	}

	//===========================================================================
	//	Description: This just returns the width.
	//===========================================================================
	public int getWidth()
	{
		return m_width;
	}


	//===========================================================================
	//	Description: This just returns the height.
	//===========================================================================
	public int getHeight()
	{
		return m_height;
	}

	//===========================================================================
	//	Reads one fixed-length record and returns its value after the field
	//	name, or null when the value is NONE.
	//===========================================================================

	private byte[] buffer;
	/**
	 * Records must arrive in the fixed order init reads them. The buffer is reused by every call
	 * on this header.
	 */
	private String getHeaderRecord(String field, InputStream istream) throws CalsException,IOException
	{
		String s = null;
		if ( buffer == null )
			buffer = new byte[RECORD_LENGTH];
		int off = 0;
		while ( off < buffer.length )
		{
			// Loops because read may return fewer bytes than asked for. At end of stream the tail
			// keeps bytes from the previous record.
			int n = istream.read(buffer, off, buffer.length - off );
			if ( n < 0 )
				break;
			off += n;
		}

		// Decodes with the platform default charset.
		s = new String(buffer, 0, buffer.length);
		s = s.trim();
		
		// Clean up the whitespace!!!!!!

		// If the string starts with the
		// field name and there is more
		// chars than the field then good.

		if(s.startsWith(field) && s.length() > field.length())
		{
			// in the future we should be able to tell the difference between
			// something that doesn't currently have a value and a bad/corrupt file.
			if ( s.endsWith(REC_VALUE_NONE) )
			{
				return null;
			}
			else
			{
				// Skips one character after the keyword, for example "rtype: 1" gives "1".
				return s.substring(field.length()+1);
			}
		}
		else
		{
			// A record whose keyword is wrong or has no value ends parsing.
			throw new CalsException(CalsExceptionCode.HEADER_FORMAT_ERROR);
		}
	}

	//===========================================================================
	//	==	Instance Members
	//===========================================================================

	protected String 		m_sourceDocID;
	protected String 		m_destDocID;
	protected String 		m_textFileID;
	protected String 		m_figureID;
	protected String 		m_sourceGraph;
	protected String 		m_docClass;
	protected int 			m_rasterType;
	protected int 			m_rotateClockwise 	= 0;
	protected boolean 		m_mirrored 			= false;
	protected int 			m_width 			= 0;
	protected int			m_height 			= 0;
	protected int 			m_density 			= 300;
	protected String 		m_notes;



	//===========================================================================
	//	Parses the header records from the stream.
	//===========================================================================
	public void init( InputStream istream )  throws CalsException,IOException
	{
		// Reset first, so a header that fails partway stays invalid.
		isValidHeader = false;

		try
		{
			// Read and parse the header contents
			m_sourceDocID = getHeaderRecord(REC_SOURCE_DOC_ID, istream);
			m_destDocID = getHeaderRecord(REC_DEST_DOC_ID, istream);
			m_textFileID = getHeaderRecord(REC_TEXT_FILE_ID, istream);
			m_figureID = getHeaderRecord(REC_FIGURE_ID, istream);
			m_sourceGraph = getHeaderRecord(REC_SOURCE_GRAPH, istream);
			m_docClass = getHeaderRecord(REC_DOC_CLASS, istream);

			// Only the exact string "1" is accepted.
			if (getHeaderRecord(REC_RASTER_TYPE, istream).compareTo(REC_RASTER_TYPE_I) != 0) 			
			{
				throw new CalsException(CalsExceptionCode.UNSUPPORTED_RASTER_TYPE);
			}
			m_rasterType = 1; // hardcoded just for group iv

			// Get the Raster Orientation
			String tokens = getHeaderRecord(REC_ORIENTATION, istream);

			// tokenize it out
			m_rotateClockwise = (new Integer(tokens.substring(0, tokens.indexOf(Res.noXlt(','))))).intValue();

			// Only the four right angles are accepted.
			if ((m_rotateClockwise != 0) &&(m_rotateClockwise != 90) && (m_rotateClockwise != 180) && (m_rotateClockwise != 270))
			{
				throw new CalsException(CalsExceptionCode.BAD_ROTATION_VALUE);
			}

			// The progression is the text after the comma. A space before the number makes Integer
			// throw, which is reported as REC_NUMBER_FORMAT_ERROR.
			int progression = (new Integer(tokens.substring(tokens.indexOf(Res.noXlt(',')) + 1))).intValue();

			if (progression == 90)
			{
				// turn on this flag and the image will be mirrored.
				m_mirrored = true;
			}
			else if (progression == 270)
			{
				// do nothing, this is the default
				m_mirrored = false;
			}
			else
			{
				throw new CalsException(CalsExceptionCode.BAD_PROGRESSION_VALUE);
			}

			// Get the Pel Count ====
			tokens = getHeaderRecord(REC_PEL_COUNT, istream);
			// For example, "2550,3300" gives a width of 2550 and a height of 3300.
			m_width = (new Integer(tokens.substring(0,tokens.indexOf(Res.noXlt(','))))).intValue();
			m_height = (new Integer(tokens.substring(tokens.indexOf(Res.noXlt(',')) + 1))).intValue();

			// The product is taken in long, so 50000 by 50000, which is 2.5e9, is rejected rather
			// than overflowing.
			if (m_width < 0 || m_height < 0 || (long) m_width * (long) m_height > Integer.MAX_VALUE)
			{
				throw new CalsException(CalsExceptionCode.HEADER_FORMAT_ERROR);
			}

			// Density Record
			tokens = getHeaderRecord(REC_DENSITY, istream);
			m_density = (new Integer(tokens)).intValue();

			// Notes Record
			m_notes = getHeaderRecord(REC_NOTES, istream);
			// skipNBytes throws EOFException if the stream ends inside the padding.
			istream.skipNBytes( CALS_PADDING_LEN );
		}
		catch (NumberFormatException e)
		{
			throw new CalsException(CalsExceptionCode.REC_NUMBER_FORMAT_ERROR);
		}
		catch (StringIndexOutOfBoundsException e)
		{
			// A missing comma makes indexOf return -1, so substring throws and the error becomes
			// HEADER_FORMAT_ERROR.
			throw new CalsException(CalsExceptionCode.HEADER_FORMAT_ERROR);
		}
		
		// Reached only when every record parsed and the padding was skipped.
		isValidHeader = true;
	}
}  //  CalsHeader
