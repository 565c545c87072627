/*
 * Merges the feature-info documents returned for each requested layer into one document and writes
 * it to the output stream as GML/XML or as HTML through a stylesheet. CreateFeatureInfoDocument
 * drives the flow: createFeatureInfo runs producers in batches and gathers their documents keyed
 * by layer index, mergeFeatureData pulls out the feature members and bounding boxes, and the
 * writer for the chosen format serializes m_mergedDoc. The bounding-box and member vectors fill up
 * across calls on the same instance, so each request is expected to use a fresh instance.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsFeatureInfoXmlConst;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxServletInit;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Top class that accepts the merged information from table and
 * creates the final document and writes it to the output stream.
 */ 
public class WmsCreateFeatureInfo 
{

	private	WmsInitParam	 m_initParam;
	private	OutputStream	 m_out;
	private	WmsImageParam	 m_imgParam;
	/**
	 * Default batch size only; createFeatureInfo replaces it with m_NoOfMwfsToProcess before it is
	 * used.
	 */
	private int LOTSIZE=5;
	private String separator=File.separator;

	private	WmsServiceException	 m_wse;
	private Document	 m_mergedDoc;
	/**
	 * One "x,y x,y" bounding string per merged layer document, combined later into m_coordStr.
	 */
	private Vector		 m_boundedByCoords;
	private Vector		 m_featureMembersList;
	private String		 m_coordStr;

	/**
	* public constructor
	*/
	public WmsCreateFeatureInfo() 
	{
		super();
		m_initParam = null;
		m_out = null;

		m_boundedByCoords = new Vector();
		m_featureMembersList = new Vector();
		m_coordStr = null;
	}

	/**
	* public constructor
	*/
	public WmsCreateFeatureInfo(WmsImageParam imgParam, WmsInitParam initParam, OutputStream s) 
	{
		super();
		m_initParam = initParam;
		m_out = s;
		m_imgParam = imgParam;

		m_boundedByCoords = new Vector();
		m_featureMembersList = new Vector();
		m_coordStr = null;
	}


	/**
	* Collects the feature info of all requested layers, merges it and
	* writes it in the requested format.
	*/ 
	public void CreateFeatureInfoDocument(WmsServiceException we, String name, int fSerFormat) throws WmsException
	{
		// A missing parameter or error collector makes the call a silent no-op rather than an
		// error.
		if(m_initParam == null || m_imgParam == null || we == null)
		{
			// nothing to do without the input parameters
			return;
		}			
		else
		{
			m_wse = we; 
			Hashtable ht = m_imgParam.getUrlList();

			if((ht != null) && (ht.size() !=0) )
			{
				Document mergedDoc;

				// unsupported output format
				if(fSerFormat == WmsGetFeatInfoFormat.UNKNOWN)
				{
					throw new WmsException(LxRes.INVALID_FORMAT, null);                   
				}
		
				try 
				{        	
					// mergeFeatureData stores its result in m_mergedDoc instead of returning it,
					// so it must run before the srsName update and the writers below.
					mergeFeatureData(createFeatureInfo(ht, we), name);
				
					mergedDoc = m_mergedDoc;

					//Correct the srsName in the merged xml doc to an EPSG code
					WmsFeatureInfoXml.updateToEpsgSrs(mergedDoc, m_initParam.m_configIni);


					// Formats other than GML1_0, XML and HTML fall through without writing
					// anything.
					switch (fSerFormat)
					{
						case WmsGetFeatInfoFormat.GML1_0:
						case WmsGetFeatInfoFormat.XML:	       
						{	    
							OutputGML1();
							break;
						}	
						case WmsGetFeatInfoFormat.HTML:		
						{
							TransformToHtml(); 					
							break;
						}	
							
					}
				} 
				catch (Exception ex)
				{
					// Every failure, including a WmsException raised inside, is rewrapped with the
					// original as its cause.
					throw new WmsException(ex.getMessage(), ex);
				}
	 
			}
			else
			{	
				throw new WmsException(LxRes.MSG_NO_LAYERS_PARAM, null);		
			}
		}			
	} 


	/**
	* OutputGML1() transforms the merged GML to supported DTD format.
	* Converts the supported DTD to a output stream after successfully
	* merging the data from the result sets.
	*/ 
	private void OutputGML1() throws WmsException
	{	
		try
		{
			String location = LxServletInit.FEATUREINFO_DTD_LOCATION_DEFAULT;
			if (m_initParam.GETFEATUREINFO_DTD_LOC != null)
			{
				location = m_initParam.GETFEATUREINFO_DTD_LOC;
			}

			TreeToXML t2x = new TreeToXML(location,WmsFeatureInfoXmlConst.DtdType, null);

			// write xml format to BAOS
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Serializing into a memory buffer first means nothing reaches m_out if writing the
			// tree fails.
			t2x.write(baos, m_mergedDoc);

			if(m_out != null)
			{
			    byte[] data = baos.toByteArray();
				m_out.write(data);
			}
		} 
		catch (Exception ex)
		{
			throw new WmsException(ex.getMessage(), ex);
		}
	}


