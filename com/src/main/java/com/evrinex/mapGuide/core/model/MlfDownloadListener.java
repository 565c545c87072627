package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.DownloadListener;
import com.evrinex.mapGuide.core.net.OpenURLRequest;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfCallback;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.ByteVector;
import com.evrinex.util.StringUtil;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URLConnection;

/**
 * The download listener for downloading mlfs
 */
public class MlfDownloadListener extends DownloadListener{
    /** URL describing the data. */	
    private String m_url;

    /**
     * Create an instance of a mlf download listener.
     * Associate this listener with a MapViewer window, a
     * waiter object and a download URL.
     */
    public MlfDownloadListener(Object    waiter,
							   MapViewerProperties vp,
                               String    url){
		// m_url is first set to an empty string and then overwritten with the url argument, so it
		// ends up holding whatever was passed, null included.
		super();
		m_url = "";
		m_waiter = waiter;
		m_viewerProperties = vp;
		m_url = url;
    }

    /**
     * @see com.evrinex.mapGuide.core.net.DownloadListener#pending
     */
    public void pending(OpenURLRequest request)	{

	}

    /**
     * @see com.evrinex.mapGuide.core.net.DownloadListener#failure
     */
    public void failure(OpenURLRequest request, int errcode){

		// The error stream is closed after the single message is printed, so it must be fetched
		// again for each failure.
		PrintStream err = getErrorPrintStream(Res.IDS_MAPGUIDE_TITLE);
		String msg;

		// error code 1 reports a security failure
		if (errcode == 1){
			// Only error code 1 gets the security message; every other code falls through to the
			// general download message. Both name just the host of the requested URL.
			msg = StringUtil.format(Res.IDS_JC_ERROR_SECURITY_LAYER_DOWNLOAD,
                                   request.getURL().getHost());
		}else{
			msg = StringUtil.format(Res.IDS_JC_ERROR_MLF_DOWNLOAD,
                                    request.getURL().getHost());
		}
		err.println(msg);
		
		err.close();

		// Every failure still pops the head of the MLF queue and moves on to the next request, so
		// one bad download does not stall the queue.
		completeFailure();				
    }

    /**
     * Read the downloaded MLF data and add the resulting layer to the map.
     * @see com.evrinex.mapGuide.core.net.DownloadListener#complete
     */
    public void complete(OpenURLRequest  request, URLConnection  urlconn, ByteVector data){

		//Check for text/html errors
		String type = request.getContentType();

		// A content type that contains "text/htm" in any letter case means an HTML error page came
		// back in place of MLF data. This match covers both "text/html" and "text/htm".
		if (type != null && type.toLowerCase().indexOf(Res.noXlt("text/htm")) != -1){
			m_viewerProperties.getMap().displayHTMLErrorMsg(Res.noXlt(""), request, data);
			completeFailure();
			return;
		}
		try{
            // The layer is parsed before the queue is popped. If readMlf throws MwfException, the
            // head request is popped once, in completeFailure.
            MapLayer ml = m_viewerProperties.getMapModel().readMlf(data, new MwfCallback());
            // This assumes the head of the queue is the request this download answers. Requests
            // must complete in the order they were pushed.
            MlfRequest mlfRequest = m_viewerProperties.getMapModel().getMlfRequestQueue().pop();
            m_viewerProperties.getMap().getEventHandler().onApiAddMapLayer(ml, mlfRequest.getUrl(), mlfRequest.getObserver());
            
			// doNextMlf returning false is sent through the MalformedURLException handler, so it
			// reports a bad MWF URL. That path does not call completeFailure, because the request
			// has already been popped.
			if (!m_viewerProperties.doNextMlf())
				throw new MalformedURLException();
				
		}catch(MwfException se){
			m_viewerProperties.getMap().displayTextErrorMsg(Res.noXlt(""), Res.IDS_JC_DOWNLOAD_IO_EXCEPTION);
			completeFailure();
			return;
		}catch(MalformedURLException me){
			String msg = StringUtil.format(Res.IDS_JC_BAD_MWF_URL,
										   m_viewerProperties.getMwfURL().toString());
			//display the error
			m_viewerProperties.getMap().displayTextErrorMsg(Res.noXlt(""), msg);
		}
    }
    


	/**
	 * This tells the request's observer that no layer was added, by passing a null layer, and then
	 * starts the next queued MLF. It pops the queue, so it must run at most once per request.
	 */
	private void completeFailure(){
        MlfRequest mlfRequest = m_viewerProperties.getMapModel().getMlfRequestQueue().pop();

        m_viewerProperties.getMap().getEventHandler().onApiAddMapLayer(null, mlfRequest.getUrl(), mlfRequest.getObserver());
        
		m_viewerProperties.doNextMlf();

	}

}
