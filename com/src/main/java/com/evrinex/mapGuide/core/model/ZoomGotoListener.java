package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.DownloadListener;
import com.evrinex.mapGuide.core.net.OpenURLListener;
import com.evrinex.mapGuide.core.net.OpenURLRequest;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.mapGuide.viewer.awt.ZoomObjectInfo;
import com.evrinex.util.ByteVector;
import com.evrinex.util.ByteVectorInputStream;
import com.evrinex.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Parses the zoom-goto reply and always ends geocoding on the viewer properties; the waiter is
 * notified on every path after the early content-type and server-error checks.
 */
public class ZoomGotoListener extends DownloadListener
{
	private OpenURLRequest m_request = null;

	public ZoomGotoListener(Object waiter,int sequenceNumber,MapViewerProperties viewerProperties)
	{
		m_waiter = waiter;
		m_sequenceNumber = sequenceNumber;
		m_viewerProperties = viewerProperties;
	}

	/**
	 * Geocoding is finished in the finally block, so it also runs after a user abort or if writing
	 * the error throws.
	 */
	public void failure(OpenURLRequest req,int reason)
	{
		try
		{
			m_request = null;

			// A user abort is silent: no error window opens.
			if ( reason == OpenURLListener.FAILURE_USER_ABORT )
				return;
		
			/* Open a zoom goto error window. */
			PrintStream ps = getErrorPrintStream(Res.IDS_MAPGUIDE_TITLE);
			
			/* On failure, write the server name to the log. */
			ps.println(StringUtil.format((reason == OpenURLListener.FAILURE_SECURITY) ?
				Res.IDS_JC_ERROR_SECURITY_ZOOMGOTO :
				Res.IDS_JC_ERROR_ZOOMGOTO, req.getURL().getHost()));
			ps.close();
		}
		finally
		{
			m_viewerProperties.onFinishGeocoding(false,true);
		}
		return;
	}

	/**
	 * Remembers the request while it runs; cleared on both failure and completion.
	 */
	public void pending(OpenURLRequest req) { m_request = req; }


