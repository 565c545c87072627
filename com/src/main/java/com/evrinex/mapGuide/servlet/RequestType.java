package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.EnumNotFoundException;

/**
 * Each constant has a numeric value and a name. find looks a constant up by either one, using
 * m_enums.
 */
public class RequestType extends com.evrinex.util.Enum
{
  /**
   * Map request.
   * Refers to an actual request. <b>Not</b> a request type.
   * @see com.evrinex.util.Enum
   */
  public static final RequestType MAP=new RequestType(0, SxRes.noXlt("MAP"));

  /**
   * FeatureInfo request.
   * Refers to an actual request. <b>Not</b> a request type.
   * @see com.evrinex.util.Enum
   */
  public static final RequestType FEATURE_INFO=new RequestType(1, SxRes.noXlt("FEATURE_INFO"));

  /**
   * Add a mapset request.
   * Refers to an actual request. <b>Not</b> a request type.
   * @see com.evrinex.util.Enum
   */
  public static final RequestType MAPSET_ADD=new RequestType(2, SxRes.noXlt("ADD_MAPSET"));

  /**
   * Delete a mapset request.
   * Refers to an actual request. <b>Not</b> a request type.
   * @see com.evrinex.util.Enum
   */
  public static final RequestType MAPSET_DELETE=new RequestType(3, SxRes.noXlt("DELETE_MAPSET"));

  /**
   * Unknown request.
   * Refers to an actual request. <b>Not</b> a request type.
   * @see com.evrinex.util.Enum
   */
  public static final RequestType UNKNOWN=new RequestType(4, SxRes.noXlt("UNKNOWN"));

  /**
   * A new constant has to be added here too, or find and count will not see it. The integer values
   * match the array index.
   */
  private static RequestType[] m_enums={MAP, FEATURE_INFO, MAPSET_ADD, MAPSET_DELETE, UNKNOWN};

  /**
   * Instantiates a request type with a specified integer value.
   * @param value An integer identifier for the request type.
   */
  private RequestType(int value)
  {
    super(value);
  }

  /**
   * Instantiates a request type with a specified integer value.
   * @param value An integer identifier for the request type.
   * @param string A string identifier for the request type.
   */
  private RequestType(int value, String string)
  {
    super(value, string);
  }

  /**
   * Find a request whose integer value matches the specified value.
   * @param val The integer value of a request to find.
   * @exception EnumNotFoundException is thrown if the request could not be found.
   * @return A reference to a request type.
   */
  public static synchronized RequestType find(int val) throws EnumNotFoundException 
  {
    // Throws EnumNotFoundException for any value outside 0..4.
    return (RequestType) find(m_enums, val);
  }

  /**
  * Find a request whose name matches the specified name.
  * @param s The name of a request to find.
  * @exception EnumNotFoundException is thrown if the request could not be found.
  * @return A reference to a request type.
  */
  public static synchronized RequestType find(String s) throws EnumNotFoundException 
  {
    // The search is by name string, so MAPSET_ADD is found as "ADD_MAPSET" and not by the name of
    // its field.
    return (RequestType) find(m_enums, s);
  }

  /**
   * Request type count.
   * @return The number of request types.
   */
  public static int count() 
  {
    return m_enums.length;
  }
}
