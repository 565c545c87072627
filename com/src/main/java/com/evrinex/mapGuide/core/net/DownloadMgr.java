package com.evrinex.mapGuide.core.net;

import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.crypt.Crypt;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Limits concurrent downloads globally and per host across all instances, using static counters
 * guarded by DOWNLOAD_MANAGER_LOCK, while each instance tracks its own queued and running
 * requests.
 */
public class DownloadMgr
{
	// Synchronization lock
	private static final Object DOWNLOAD_MANAGER_LOCK = new Object();

	/** Total number of requests being processed. */
	private static int m_totalRequestsPending = 0;

	/** Mapping of requests per server being processed. */
	private static Hashtable m_serverRequestsPending = new Hashtable();

	/** Global queue of requests waiting to start. */
	private static Vector m_staticRequestQueue = new Vector();

	/** Manager that queued each request in the global queue. */
	private static Hashtable m_requestOwners = new Hashtable();

	/** Reference to the MapGuideMap object for which this is a download manager */
	private MapGuideMap m_map;

	/** All of the requests for this Map object that are in the queue. */
	private Vector m_instanceRequestsQueued = new Vector();

	/** All of the requests for this Map object that are currently being processed. */
	private Vector m_instanceRequestsPending = new Vector();

	//-------------------------------------------------------------------------
	// Download API -- Initiate a GET or POST request.
	//-------------------------------------------------------------------------
	// For POST hints, the URL parameters are moved into the post data and
	// both are encoded. For GET, the encoded data is appended to the URL.
	// A MalformedURLException is thrown if the request is too long.
	//-------------------------------------------------------------------------
	public void openURL(OpenURLListener listener,String fullPath,byte[] postData,OpenURLHint hint)
	throws MalformedURLException
	{
		// Any hint with no target marks the model busy; endOpenURLRequest or abortOpenURLRequests
		// clears this.
		if ( m_map.determineTarget(hint) == null ) // no target: the map itself is refreshed
			m_map.getMapView().getMapModel().getModelBusyState().setDownloading(true); // model becomes busy while downloading any map requests

		byte[] encPostData = null;

		if ( canUsePost(hint) )
		{
			String url = null; //URL string before encoding

			//first we need to split up the URL into its two components
			int index = fullPath.indexOf(Res.noXlt("?"));

			if ( index != -1 ) // found a "?"
			{
				if ( index != fullPath.length() - 1 ) //contains info after the "?"
				{
					//get substring starting after the first "?"
					String params = fullPath.substring(index + 1);

					// Merged body is postData + '&' + query string; for example, 3 bytes of data
					// and "a=1" give 3 + 3 + 1 = 7 bytes.
					byte[] newPostData = new byte[postData.length + params.getBytes().length + 1];

					//copy the postData
					System.arraycopy(postData,0,newPostData,0,postData.length);

					//add "&"
					newPostData[postData.length] = (byte)Res.noXlt('&');

					//copy params
					byte[] paramsBytes	= params.getBytes();
					System.arraycopy(paramsBytes,0,newPostData,(postData.length + 1),paramsBytes.length);

					//update post data
					postData = newPostData;

					//now get the substring up to the first "?"
					url = fullPath.substring(0,index);

				}
				else //the "?" is at the end
				{
					//get the substring up to the first "?"
					url = fullPath.substring(0,index); //leaves out "?"
				}
			}
			else //no "?"
			{
				//then our url is just the fullPath
				url = fullPath;
			}

			//encode the url
			String encURL = encode(url);

			//now encode post data
			encPostData = encode(postData);
			postData = encPostData;

			// The limit is checked after encoding, so escapes count; for example, a space becomes
			// '+' but '#' becomes three bytes.
			if ( (encURL.length() + postData.length) > getMaxPostLength() )
				throw new MalformedURLException();

			// The ERROR hint queues with a null URL.
			if ( hint == OpenURLHint.LOAD_DYNAMIC_LAYER ||
				hint == OpenURLHint.ZOOMGOTO )
			{
				//enqueue
				queueRequest(listener,encURL,postData);
			}
			else if ( hint == OpenURLHint.ERROR )
			{
				//enqueue
				queueRequest(listener,null,postData);
			}
			else
			{
				//enqueue
				queueRequest(listener,encURL,postData);
			}
		}
		else
		{
			// In this branch postData must not be null.
			if ( postData.length > 0 )
			{ //Add post data (url data) as url params
				int index = fullPath.indexOf(Res.noXlt("?"));
				// The data goes after '&' only when the path already has a query after the '?';
				// otherwise a '?' is appended unless the path already ends in one.
				if ( index != -1 && index != (fullPath.length() - 1) )
					fullPath += (Res.noXlt("&") + new String(encode(postData)));
				else if ( index == -1 )
					fullPath += (Res.noXlt("?") + new String(encode(postData)));
				else
					fullPath += new String(encode(postData));
			}

			if ( fullPath.length() > getMaxGetLength() )
				throw new MalformedURLException();

			// Object and auto links are shown as documents instead of being downloaded
			if ( (m_map != null) && ( (hint == OpenURLHint.AUTOLINK) || (hint == OpenURLHint.OBJECTLINK) ) )
			{
				String target = m_map.determineTarget(hint);
				// Links open as a document in the map's target without entering the queue or the
				// request counts.
				URL targetURL = new URL(fullPath);
				m_map.showDocument(targetURL,target);
			}
			else
			{
				//enqueue
				queueRequest(listener,fullPath,null);
			}
		}
	}