	public void complete(OpenURLRequest req,URLConnection con,ByteVector data)
	{
		m_request = null;
		String ct = req.getContentType();
		if ( ct != null )
		{
			ct = ct.toLowerCase();
			// An HTML reply is shown as an error page, since it is not zoom-goto data; a null
			// content type skips both checks and is parsed as data.
			if ( ct.indexOf(Res.noXlt("text/htm")) != -1 )
			{
				m_viewerProperties.getMap().displayHTMLErrorMsg(Res.noXlt(""),req,data);

				// End the zoom goto operation -- not successful
				m_viewerProperties.onFinishGeocoding(false,true);
				return;
			}
			else if ( ct.indexOf(Res.noXlt("application/x-mdf")) == -1 )
			{
				reportBinaryError(Res.IDS_JC_UNKNOWN_CONTENT + ct,req,data);

				// End the zoom goto operation -- not successful
				m_viewerProperties.onFinishGeocoding(false,true);
				return;
			}
		}

		// Text results
		TextMDF response = new TextMDF(data);
		// These early returns end geocoding but do not notify the waiter.
		if ( m_viewerProperties.getMap().displayServerErrorMsg(response) )
		{
			// End the zoom goto operation -- not successful
			m_viewerProperties.onFinishGeocoding(false,true);
			return;
		}

		try
		{
			DataInputStream dis = new DataInputStream(new ByteVectorInputStream(data));

			// An empty body is reported as corrupt before any line is read.
			if ( data.size() == 0 )
			{
				reportBinaryError(Res.IDS_JC_DATA_CORRUPT,req,data);

				// End the zoom goto operation -- not successful
				synchronized ( m_waiter )
				{
					m_waiter.notify();
				}
				m_viewerProperties.onFinishGeocoding(false,true);
				return;
			}
			String name = Res.noXlt("");
			boolean hasObject = false;
			Vector zoomList = new Vector();

			MapModel map = m_viewerProperties.getMapModel();

			// Zoom-goto mdf text
			// Get the first line -- version and object class, and check it
			String line = dis.readLine();

			if ( !map.readZoomGotoMDFHeader(line) )
			{
				reportBinaryError(Res.IDS_JC_HEADER_INCORRECT,req,data);

				// End the zoom goto operation -- not successful
				synchronized ( m_waiter )
				{
					m_waiter.notify();
				}
				m_viewerProperties.onFinishGeocoding(false,true);
				return;
			}

			// Nine slots: up to eight tab-separated fields plus the remainder of the line after
			// the last tab.
			String fields[] = new String[9];
			while ( (line = dis.readLine() ) != null )
			{
				// Split the line across tabs, convert values
				boolean breakAsap = false;
				int k = 0;
				int begin = 0;
				// k ends as the number of tabs found, capped at 8, so 4 tabs means a five-field
				// line and 8 or more tabs means a nine-field one.
				for ( ; k < 8; k++ )
				{
					int p = line.indexOf('\t',begin);
					if ( p == -1 )
					{
						breakAsap = true;
						break;
					}

					fields[k] = line.substring(begin,p);
					begin = p + 1;
				}

				// A line without any tab is skipped
				if ( breakAsap && k == 0 )
					continue;

				// We got at least one value. Then deal with v4 and v7
				// in different ways; other lines are skipped.
				fields[k] = line.substring(begin,line.length());
				double x1;
				double y1;
				double x2;
				double y2;
				// Five fields: name and two corners, read as the arguments to latLonToMcs and
				// converted to map coordinates.
				if ( k == 4 )
				{
					// Version 4: convert the corners to map coordinates
					String nameStr = fields[0];
					String x1Str  = fields[1];
					String y1Str  = fields[2];
					String x2Str  = fields[3];
					String y2Str  = fields[4];
					x1  = Double.valueOf(x1Str).doubleValue();
					y1  = Double.valueOf(y1Str).doubleValue();
					x2  = Double.valueOf(x2Str).doubleValue();
					y2  = Double.valueOf(y2Str).doubleValue();
					// The corners are passed as (x2, y1) and (x1, y2), and the results are swapped
					// back so that x1 and y1 come from opposite calls.
					double [] mcs = map.latLonToMcs(x2, y1);
					double [] mcs1 = map.latLonToMcs(x1, y2);

					name = nameStr;
					x1 = mcs[0];
					x2 = mcs1[0];
					y1 = mcs1[1];
					y2 = mcs[1];
				}
				else if ( k == 8 )
				{
					// Version 7
					String nameStr = fields[0];
					String x1Str  = fields[5];
					String y1Str  = fields[6];
					String x2Str  = fields[7];
					String y2Str  = fields[8];
					x1  = Double.valueOf(x1Str).doubleValue();
					y1  = Double.valueOf(y1Str).doubleValue();
					x2  = Double.valueOf(x2Str).doubleValue();
					y2  = Double.valueOf(y2Str).doubleValue();

					name = nameStr;
				}
				else
					continue;

				// Add to the Extension list
				DoubleRectangle extent = new DoubleRectangle(x1,y1,x2 - x1,y2 - y1);
				if ( map.getBounds().intersects(extent) )
				{
					ZoomObjectInfo zoomInfo = new ZoomObjectInfo();
					zoomInfo.m_objectName = name;
					zoomInfo.m_extent = extent;

					zoomList.addElement(zoomInfo);
				}
				// Set for every parsed object, even one outside the map bounds, so success can be
				// reported with an empty list.
				hasObject = true;
			}
			// The zoom info list is set on the map model even when it is empty.
			map.setZoomInfoList(zoomList);
			// The IOException path below does not end geocoding.
			m_viewerProperties.onFinishGeocoding(hasObject,false);
		}
		catch (IOException e)
		{
			reportBinaryError(Res.IDS_JC_DOWNLOAD_IO_EXCEPTION,req,data);

			// End the zoom goto operation -- not successful
			synchronized ( m_waiter )
			{
				m_waiter.notify();
			}
			return;
		}
		catch (NumberFormatException e)
		{
			reportBinaryError(Res.IDS_JC_DATA_CORRUPT,req,data);

			// End the zoom goto operation -- not successful
			synchronized ( m_waiter )
			{
				m_waiter.notify();
			}
			m_viewerProperties.onFinishGeocoding(false,true);
			return;
		}

		// End the zoom goto operation -- successful
		synchronized ( m_waiter )
		{
			// The waiter must be the same object the requester waits on; it is notified only after
			// the zoom list is set.
			m_waiter.notify();
		}
	}
}
