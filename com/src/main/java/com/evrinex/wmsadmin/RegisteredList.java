package com.evrinex.wmsadmin;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// maintains a list of all registered layers and
// information about them, for a single layer file (CDT)
//
// stuff in this class is optimized for searching
//
public class RegisteredList
{
	/**
	 * Both collections hold the same RegisteredFile objects; addFile is the only place that fills
	 * them, so they stay in step.
	 */
	private Vector         listFiles; // RegisteredFile (in file order)
	/**
	 * A later file whose name differs only in case replaces the earlier one here but stays in
	 * listFiles, so the counts can then differ.
	 */
	private Hashtable      mapFiles;  // RegisteredFile, keys stored in lowercase
	
	private static String enameLayer      = "Layer";
	private static String enameName       = "Name";
	private static String enameTitle      = "Title";
	private static String enameScaleHint  = "ScaleHint";
	private static String enameAbstract   = "Abstract";

	// default constructor
	public RegisteredList()
	{
		listFiles = new Vector();
		mapFiles  = new Hashtable();
	}
	
	// copy constructor
	public RegisteredList(RegisteredList other)
	{
		RegisteredFile[] files = other.getFiles();
		
		listFiles = new Vector(files.length);
		mapFiles = new Hashtable();
		
		for (int i = 0; i < files.length; i++)
		{
			// Each copy goes through addFile, so the new list is keyed the same way as the source.
			addFile(new RegisteredFile(files[i])); // will copy
		}
	}
	    
	// used when loading from XML, or when new file is created
	public void addFile(RegisteredFile file)
	{
		listFiles.add(file);
		// Lowercasing the key makes lookups case-insensitive; findFile must lowercase the same
		// way.
		mapFiles.put(file.getName().toLowerCase(), file);
	}
	
	// returns all registered files (in map order, not file order)
	public RegisteredFile[] getFiles()
	{
		// Sized from the map, so duplicates by lowercase name appear once; the array is empty, not
		// null, when nothing is registered.
		RegisteredFile[] files = new RegisteredFile[mapFiles.size()];
		
		if (mapFiles.size() > 0)
		{
			Iterator iterator = mapFiles.values().iterator();
			int index = 0;
			
			while (iterator.hasNext())
			{
				files[index++] = (RegisteredFile) iterator.next();
			}
		}
		
		return files;
	}
	
	// method to get specific range of files (for list display)
	public String[] getFilePage(int logicalFirst, int count)
	{
		// logical indexes are equal to the elements' index
		//
		// e.g., given 30 elements (0...29):
		//    logicalFirst =  0 to pick the 0th  element  (the 1st  element on the page)
		//    logicalFirst =  1 to pick the 1st  element  (the 2nd  element on the page)
		//    logicalFirst = 29 to pick the 29th element  (the 30th element on the page)
		//
		//    logicalFirst = 30 to pick no    element     because that element doesn't exist
		
		if (logicalFirst >= listFiles.size())
		{
			return new String[0]; // no page at all
		}
		
		int indexFirst = logicalFirst;
		// A count of zero or less leaves indexLast below indexFirst, giving an empty array. E.g.
		// 30 files, logicalFirst 25, count 10: indexLast 34 is clamped to 29, giving 5 names.
		int indexLast  = logicalFirst + count - 1;
		
		if (indexLast >= listFiles.size())
		{
			indexLast = listFiles.size() - 1;
		}
		
		String[] names = new String[indexLast - indexFirst + 1];
		
		int nameIndex = 0;
		
		for (int index = indexFirst; index <= indexLast; index++)
		{	
			names[nameIndex++] = ((RegisteredFile) listFiles.elementAt(index)).getName(); // wmsName
		}
		
		return names; // first file is index = 0; names[names.size-1] is last name
	}
	
	 // search given wmsName (cased version)
	public RegisteredFile findFile(String wmsName)
	{
		// Throws NullPointerException on a null name.
		String lowercaseWmsName = wmsName.toLowerCase();
		return (RegisteredFile) mapFiles.get(lowercaseWmsName);
	}

	public int getFileCount()
	{
		// Counts map entries, so it can be smaller than the number of names getFilePage pages
		// through.
		return mapFiles.size();
	}
	
	// clear list, then load from file
	public void buildFromLayerFile(String filePath)
	{
		// Both collections are cleared before parsing, so a failed parse leaves the list empty
		// rather than half-merged.
		listFiles.clear();
		mapFiles.clear();
	
		loadParseDocument(filePath);
	}
	