	//-------------------------------------------------------------------------
	// Queue this request for the downloader. Then let the downloader
	// know that something is going on.
	//-------------------------------------------------------------------------
	private synchronized void queueRequest(OpenURLListener listener,String url,byte[] postData)
		throws MalformedURLException
	{
		OpenURLRequest request = new OpenURLRequest(this,listener,url,postData);
		request.queued();
		// A request that can start at once skips the queue; otherwise it goes into both the global
		// and the instance queues under the shared lock.
		if ( startable(request) )
		{
			m_instanceRequestsPending.addElement(request);
			startRequest(request);
		}
		else
		{
			synchronized ( DOWNLOAD_MANAGER_LOCK )
			{
				m_staticRequestQueue.addElement(request);
				m_requestOwners.put(request,this);
				m_instanceRequestsQueued.addElement(request);
			}
		}
	}

	//-------------------------------------------------------------------------
	// The connection thread is done.
	// Go to work if there is more work left.
	//-------------------------------------------------------------------------
	public synchronized void endOpenURLRequest(OpenURLRequest request)
	{
		// Counters are released before the queue is scanned, so the freed slot can be reused right
		// away.
		decrement(request.getURL().getHost());
		m_instanceRequestsPending.removeElement(request);
		synchronized ( DownloadMgr.class )
		{
		synchronized ( DOWNLOAD_MANAGER_LOCK )
		{
			int i = 0;
			// At most one waiting request, the first that fits the limits, is started per
			// completion, in global queue order, whichever manager queued it.
			for ( ; i < m_staticRequestQueue.size(); i++ )
			{
				request = (OpenURLRequest)m_staticRequestQueue.elementAt(i);
				if ( startable(request) )
				{
					m_staticRequestQueue.removeElementAt(i);
					DownloadMgr owner = (DownloadMgr)m_requestOwners.remove(request);
					owner.m_instanceRequestsQueued.removeElement(request);
					owner.m_instanceRequestsPending.addElement(request);
					startRequest(request);
					break;
				}
			}
		}
		}

		// model is no longer downloading, and is also no longer busy
		m_map.getMapView().getMapModel().getModelBusyState().setDownloading(false);

		// Update the state of all buttons when download manager ends its work
		m_map.getMapView().getMap().updateAllButtons();

	}

	//-------------------------------------------------------------------------
	// Cancel all requests that this download manager queued or started.
	//-------------------------------------------------------------------------
	public synchronized void abortOpenURLRequests()
	{
		// model is no longer downloading, and is also no longer busy
		m_map.getMapView().getMapModel().getModelBusyState().setDownloading(false);
		// Queued requests are removed from the global queue before they are aborted, so they can
		// never be started; running ones are only told to abort.
		m_map.getMapView().getMap().updateAllButtons();

		Enumeration requestsQueued = m_instanceRequestsQueued.elements();
		OpenURLRequest request;
		while ( requestsQueued.hasMoreElements() )
		{
			request = (OpenURLRequest)requestsQueued.nextElement();
			// release this request
			synchronized ( DOWNLOAD_MANAGER_LOCK )
			{
				m_staticRequestQueue.removeElement(request);
				m_requestOwners.remove(request);
			}
			request.abort();
		}
		m_instanceRequestsQueued.removeAllElements();

		Enumeration requestsPending = m_instanceRequestsPending.elements();
		while ( requestsPending.hasMoreElements() )
		{
			request = (OpenURLRequest)requestsPending.nextElement();
			request.abort();
		}
	}

	//-------------------------------------------------------------------------
	// Let the downloader know this request is ready to run.
	//-------------------------------------------------------------------------
	private static synchronized void startRequest(OpenURLRequest request)
	{
		increment(request.getURL().getHost());
		request.start();
	}

	//-------------------------------------------------------------------------
	// Check the global queues to see if we can start this request
	// without exceeding any limits.
	//-------------------------------------------------------------------------
	private static synchronized boolean startable(OpenURLRequest request)
	{
		synchronized ( DOWNLOAD_MANAGER_LOCK )
		{
			if ( m_totalRequestsPending >= getMaxSimultaneousRequests() )
				return(false);

			String hostName = request.getURL().getHost();
			return(getServerRequestCount(hostName) < getMaxRequestsPerServer());
		}
	}