	/**
	* transform the merged doc to html using style sheet
	*/
	private void TransformToHtml() 
			throws WmsException
	{
		
		// HTML output is skipped without an error when there is no merged document, no stylesheet
		// or no output stream.
		if (m_mergedDoc == null)
		{
			return;
		}
		if (m_initParam.m_featInfoStyleSheet == null)
		{
			return;
		}
		if(m_out == null)
			return;


		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			DOMSource doc = new DOMSource(m_mergedDoc);
			StreamSource stylesheet = new StreamSource(m_initParam.m_featInfoStyleSheet);
			StreamResult output = new StreamResult(baos);

			Transformer transformer = TransformerFactory.newInstance().newTransformer(stylesheet);
			transformer.transform(doc, output);

			// The transformer output is decoded as UTF-8 and then re-encoded with the platform
			// default charset by getBytes().
			String data = new String(baos.toByteArray(),"UTF-8");
			m_out.write(data.getBytes());

		} 	
		catch (TransformerException te)
		{
			throw new WmsException(te.toString(), te);
		}
		catch (java.lang.Exception ex)
		{
			throw new WmsException(ex.toString(), ex);
		}
	}

	
	//The functions invoked here create parallel threads to 
	//process m_NoOfMwfsToProcess mwfs simultaneously..the results are inserted in a HashTable
	private Hashtable createFeatureInfo(Hashtable ht, WmsServiceException we) throws WmsException
	{
		// Layer keys are expected to be Integer 0..n-1, because each batch looks entries up by
		// computed index.
		if((ht == null) || (ht.size() ==0) )
			{
				throw new WmsException(LxRes.MSG_NO_LAYERS_PARAM, null);
			}
		else
		{
			Hashtable ht1 = new Hashtable();

			try
			{
				int quotient=0,r=0,q1=0;

				LOTSIZE = m_initParam.m_NoOfMwfsToProcess;

				// Worked example: 12 layers with a lot size of 5 give quotient 2 and remainder 2,
				// so q1 is 3 batches, covering keys 0-4, 5-9 and 10-11.
				quotient = ht.size()/LOTSIZE;
				r=ht.size()%LOTSIZE;
				if (r==0)
					q1=Math.abs(quotient);
				else
					q1=Math.abs(quotient)+1;
	
				int checkDenominator = q1;
				// q1 can only be 0 when ht is empty, which was rejected above; this guard keeps at
				// least one pass anyway.
				if (checkDenominator == 0)
				{
					checkDenominator = 1;
				}

				Hashtable subHt = new Hashtable();
			
				for(int z=0;z<checkDenominator;z++)
				{
					subHt.clear();//subht contains properties object of each element in main ht to create separate threads
					for(int t=0;t<LOTSIZE;t++)
					{
						// Stops the last, partial batch when the running index reaches the layer
						// count, e.g. at 12 in the example above.
						if((t+(z*LOTSIZE))==ht.size())
							break;
						subHt.put(new Integer(t+(z*LOTSIZE)),(Properties)ht.get(new Integer(t+(z*LOTSIZE))));
					}	   
					WmsFeatureInfoList fInfoList = new WmsFeatureInfoList(subHt.size());
					//create threads to process the single elements of subht simultaneously
					Enumeration iter2 = subHt.keys();	
					while (iter2.hasMoreElements())
					{		    
						Integer key = (Integer)iter2.nextElement();
						Properties prop = (Properties)subHt.get(key);
					
						// Each producer gets the batch's shared list, its layer properties and its
						// original key; batches run one after another, not all at once.
						WmsFeatureInfoProducer pr = new WmsFeatureInfoProducer(fInfoList, prop, key, we, m_initParam);
						pr.start();
					}
					// The documents of this batch are copied into ht1 under their original keys,
					// so the merged order follows the layer index.
					Hashtable subDocTable = fInfoList.get();
					//Iterator for fInfoData within the list
					Enumeration iter3 = subDocTable.keys();	
					while (iter3.hasMoreElements())
					{		    
						Integer key1 = (Integer)iter3.nextElement();
						Document docub = (Document)subDocTable.get(key1);
						ht1.put(key1,docub);
					}
				}
				return ht1;
			}	//try end	    	
			catch (Exception ex)
			{
				throw new WmsException(ex.getMessage(), ex);
			}
		}	
	}
		
	private boolean mergeFeatureData(Hashtable htre, String name) throws WmsException
	{
	try{
		//container to hold FeatureMember data	
		int lengthofq=htre.size();
		Document docree;

		// Documents are read in key order 0..size-1, so features are appended in layer order;
		// missing keys give null and are skipped.
		for (int i=0;i<lengthofq;i++)
		{
			docree=(Document)htre.get(new Integer(i));
			addFeatureMemebers(docree);
		}
		// Must follow the member loop, since it combines the bounding strings that loop collected.
		addBoundedByElement();
		m_mergedDoc = WmsFeatureInfoXml.createFeatureInfoDocument(name, m_coordStr, m_featureMembersList);

		return true;
	} //try end	
	catch (WmsException we)
		{
			throw new WmsException(we.getMessage(), we);
		}
	}
   
	private void addBoundedByElement() throws WmsException
	{
		// With no bounding boxes, m_coordStr stays null for the document builder.
		if(m_boundedByCoords == null || m_boundedByCoords.size() == 0)	 
			return;

		double xmin[] = new double[m_boundedByCoords.size()];
		double ymin[] = new double[m_boundedByCoords.size()];
		double xmax[] = new double[m_boundedByCoords.size()];
		double ymax[] = new double[m_boundedByCoords.size()];

		for(int i=0; i< m_boundedByCoords.size(); i++)	
		{
			String boundedCoords = (String)m_boundedByCoords.elementAt(i);
			StringTokenizer st = new StringTokenizer(boundedCoords,LxRes.noXlt(", "));
			// Only entries that split into exactly four numbers fill their slot; any other entry
			// leaves 0.0 in all four arrays, and those zeros still take part in the min/max below.
			if (st.countTokens() == 4) 
			{
				double values[] = new double[4];
				int index = 0;
				while (st.hasMoreElements()) 
				{
					try
					{
						values[index++] = Double.parseDouble((String)st.nextElement());
					}
					catch (NumberFormatException ex)
					{
						throw new WmsException(ex.getMessage(), ex);
					}
				}
				xmin[i] = values[0];
				ymin[i] = values[1];
				xmax[i] = values[2];
				ymax[i] = values[3];
			}
		}	
		// Worked example: boxes "0,0 10,10" and "5,-5 20,8" give minx 0.0, miny -5.0, maxx 20.0,
		// maxy 10.0, written as "0.0,-5.0 20.0,10.0".
		double minx = minValue(xmin);
		double miny = minValue(ymin);
		double maxx = maxValue(xmax);
		double maxy = maxValue(ymax);
		 

		m_coordStr = (new StringBuffer()).append(Double.toString(minx)).append(LxRes.noXlt(",")).append(Double.toString(miny)).append(LxRes.noXlt(" ")).append(Double.toString(maxx)).append(LxRes.noXlt(",")).append(Double.toString(maxy)).toString();

		return;
	}

	/**
	 * Sorts ascending in place and returns the same array, so callers see their input reordered.
	 */
	private double[] bubbleSort(double[] vals)
	{
		double temp = 0.0d;
		for (int i = 0; i < vals.length; i++)
		{
			for (int j = 0; j < (vals.length - 1); j++)
			{
				if (vals[j] > vals[j+1])		
				{
					temp = vals[j];
					vals[j]   = vals[j+1];
					vals[j+1] = temp;
				}
			}
		}

		return vals;
	}

	private double minValue(double p[])
	{
		double[] arr = bubbleSort(p);
		// The first element after an ascending sort is the minimum; the array must not be empty.
		return arr[0];
	}

	private double maxValue(double p[])
	{
		double[] arr = bubbleSort(p);
		// The last element after an ascending sort is the maximum.
		return arr[p.length-1];
	}

	private void addFeatureMemebers(Document document)
	{
		if(document == null)
			return;
	
		Vector v = WmsFeatureInfoXml.findFeatureMembers(document);
		if(v == null)
			return;

		String boundedCoords = WmsFeatureInfoXml.findBoundedByCoordiantes(document);
		// A document adds nothing, not even its members, unless both its feature members and its
		// bounding coordinates are found, which keeps boxes and members from the same layers.
		if(boundedCoords == null)
			return;

		m_boundedByCoords.addElement(boundedCoords);

		for(int i=0; i<v.size(); i++)
		{
			Element elem = (Element)v.elementAt(i);
			m_featureMembersList.addElement(elem);
		}
	}

	private String toUTF8(String strIn)
	{
		try
		{
			// Reinterprets the string's ISO-8859-1 bytes as UTF-8; on a null input or an
			// unsupported charset it returns an empty string.
			return new String(strIn.getBytes("ISO8859_1"),"UTF8");
		}
		catch (Exception e){}
		return "";
	}
	
}
