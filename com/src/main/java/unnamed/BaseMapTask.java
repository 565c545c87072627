package unnamed;

public abstract class BaseMapTask extends Thread 
{
	//--------------------------------------------------------------------------------------------------------
	public AbstractSession context = null;

	public TaskListener listener = null;
	/**
	 * Static and shared by all tasks; nothing in this class changes it.
	 */
	public static int instanceCount = 0;

	public int timeout = 30;
	public boolean finished = false;
	public String url = null;
	//--------------------------------------------------------------------------------------------------------

	public BaseMapTask(AbstractSession context, TaskListener listener, String url) 
	{
		this.context = context;
		this.listener = listener;
		
		//Get the timeout value from the context
		timeout = context.getTimeout();

		this.url = url;
	}
	//--------------------------------------------------------------------------------------------------------

	public String appendQueryParam(String url, String name, String value) 
	{
		StringBuffer query = new StringBuffer();
		
		// A URL with no "?" gets one; otherwise "&" is used. "a" becomes "a?K=V" and "a?x=1"
		// becomes "a?x=1&K=V". The value is not URL-encoded.
		if (url.indexOf(Messages.identity('?')) == -1)
			{query.append(url).append( Messages.identity('?') );}
		else
			{query.append(url).append( Messages.identity('&') );}
		query.append(name).append( Messages.identity('=') ).append(value);

		return query.toString();
	}
	//--------------------------------------------------------------------------------------------------------

	/** Configure a frame using a composite of the preference settings and the 
	 *  information embedded in the given request URL.
	 *  @param width  screen width in pixels
	 *  @param height screen height in pixels
	 *  @param zoomMode  scale mode passed to the view
	 */
	public void configureMap(MapFrame frame, String queryUrl, int width, int height, int zoomMode,
							SymbolDefs2 sourceSettings, LineDefs2 lineDefaults)
	throws ServiceException 
	{
		// The task's timeout, taken at construction, is passed instead of a fresh session value.
		frame.updateRequest(queryUrl, width, height, zoomMode, timeout, sourceSettings, lineDefaults);
	}

}