	public void buildFromLayerStream(InputStream stream)
	{
		listFiles.clear();
		mapFiles.clear();
	
		loadParseDocument(stream);
	}

	/**
	 * Input is either a String, taken as a system id or URI, or an InputStream; any other type
	 * fails the cast and is only printed.
	 */
	private void loadParseDocument(Object input)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		factory.setValidating(false);
		factory.setNamespaceAware(true);
		factory.setIgnoringElementContentWhitespace(true);
		factory.setIgnoringComments(true);
		
		try
		{
			// do not resolve external entities or fetch external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			InputSource source;
			
			if (input instanceof String)
			{
				source = new InputSource((String) input);
			}
			else
			{
				source = new InputSource((InputStream) input);
			}
			
			parse(builder.parse(source));
		}
		catch (Exception e)
		{
			// Parse errors are only printed; callers get no exception and see whatever was added
			// before the failure.
			System.out.println(e.toString());
		}
	}
	
	// merge other layer list with this
	// main purpose is to add legacy metadata to existing registered list (other)
	public void merge(RegisteredList other)
	{
		// for each layer in old registered list, try to find a layer with the same name in other (new) registered list
		
		for (int indexFile = 0; indexFile < listFiles.size(); indexFile++)
		{
			RegisteredFile fileCur = (RegisteredFile) listFiles.elementAt(indexFile);
			// A null other marks every current file invalid.
			RegisteredFile fileNew = (other != null) ? other.findFile(fileCur.getName()) : null;
			
			if (fileNew == null)
			{
				// file is not in other's list, mark as invalid because it's now a "missing" file
				
				fileCur.setValid(false);
			}
			else
			{
				// Each field is copied only when the current one is empty and the new one is not,
				// so existing values always win.
				if (fileCur.getName().equals("") && !fileNew.getName().equals(""))
				{
					fileCur.setName(fileNew.getName()); // should never happen
				}
				
				if (isEmpty(fileCur.getTitle()) && !isEmpty(fileNew.getTitle()))
				{
					fileCur.setTitle(fileNew.getTitle());
				}
				
				if (isEmpty(fileCur.getAbstract()) && !isEmpty(fileNew.getAbstract()))
				{
					fileCur.setAbstract(fileNew.getAbstract());
				}
				
				if (isEmpty(fileCur.getSRS()) && !isEmpty(fileNew.getSRS()))
				{
					fileCur.setSRS(fileNew.getSRS());
				}
	
				if (isEmpty(fileCur.getUrlMetadata()) && !isEmpty(fileNew.getUrlMetadata()))
				{
					fileCur.setUrlMetadata(fileNew.getUrlMetadata());
				}
				
				if (isEmpty(fileCur.getKeywords()) && !isEmpty(fileNew.getKeywords()))
				{
					fileCur.setKeywords(fileNew.getKeywords());
				}
				
				if (fileCur.getBoundingBox() == null && fileNew.getBoundingBox() != null)
				{
					fileCur.setBoundingBox(fileNew.getBoundingBox());
				}
	
				if (fileCur.getLatLonBoundingBox() == null && fileNew.getLatLonBoundingBox() != null)
				{
					fileCur.setLatLonBoundingBox(fileNew.getLatLonBoundingBox());
				}
				
				// Layers are appended without checking for names already present, so merging twice
				// duplicates them.
				for (int i = 0; i < fileNew.getLayerCount(); i++)
				{
					fileCur.addLayer(fileNew.getLayerAt(i));
				}
			}
		}
	}

	// true for a null value or an empty string
	private static boolean isEmpty(Object value)
	{
		return value == null || value.equals("");
	}

	// parse document into known structure
	private void parse(Document doc)
	{           
		// Only direct children of the root are examined; a Layer nested deeper than one level
		// below a top Layer is not listed here.
		NodeList rootNodes = doc.getDocumentElement().getChildNodes();
            
		for (int i = 0; i < rootNodes.getLength(); i++)
		{
    	    Node nodeLayer = rootNodes.item(i);
					
            if (nodeLayer instanceof Element)
			{
        		Element elementLayer = (Element) nodeLayer;
        		
        		// Tag names are compared case-insensitively, so "layer" and "LAYER" both match.
        		if (elementLayer.getTagName().toLowerCase().equals(enameLayer.toLowerCase()))
				{
					RegisteredFile file = CDT.parseLayer(elementLayer, doc).getFile(); // top level only
					
					if (!file.getName().equals("")) // exclude weird layer with ""
					{
						addFile(file);
						
        				NodeList innerNodes = elementLayer.getChildNodes();
						
						for (int j = 0; j < innerNodes.getLength(); j++)
						{
							Node node = innerNodes.item(j);
					
            				if (node instanceof Element)
							{
								Element element = (Element) node;
								
								if (element.getTagName().toLowerCase().equals(enameLayer.toLowerCase()))
								{
									Layer layer = parseInnerLayer(element); // inner layers
									
									if (layer.getName() == null || layer.getName().equals(""))
									{
										// Unnamed inner layers get a generated name such as
										// "<unnamed 1>", where the text comes from
										// Admin.getString.
										String name = findUniqueName(file, Admin.getString("unnamed"));
									
										if (name.equals(""))
										{
											layer = null; // counts of file and actual layer list won't match
										}
										else
										{
											layer.setName(name);
											layer.setDisplayName(name);
										}
									}
								
									if (layer != null)
									{
										file.addLayer(layer);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	// parse inner <Layer> tag into Layer
	//
	// structure of interesting elements:
	//
	// <Layer>
	//     <Name>12___56</Name>
	//     <Title>Natural Cover Type Map</Title>
	//     <Abstract>Natural cover lib Type Map</Abstract>
	//     <LatLonBoundingBox minx="13.0884" miny="3.4760" maxx="34.2093" maxy="15.2586"/>
	//     <ScaleHint min="0.0" max="1200.0"/>
	// </Layer>
	//
	private Layer parseInnerLayer(Element element)
	{
		Layer layer = new Layer();
		
		NodeList innerNodes = element.getChildNodes();
					    
		for (int i = 0; i < innerNodes.getLength(); i++)
		{
    		Node node = innerNodes.item(i);
					
            if (node instanceof Element)
			{
				Element element2 = (Element) node;
				
				String tagName = element2.getTagName().toLowerCase();
				
				// Name, Title, Abstract and ScaleHint are matched case-insensitively; other child
				// elements are ignored.
				if (tagName.equals(enameName.toLowerCase()))
				{
					String wmsName    = CDT.getTextFromElement(element2);
					String displayName = wmsName;
							
					try
					{
						if (wmsName != null)
						{
							// A decode failure is swallowed and displayName keeps the raw name.
							// Only the text after the last backslash is shown, so "a%5Cb" displays
							// as "b".
							displayName = URLDecoder.decode(wmsName);
							int pos = displayName.lastIndexOf('\\');
							if (pos != -1)
							{
								displayName = displayName.substring(pos+1);
							}
						}
					}
					catch (Exception e)
					{
					}
							
					layer.setName(wmsName);
					layer.setDisplayName(displayName);
				}
				else if (tagName.equals(enameTitle.toLowerCase()))
				{
					layer.setTitle(CDT.getTextFromElement(element2));
				}
				else if (tagName.equals(enameAbstract.toLowerCase()))
				{
					layer.setAbstract(CDT.getTextFromElement(element2));
				}
				else if (tagName.equals(enameScaleHint.toLowerCase()))
				{
					layer.setScaleHint(getScaleHint(element2));
				}
			}
		}
		
		return layer;
	}
	
	// find unique unnamed name
	private String findUniqueName(RegisteredFile file, String baseName)
	{
		// Tries "<base 1>" up to "<base 10000>" and returns the first name the file does not
		// already hold.
		for (int i = 1; i <= 10000; i++)
		{
			StringBuffer buffer = new StringBuffer();
			
			buffer.append('<');
			buffer.append(baseName);
			buffer.append(' ');
			buffer.append(Integer.toString(i));
			buffer.append('>');
			
			String name = buffer.toString();
			
			if (file.findLayer(name) == null)
			{
				return name;
			}
		}
	
		// An empty result tells parse to drop the layer.
		return ""; // shouldn't happen
	}
	
	// get ScaleHint
	// e.g.: <ScaleHint min=\"100\" max=\"200\"/>
	//
	// returns null if this wasn't a good ScaleHint
	private ScaleHint getScaleHint(Element element)
	{
		try
		{
			// A missing attribute gives an empty string, which fails to parse, so null is
			// returned.
			double min = Double.parseDouble(element.getAttribute("min"));
			double max = Double.parseDouble(element.getAttribute("max"));
		
			return new ScaleHint(min, max);
		}
		catch (Exception e)
		{
			return null; // not a good ScaleHint
		}
	}
}
