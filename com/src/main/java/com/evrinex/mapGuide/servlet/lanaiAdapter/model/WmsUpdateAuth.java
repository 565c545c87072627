package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxServletInit;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.Base64;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class will handle the request to update the User Name and Password.
 * This will be saved in a user file.
 */
public class WmsUpdateAuth implements WmsAction
{
  WmsInitParam     m_initParam;
  WmsServiceException
                   m_wse;
  Properties       m_prop;

  /**
   * Constructor to get a handle to the global data.
   */
  public WmsUpdateAuth(WmsInitParam initParam, WmsServiceException wse, Properties p)
  {
    m_initParam=initParam;
    m_wse=wse;
    m_prop=p;
  }

  /**
   * Gets the parameters from the property class and update the user file.
   */
  public boolean execute(HttpServletRequest req, HttpServletResponse rsp)
    throws ServletException, IOException
  {
    String userId=m_prop.getProperty(LxServletInit.USERID),
           password=m_prop.getProperty(LxServletInit.PASSWORD);

    // Credentials come from the properties given at construction, not from the request.
    return updateAuthentication(userId,password);
  }

  /**
   * Encode the User Name and password into a Base 64 stream and write to a file
   */
  public boolean updateAuthentication(String user, String password)
  {
    boolean      rval=false;
    StringBuffer sb=null;
    char         tab=SxRes.noXlt('\t');

    // A missing user or password writes nothing and returns false, leaving any existing user file
    // as it was.
    if (user == null || password == null)
      return rval;

    sb=new StringBuffer();

    // User and password are joined by one tab before encoding, so "bob" and "pw" encode the string
    // "bob\tpw".
    sb.append(user);
    sb.append(tab);
    sb.append(password);

    // Encode the User name and password
    String encoded=Base64.encodeString(sb.toString());

    try
    {
      // The path is the home directory and the file name joined with no separator added, and any
      // existing file is overwritten.
      FileOutputStream fos=new FileOutputStream(m_initParam.m_homeDirectory+LxServletInit.USERFILE);
      fos.write(encoded.getBytes());
      fos.close();
      // True only after both the write and the close succeed.
      rval=true;
    }
    catch (java.io.FileNotFoundException fnf)
    {
      // Failures are recorded on the shared exception holder rather than thrown, and the caller
      // gets false.
      m_wse.AddException(fnf.getMessage());
    }
    catch (java.io.IOException ioe)
    {
      m_wse.AddException(ioe.getMessage());
    }
    catch (Exception e)
    {
      m_wse.AddException(e.toString());
    }

    return rval;
  }
}
