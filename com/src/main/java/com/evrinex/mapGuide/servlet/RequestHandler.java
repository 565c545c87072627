package com.evrinex.mapGuide.servlet;

/**
 * Instances are created by reflection in RequestHandlerFactory. An implementation needs a
 * constructor that takes a single Properties argument.
 */
public interface RequestHandler
{
	 

  /**
   * Process a Web Mapping request and send a response to the client
   *
   * @throws SxException if processing an invalid request or if there is an error
   *  sending a response
   */
  public void process() throws SxException;

  /**
   * Retrieves the web mapping request.
   */
  public SxRequestInterface getRequest();
  
  /**
   * Sets the cancel flag.
   */
  public void setCancel(boolean c );
  
  /**
   * Returns the request parameter key field and value.
   * This will be used in reporting the bad parameter value in the exception message.
   *
   */
  public String[] getKeyParms();

 /**
  * Gets the response object, if available. Concrete implementations might not provide
  * any response depending on the request type.
  */
public Object getResponse();
}
