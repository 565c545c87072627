package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.PropertiesEx;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Encapsulates logic for creating the proper RequestHandler
 * class to process the specific type of request from the client.
 *
 */
public class RequestHandlerFactory
{
  /**
   * Sets and maintains the request to request handler class name lookup table.
   */
  private static PropertiesEx m_requestToClass = null;

  // create empty table for class constructor arguments
  private static final Properties m_properties = new Properties();





  /**
   * This resolves to Properties.class, so handler classes must declare a constructor that takes
   * exactly Properties.
   */
  private static final Class[] REQUEST_HANDLER_CONSTRUCTOR_ARGS = new Class[]
      {m_properties.getClass()};

	
  /**
   * This must be called before create. Until then m_requestToClass is null and create would throw
   * NullPointerException.
   */
  public static void init(PropertiesEx params) 
	{
	  m_requestToClass = params;
	}
   
  /**
   * Creates the proper request handler class based on the request name.
   *
   * @param requestParms Properties class storing parms.
   * @throws SxException if unable to create handler.
   */
  public static RequestHandler create(Properties requestParms, VersionInfo vi)
	throws SxException
  {
    // get request name so we know which class to instantiate
    String requestName = requestParms.getProperty(MapRequest.REQUEST);
    // A missing REQUEST parameter and an unknown request name both give the same
    // InvalidRequestException.
    if (requestName == null)
    {
      throw new InvalidRequestException(requestParms, MapRequest.REQUEST, vi);
    }
    // look up the full class name of the handler for this request
    String className = m_requestToClass.getParameterString(requestName.toUpperCase(),
                       SxRes.IDS_JC_EMPTY);

    // if the class for the request specified is not valid, blow up
    if (className.length() == 0)
    {
      // The table lookup is keyed on the upper-cased request name, so request names match
      // regardless of case.
      throw new InvalidRequestException(requestParms, MapRequest.REQUEST, vi);
    }

    // convert class name to class
    Class requestHandlerClass = null;
    try
    {
      requestHandlerClass = Class.forName(className); //handler class
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new InvalidRequestException(requestParms, MapRequest.REQUEST, vi);
    }

    // create instance of request handler
    // need access to constructor
    Constructor c = null;
    try
    {
        // If there is no such constructor, or the security check refuses, c stays null and the
        // call below throws NullPointerException rather than InvalidRequestException.
        c = requestHandlerClass.getDeclaredConstructor(REQUEST_HANDLER_CONSTRUCTOR_ARGS);
    }
    catch( NoSuchMethodException x )
    {
    }
    catch( SecurityException y )
    {
    }
    try
    {
        return((RequestHandler)c.newInstance(requestParms));
    }
    catch(InstantiationException ex)
    {
        throw new InvalidRequestException( ex.toString(), vi );
    }
    catch( IllegalAccessException ex )
    {
          throw new InvalidRequestException( ex.toString(), vi );
    }
    catch( IllegalArgumentException ex )
    {
          throw new InvalidRequestException( ex.toString(), vi );
    }
    catch( InvocationTargetException ex )
    {
          // An exception thrown inside the handler constructor arrives here wrapped. Only its
          // toString is kept, so the stack trace of the underlying cause is lost.
          throw new InvalidRequestException( ex.toString(), vi );
    }
  }
}
