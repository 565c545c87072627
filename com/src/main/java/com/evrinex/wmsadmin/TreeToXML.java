/*
 * Writes a DOM document to a byte stream as UTF-8 XML text. write stores a new writer in the
 * shared out field, prints the declaration, then walks the tree recursively from the root element.
 * outputElement prints the tag and its escaped attributes and hands each child to outputloop,
 * which dispatches by node type back to the matching output method. Text and attribute values pass
 * through outputSafeText, while CDATA, comments and processing instructions are printed as they
 * are.
 */
package com.evrinex.wmsadmin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

// TreeToXML
//
// Output DOM tree as XML, with special characters in text and attribute values escaped
// (e.g. &lt; &gt; &quot; &amp; &apos;)
//
public class TreeToXML
{
	/**
	 * Appended to the indent at each nesting level; since it is empty, every node is written with
	 * no leading whitespace.
	 */
	private static final String TAB = "";
	private PrintWriter out;
	
	public void write(OutputStream os, Document doc) throws IOException
	{
		out = new PrintWriter (new OutputStreamWriter (os, "UTF-8"));
		outputHeading(doc);
		Element docElement = doc.getDocumentElement ();
		outputElement (docElement, "");
		// PrintWriter buffers its output, so without this flush the tail of the document may never
		// reach os.
		out.flush ();
	}
	
	private void outputHeading (Document doc) {
       // The header always declares UTF-8, matching the encoding of the writer created in write.
       out.print ("<?xml version=\"1.0\" encoding=\"UTF-8\"");
       DocumentType doctype = doc.getDoctype ();
       if (doctype != null) {
          // An external public or system id makes the document depend on outside declarations,
          // giving standalone no; a doctype with neither gives yes.
          if (doctype.getPublicId () != null || doctype.getSystemId () != null)
             out.print (" standalone=\"no\"?>");
          else
             out.print (" standalone=\"yes\"?>");
       } else
          out.print ("?>");
    }
	
	private void outputElement (Element element, String indent)
	{
		out.print (indent + "<" + element.getTagName ());
		NamedNodeMap atts = element.getAttributes ();
		for (int i=0; i<atts.getLength (); i++) {
			Attr att = (Attr)atts.item (i);
			// Values are always wrapped in double quotes, so a quote inside one must be escaped:
			// a"b becomes a&quot;b.
			out.print (" " + att.getName () + "=" + "\"" + outputSafeText (att.getValue ()) + "\"");
		}
		out.print (">");

		NodeList children = element.getChildNodes ();
		for (int i=0; i<children.getLength (); i++)
			outputloop (children.item (i), indent + TAB);

		// No newline is printed anywhere, so the document comes out on one line apart from line
		// breaks already inside text nodes.
		out.print (indent + "</" + element.getTagName () + ">");
	}
	
	private void outputText (Text node, String indent)
	{
		out.print (indent + outputSafeText (node.getData ()));
	}
	
	private void outputCDATASection (CDATASection node, String indent)
	{
		// Content is not escaped here because the CDATA markers already keep its characters
		// literal.
		out.print (indent + "<![CDATA[" + node.getData () + "]]>");
	}
	
	private void outputComment (Comment node, String indent)
	{
		out.print (indent + "<!-- " + node.getData () + " -->");
	}
	
	private void outputProcessingInstructionNode (ProcessingInstruction node, String indent)
	{
		out.print (indent + "<?" + node.getTarget () + " " + node.getData () + "?>");
	}
	
	private void outputloop(Node current, String indent)
	{
		switch (current.getNodeType ())
		{
			case Node.CDATA_SECTION_NODE:
				outputCDATASection ((CDATASection)current, indent);
				break;
			case Node.COMMENT_NODE:
				outputComment ((Comment)current, indent);
				break;
			case Node.ELEMENT_NODE:
				outputElement ((Element)current, indent);
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				outputProcessingInstructionNode ((ProcessingInstruction)current, indent);
				break;
			case Node.TEXT_NODE:
				outputText ((Text)current, indent);
				break;
			default:
				// Document type, entity reference and other node kinds land here, and the message
				// is written into the XML output itself instead of throwing.
				out.print ("Unknown node type: " + current.getNodeType ());
		}
	}
	
	/**
	 * Escapes the five XML special characters. E.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private String outputSafeText (String s)
	{
	   StringBuffer str = new StringBuffer ();
	   int len = s.length ();
	   for (int i = 0; i < len; i++) {
	      char ch = s.charAt (i);
	      if (ch == '<') str.append ("&lt;");
	      else if (ch == '>') str.append ("&gt;");
	      else if (ch == '&') str.append ("&amp;");
	      else if (ch == '"') str.append ("&quot;");
	      else if (ch == '\'') str.append ("&apos;");
	      else str.append (ch);
	   }
	   return str.toString ();
	}	
}
