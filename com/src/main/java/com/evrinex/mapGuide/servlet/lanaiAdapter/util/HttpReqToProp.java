/*
 * Turns an HTTP request's parameters into a Properties object, reading the query string for GET or
 * the body for POST, and adds the caller's remote address under CLIENT_ID. isSEFormatXml then
 * checks such a Properties to see whether its EXCEPTIONS parameter asks for the XML MIME type.
 * Both converters swallow parse and I/O failures and return null, so callers must check for null.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.util.PropertiesEx;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class HttpReqToProp {
    public static Properties convertGET( HttpServletRequest req)
    {
        Properties result = null;
        String query_string = req.getQueryString();
        
        if ( query_string != null )
        {
            Hashtable HttpParams = null;
            try
            {
               // A malformed query makes the parser throw IllegalArgumentException, which is
               // ignored, so HttpParams stays null and the method returns null.
               HttpParams = HttpUtilsModified.parseQueryString( query_string );
            }
            catch ( IllegalArgumentException e )
            {
            }
            finally
            {
                if ( HttpParams != null)
                {
                    result = com.evrinex.util.PropertiesEx.convertHashtable ( HttpParams );
                    // CLIENT_ID is put after conversion, so it replaces any client-sent parameter
                    // with the same key.
                    result.put(com.evrinex.mapGuide.servlet.common.WmsServletParam.CLIENT_ID , req.getRemoteAddr());
                }
            }
        }
        return result;
    }
    public static boolean isSEFormatXml(Properties rq)
    {
        String exceptionType = null;
        boolean seFormatXml = false;
        if ( rq != null )
            exceptionType = rq.getProperty ( com.evrinex.mapGuide.servlet.common.WmsServletParam.EXCEPTIONS );
    
        // The value is trimmed and lower-cased before the comparison, so it can only match if
        // XML_MIME_TYPE is lower case.
        if ( exceptionType != null &&  exceptionType.length() > 0 &&  exceptionType.trim().toLowerCase().equals( com.evrinex.mapGuide.servlet.common.WmsServletParam.XML_MIME_TYPE) )
        {
            seFormatXml = true;
        }
        return seFormatXml;
    }
    
    public static Properties convertPOST( HttpServletRequest req )
    {
        Properties result = null;
        Hashtable HttpParams = null;
        try
        {
            
            ServletInputStream inStream = req.getInputStream();
            int len = req.getContentLength();
            // A content length of 0 skips parsing and gives null, but -1 (length unknown) still
            // goes to the parser.
            if (len != 0)
                HttpParams = com.evrinex.mapGuide.servlet.lanaiAdapter.util.HttpUtilsModified.parsePostData(len, inStream );
        }
        catch(IOException e)
        {
        }
        catch ( IllegalArgumentException ie )
        {
        }
        finally
        {
            if ( HttpParams != null)
            {
                result = com.evrinex.util.PropertiesEx.convertHashtable ( HttpParams );
                result.put(com.evrinex.mapGuide.servlet.common.WmsServletParam.CLIENT_ID  , req.getRemoteAddr());
            }
        }
        return result;
    }
}
