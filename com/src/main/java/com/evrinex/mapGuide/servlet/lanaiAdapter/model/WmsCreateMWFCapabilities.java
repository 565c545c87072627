/*
 * Answers a capabilities request limited to the MWF files named in the LAYERS property. execute
 * resolves those names against the configured search directories, builds the capability document
 * into a memory buffer, then sends it as UTF-8 XML with an exact content length. Any failure is
 * recorded in the shared WmsServiceException, logged, and reported as false instead of being
 * thrown.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil;
import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public	class	WmsCreateMWFCapabilities
	implements	WmsAction
{
	WmsInitParam m_initParam;
	WmsServiceException m_wse;
	Properties  m_prop;

	/**
	* constructor 
	*/
	public	WmsCreateMWFCapabilities(WmsInitParam InitParam, WmsServiceException wse , Properties prop)
	{
		m_initParam = InitParam;
		m_wse = wse;
		m_prop = prop;
	}
	public	boolean execute(HttpServletRequest  request,
						   HttpServletResponse response)
						throws ServletException,IOException 
	{

		OutputStream	s = null;
		try {
			/*	get the layer list
			 */
			Vector list = retrieveMwfList();

			/*   create capability document
			*/
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The document is built fully in memory before the response is touched, so its byte
			// length is known for setContentLength and a failed build sends no partial body.
			WmsCreateCapability createCapb = new WmsCreateCapability(m_initParam,baos );	
			createCapb.CreateCapabilityDocument(list, m_wse);
	
			response.setContentType("text/xml; charset=UTF-8");

			s = response.getOutputStream();
			byte[] bytes = baos.toByteArray();
			response.setContentLength(bytes.length);
			s.write(bytes);
			
	    } catch (IOException se) {
			// All three handlers record and log the error the same way, so the caller only checks
			// the boolean.
			m_wse.AddException(se.toString());	            
			m_wse.writeTraceToLog(se);	            
			return false;	         
	  } 
		catch (WmsException wmse) 
		{
			m_wse.AddException(wmse.toString());	            
			m_wse.writeTraceToLog(wmse);	            
			return false;	         
		} 
		catch (Exception e) {
			m_wse.AddException(e.toString());	            
			m_wse.writeTraceToLog(e);	            
			return false;	         
	}

	return true;

	}

	private	Vector	retrieveMwfList() 
	{
		Vector result = new Vector();
		Vector mwfList = new Vector();
		String delim=".MWF,";
		delim=SxRes.noXlt(delim);
		String  str;
		// Returns null, not an empty list, when there are no properties, the LAYERS value is four
		// characters or shorter, or no file is found.
		if(m_prop==null)
			return null;

		str = m_prop.getProperty(WmsServletParam.LAYERS);
		//if the length of mwf string is 4 or less, i.e. mwf or MWF or MwF etc, 
		// it is invalid. Return null
		if (str!=null && str.length()>4)
			result = split(str.toUpperCase(),delim);
		else
			return null;

		// Append the ".MWF" extension and keep the names whose file
		// exists in one of the search path directories.
		int j = 0;
		String prvWmf, tmpResult, ext;
		ext = SxRes.noXlt(".MWF");
		String loc;
		for (int i=0; i<result.size(); i++) 
		{
			tmpResult = (String) result.elementAt(i);
			if(!tmpResult.endsWith(ext)) 
			{
				tmpResult = tmpResult + ext;
			}

			// A name found in several search directories is added once per directory, so the list
			// may hold repeats before getUniqueMwfList.
			for ( j=0; j<m_initParam.m_searchPaths.size(); j++) 
			{
				prvWmf = (String) m_initParam.m_searchPaths.get(j);
				// Only paths that LxPathUtil accepts as directories are checked; a trailing
				// separator is not doubled when the path is built.
				if(LxPathUtil.isLxDirectory(new File(prvWmf)))
				{
					loc = tmpResult;
					if(prvWmf.endsWith(File.separator))
						loc = prvWmf + tmpResult;
					else
						loc = prvWmf + File.separator + tmpResult;
					if (new File(loc).exists())
					{	
						mwfList.addElement(tmpResult);
					}
				}
			}

		}
		if(mwfList.size() > 0)
			return LxPathUtil.getUniqueMwfList(mwfList);
		return null;
	}

	/**
	 * Splits on a whole delimiter string, not on single characters, and drops empty pieces.
	 * Example with ".MWF,": "A.MWF,.MWF,B" gives "A" and "B", because the second match starts
	 * where the first ended and is skipped; "A.MWF," gives only "A"; an empty sequence gives an
	 * empty vector.
	 */
	public static Vector split(String Sequence, String Delimiter)
	{
	int searchPosition=0;
	int oldSearchPosition=0;
	Vector Result= new Vector();
	while(searchPosition>=0)
	{
		// Remember the last position where a delimiter had been
		// found. Thus the compare below is used to prevent
		// adding two delimiters consecutives.
		oldSearchPosition=searchPosition;
		searchPosition=Sequence.indexOf(Delimiter,searchPosition);

        if (searchPosition>=0)
        {
		if( oldSearchPosition != searchPosition )
          Result.addElement( Sequence.substring(oldSearchPosition, searchPosition) );

          searchPosition+=Delimiter.length();
        }
	}
	// Adds the text after the last delimiter unless the delimiter ended exactly at the end of the
	// string.
	if( oldSearchPosition != Sequence.length() )
        Result.addElement( Sequence.substring(oldSearchPosition, Sequence.length()) );

	return (Result);
	}
}
