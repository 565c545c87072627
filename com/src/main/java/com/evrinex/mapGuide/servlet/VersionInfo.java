/*
 * Holds one client's product name, prefix, version, major version and client ID, starting from the
 * PRODUCT, PREFIX, VERSION and MAJOR_VERSION constants reached through ClientInfo, with the ID at
 * 0. Only setVersion rederives the major version, which has no setter of its own.
 */
package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.ClientInfo;

public class VersionInfo extends ClientInfo
{

  private String m_productName = PRODUCT;
  private String m_prefix = PREFIX;
  private String m_version = VERSION;
  private String m_majorVersion = MAJOR_VERSION;
  private long   m_clientID = 0;

  public VersionInfo()
  {
    super();
  }
  
  public String getProductName()
  {
    return m_productName;
  }

  public String getPrefix()
  {
    return m_prefix;
  }
  
  public String getVersion()
  {
    return m_version;
  }

  public String getMajorVersion()
  {
    return m_majorVersion;
  }

  public String getCompany()
  {
    return COMPANY;
  }
  
  public long getClientID()
  {
    return m_clientID;
  }

  public void setProductName(String productName)
  {
    m_productName = productName;
  }
  
  public void setPrefix(String prefix)
  {
    m_prefix = prefix;
  }
  
  public void setVersion(String version)
  {
    m_version = version;
    
    // Set the major version number: everything before the second dot
    boolean seenDot = false;
    
    // When Res.noXlt('.') yields a dot, "2.5.1" breaks the loop at index 3, the second dot, giving
    // a major version of "2.5"; with one dot or none, i reaches the length and the whole string is
    // kept; a null version throws NullPointerException at length().
    int i = 0;
    for (; i < m_version.length(); i += 1)
      if (m_version.charAt(i) == Res.noXlt('.'))
        if (seenDot)
          break;
        else
          seenDot = true;
        
    m_majorVersion = m_version.substring(0, i);
  }

  public void setClientID(long clientID)
  {
    m_clientID = clientID;
  }
}
