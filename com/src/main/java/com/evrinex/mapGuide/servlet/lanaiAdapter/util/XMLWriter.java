/*
 * Pretty-prints a DOM tree to a stream in a chosen character encoding, with an optional canonical
 * mode. The constructor resolves the requested encoding name to a Java charset name through
 * setWriterEncoding and wraps the stream in a PrintWriter with it; printAll then recurses through
 * print, which writes one node per call and flushes after each. Elements are indented one space
 * per depth, with their attributes sorted by name, and all text and attribute values pass through
 * normalize. In canonical mode the XML declaration is left out, entity references are expanded
 * into their children and CDATA is written as escaped text.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.apache.xerces.readers.MIME2Java;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLWriter {
	/**
	 * These hold Java charset names, not the labels written in the declaration: OutputStreamWriter
	 * gets UTF8 or Unicode, and print maps them back when it writes the declaration.
	 */
	private static final String kUTF8 = LxRes.noXlt("UTF8");
	private static final String kUTF16 = LxRes.noXlt("UTF-16"); 
	private static final String kDefault = LxRes.noXlt("DEFAULT"); 
	private static final String kUnicode = LxRes.noXlt("Unicode");

    //
    // this member store the user-specified document encoding.
    // we assume UTF-8 by default
    //
	private String m_encoding = kUTF8;  
	protected PrintWriter m_out;
	protected boolean m_bCanonical;
	/**
	 * Set when a text node is printed and cleared at every end tag, so an element whose content
	 * ends in text closes on the same line.
	 */
	private boolean m_bTextNode = false;

	private String m_dtd = LxRes.noXlt("");

    public XMLWriter(OutputStream ostream, String encoding, boolean canonical) throws UnsupportedEncodingException
    {
		try {
			setWriterEncoding(encoding);
			// The OutputStreamWriter is created with m_encoding, so bytes match the encoding
			// that the XML declaration names.
			m_out = new PrintWriter(new OutputStreamWriter(ostream, m_encoding));
			m_bCanonical = canonical;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }

    public XMLWriter(OutputStream ostream) throws UnsupportedEncodingException
    {
        this(ostream, kDefault, false);
    }


    //
    // Set the document encoding
    //
    // this method sets the encoding used by the output stream
    // to store the formated XML document. The encoding argument
    // must be a valid XML-compatible IANA encoding name.
    //
	public void setWriterEncoding(String encoding)
	{
		// encoding must not be null, since equalsIgnoreCase is called on it; matching ignores
		// case, so utf-16 also selects Unicode.
		if (encoding.equalsIgnoreCase(kDefault))
			m_encoding = kUTF8;
		else if ( encoding.equalsIgnoreCase(kUTF16))
   			m_encoding = kUnicode;
		else
			m_encoding = MIME2Java.convert(encoding);
	}

    	//
    	// set the DTD url to what the XML document depends upon
    	//
	public void setDTD(String strDtd)
	{
		m_dtd  = strDtd;
	}

    //
    // Get the document encoding
    //
	public String getWriterEncoding()
	{
		return m_encoding;
	}

	// 
	// XML helper functions
	//
	
	//
	// printAll
	//
    public void printAll(Document document) {
		print(document,0);
	}

	//
	// print
	//
	protected void print(Node node, int depth) {

		if (node == null)
			return;

        	Attr[] attrs;
        	short  type = node.getNodeType();
        	switch (type) {

			case Node.DOCUMENT_NODE: {

	        		if (!m_bCanonical) {
					String javaEncoding;
					String sEncoding = getWriterEncoding();
					// Reverses setWriterEncoding for the declaration: Unicode is printed as
					// UTF-16, and other Java names go through MIME2Java.reverse.
					if (sEncoding.equalsIgnoreCase(kDefault)) 
						javaEncoding = LxRes.noXlt("UTF-8");
					else if ( sEncoding.equalsIgnoreCase(kUnicode))
		   				javaEncoding = kUTF16;
					else
						javaEncoding = MIME2Java.reverse(sEncoding);

					m_out.println(LxRes.noXlt("<?xml version=\"1.0\" encoding=\"") + javaEncoding + LxRes.noXlt("\"?>"));
				}	
				// The DOCTYPE root name is always FeatureCollection, whatever the document element
				// is, and it is also written in canonical mode.
				if (m_dtd != null && m_dtd.length() > 0) {
						m_out.println(LxRes.noXlt("<!DOCTYPE FeatureCollection SYSTEM \"") + m_dtd + LxRes.noXlt("\">"));
				}

				// The document element is printed at the same depth as the document, so printAll's
				// depth 0 leaves it unindented.
				print(((Document)node).getDocumentElement(), depth);

                		m_out.flush();
		                break;
			}

			case Node.ELEMENT_NODE: {

		                printIndent(depth);
		                m_out.print(LxRes.noXlt('<'));
		                m_out.print(node.getNodeName());

	     	        	// attributes
           			attrs = sortAttributes(node.getAttributes());
        	   		// Names and values come from the sorted copy, so the attribute order does not
        	   		// depend on the DOM map's order.
        	   		for (int i = 0; i < attrs.length; i++) {
               				Attr attr = attrs[i];
               				m_out.print(LxRes.noXlt(' '));
               				m_out.print(attr.getNodeName());
               				m_out.print(LxRes.noXlt("=\""));
               					m_out.print(normalize(attr.getNodeValue()));
               				m_out.print(LxRes.noXlt('"'));
	   			}	
				// followup
	    			m_out.print(LxRes.noXlt(">"));


		        	NodeList children = node.getChildNodes();
				if (children != null) {
					int len = children.getLength();
					// A newline follows the start tag only when the first child is not text. Trace
					// for <a><b>x</b></a>: <a>, newline, one space, <b>x</b>, newline, then </a>
					// at column zero.
					if (len > 0 && children.item(0).getNodeType()!= Node.TEXT_NODE) {			
						m_out.println(LxRes.noXlt(""));
					}	

					for (int i = 0; i < len; i++) {
						print(children.item(i), depth + 1);
					}

				}	

						break;

			}

			case Node.ENTITY_REFERENCE_NODE: {

				// In canonical mode the reference is replaced by its expansion; otherwise it is
				// kept as &name;.
				if (m_bCanonical) {
					NodeList children = node.getChildNodes();
            				if (children != null) {
		                			int len = children.getLength();
		                			for (int i = 0; i < len; i++) {
             		   					print(children.item(i), depth + 1);
		                			}
          				}
				}
				else {
					m_out.print(LxRes.noXlt('&'));
	                		m_out.print(node.getNodeName());
	                		m_out.print(LxRes.noXlt(';'));
              		   	}
		                break;
			}

			case Node.CDATA_SECTION_NODE: {

	        		// In canonical mode CDATA becomes ordinary escaped text, so characters such as
	        		// < inside it are written as references.
	        		if (m_bCanonical) {
					m_out.print(normalize(node.getNodeValue()));
				}
            			else {
		                	m_out.print(LxRes.noXlt("<![CDATA["));
		                	m_out.print(node.getNodeValue());
		                	m_out.print(LxRes.noXlt("]]>"));
				}	

				break;

			}


	        case Node.TEXT_NODE: {

				m_bTextNode = true;
				String value = normalize(node.getNodeValue());
	                	m_out.print(value);
			        break;

     		}	
		case Node.PROCESSING_INSTRUCTION_NODE: {

	                printIndent(depth);
        	        m_out.print(LxRes.noXlt("<?"));
                	m_out.print(node.getNodeName());

			String data = node.getNodeValue();
		                if (data != null && data.length() > 0) {
        		           m_out.print(LxRes.noXlt(' '));
             		           m_out.print(data);
        		        }

			m_out.print(LxRes.noXlt("?>"));
			break;

		}
       	}

		// Every element gets an explicit end tag, so an empty element prints as <e></e>. Comment
		// and DOCTYPE nodes match no case above and print nothing.
		if (type == Node.ELEMENT_NODE) {

			// If the content ended in text, the end tag follows it directly; otherwise it starts a
			// new line indented to the start tag's depth.
			if (!m_bTextNode) {
				printIndent(depth);
			}
		
			m_bTextNode = false;

			m_out.print(LxRes.noXlt("</"));
			m_out.print(node.getNodeName());	
			m_out.println(LxRes.noXlt(">"));	


		}	

		// Flushing after every node sends each fragment to the stream as soon as it is written, at
		// the cost of many small writes.
		m_out.flush();

	} // print(Node,int)

	//
	// printIndent - prints one space per nesting level
	//  
	protected void printIndent(int nNestingDepth) 
	{

		for (int i=0; i < nNestingDepth; i++) {
        		m_out.print(LxRes.noXlt(" "));
		}


	}

	//
	// sortAttributes
	//
	protected Attr[] sortAttributes(NamedNodeMap attrs) {

	  	// A null map gives an empty array. Selection sort by String.compareTo orders by UTF-16
	  	// code units, so uppercase sorts first, e.g. ID before href.
	  	int len = (attrs != null) ? attrs.getLength() : 0;
	   	Attr array[] = new Attr[len];
	   	for (int i = 0; i < len; i++) {
	       	array[i] = (Attr)attrs.item(i);
	   	}
	   	for (int i = 0; i < len - 1; i++) {
	       	String name  = array[i].getNodeName();
	       	int    index = i;
	       	for (int j = i + 1; j < len; j++) {
	           	String curName = array[j].getNodeName();
	           	if (curName.compareTo(name) < 0) {
	               	name  = curName;
	               	index = j;
	           	}   
	       	}   
	       	if (index != i) {
	           	Attr temp    = array[i];
	           	array[i]     = array[index];
	           	array[index] = temp;
           	}   
   		}   

	   	return array;
	} // sortAttributes(NamedNodeMap): Attr[]


    //
    // normalize string
    // 
	protected String normalize(String s)
	{
	   	StringBuffer str = new StringBuffer();

		// A null string counts as empty and yields an empty result.
		int len = (s != null) ? s.length() : 0;
		for (int i = 0; i < len; i++) {
		   	char ch = s.charAt(i);
		   	if (ch == LxRes.noXlt('<')) 
			   	str.append(LxRes.noXlt("&lt;"));
		   	else if (ch == LxRes.noXlt('>'))
			   	str.append(LxRes.noXlt("&gt;"));
		   	else if (ch == LxRes.noXlt('&')) 
		   			str.append(LxRes.noXlt("&amp;"));
			else if (ch == LxRes.noXlt('"')) 
		   			str.append(LxRes.noXlt("&quot;"));
		   	else if (ch == LxRes.noXlt('\'')) 
			   	str.append(LxRes.noXlt("&apos;"));
		   	else if ((ch == LxRes.noXlt('\r')) || (ch == LxRes.noXlt('\n'))) {
			   	// In canonical mode CR and LF become numeric references, e.g. '\n' becomes &#10;.
			   	if (m_bCanonical) {
		           		str.append(LxRes.noXlt("&#"));
		           		// The char widens to its code, so '\r' gives 13 and '\n' gives 10.
		           		str.append(Integer.toString(ch));
		           		str.append(LxRes.noXlt(';'));
		       			}
		       			else {
		           		str.append(ch);
		       			}
		   			}

			else {	
				str.append(ch);
			}	
		}

	return (str.toString());
	}

} // class XMLWriter