	//-------------------------------------------------------------------------
	// Update accounting logic for starting a request.
	//-------------------------------------------------------------------------
	private static synchronized void increment(String hostName)
	{
		synchronized ( DOWNLOAD_MANAGER_LOCK )
		{
			int countPending = getServerRequestCount(hostName);
			// Host and total counts rise together; decrement undoes both.
			Integer count = new Integer(++countPending);
			m_serverRequestsPending.put(hostName,count);
			m_totalRequestsPending += 1;
		}
	}

	//-------------------------------------------------------------------------
	// Update accounting logic for completing a request.
	// A server entry is removed once its count reaches zero.
	//-------------------------------------------------------------------------
	private static synchronized void decrement(String hostName)
	{
		synchronized ( DOWNLOAD_MANAGER_LOCK )
		{
			int countPending = getServerRequestCount(hostName);
			// Removing the entry at zero keeps the table to hosts with running requests.
			if ( --countPending > 0 )
			{
				Integer count = new Integer(countPending);
				m_serverRequestsPending.put(hostName,count);
			}
			else
				m_serverRequestsPending.remove(hostName);
			m_totalRequestsPending -= 1;
		}
	}

	//-------------------------------------------------------------------------
	// Get the number of pending downloads for this server.
	//-------------------------------------------------------------------------
	private static synchronized int getServerRequestCount(String hostName)
	{
		synchronized ( DOWNLOAD_MANAGER_LOCK )
		{
			Object serverCount = m_serverRequestsPending.get(hostName);
			if ( serverCount == null )
				return(0);
			return(((Integer)serverCount).intValue());
		}
	}

	//-------------------------------------------------------------------------
	// Maximum request length for the hint, at least 500.
	//-------------------------------------------------------------------------
	public int getMaxRequestLength(OpenURLHint hint)
	{
		int maxRequestLength;
		if ( canUsePost(hint) )
			maxRequestLength = getMaxPostLength();
		else
			maxRequestLength = getMaxGetLength();

		// Reported length never goes below 500, whatever the preferences hold.
		return((maxRequestLength < 500) ? 500 : maxRequestLength);
	}

	//-------------------------------------------------------------------------
	// Encryption and encoding API.
	//-------------------------------------------------------------------------
	public byte[] encryptPostData(String data)
	{
		// encrypted
		return(Crypt.encryptBuffer(data.getBytes()));
	}
	//-------------------------------------------------------------------------
	// URL-encode the specified string.
	//-------------------------------------------------------------------------
	public static String encode(String plain)
	{
		return(new String(encode(plain.getBytes())));
	}

	public static byte[] encode(byte[] plain)
	{
		String escapeChars = Res.noXlt("+?<>\"#%{}|\\^~[]`");
		String hexDigits = Res.noXlt("0123456789abcdef");
		ByteArrayOutputStream escapedString = new ByteArrayOutputStream();
		int i;
		byte space = (byte)Res.noXlt(' ');
		byte tilde = (byte)Res.noXlt('~');
		byte thisChar;

		// go through each character in the unescaped string.
		for ( i = 0; i < plain.length; ++i )
		{
			thisChar = plain[i];
			// Space becomes '+', not %20.
			if ( thisChar == space )
			{
				escapedString.write(Res.noXlt('+'));
			}
			else if ( (thisChar < space) || (thisChar > tilde) || (escapeChars.indexOf(thisChar) != -1) )
			{
				escapedString.write(Res.noXlt('%'));
				// Two lowercase hex digits: for example, '#' (0x23) becomes "%23" and byte 0xE9
				// becomes "%e9".
				escapedString.write(hexDigits.charAt( (thisChar >> 4) & 0xF));
				escapedString.write(hexDigits.charAt(thisChar & 0xF));
			}
			else
			{
				escapedString.write(thisChar);
			}
		}
		return(escapedString.toByteArray());
	}

	// Set the map this download manager works for
	public void setMap(MapGuideMap m)
	{
		m_map = m;
	}

	//  Helper API -- globals gotten from Preferences
	// Test whether the specified OpenURLHint is one that should use the POST method or not.
	private boolean canUsePost(OpenURLHint hint)
	{
		// Only these four hints are sent by POST; all others use GET.
		return(hint == OpenURLHint.SELECTSEND ||
			hint == OpenURLHint.LOAD_DYNAMIC_LAYER ||
			hint == OpenURLHint.ZOOMGOTO ||
			hint == OpenURLHint.ERROR);
	}

	//  Helper API -- passthrough to Preferences APIs
	// Get the maximum length of a GET request.
	private static int getMaxGetLength()
	{
	    return(Preferences.getMaxGetLength());
	}

	// Get the maximum length of data allowed in a POST, in bytes.
	private static int getMaxPostLength()
	{
	    return(Preferences.getMaxPostLength());
	}

	   // Get the global limit on concurrent downloads.
	private static int getMaxSimultaneousRequests()
	{
	    return(Preferences.getMaxSimultaneousRequests());
	}

	// Get the global limit on concurrent downloads per server.
	private static int getMaxRequestsPerServer()
	{
		return(Preferences.getMaxRequestsPerServer());
	}
}
