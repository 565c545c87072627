/*
 * Serializes a DOM Document to an output stream as UTF-8 XML text. A write call creates the shared
 * PrintWriter, prints the XML declaration and the optional DOCTYPE built from the constructor
 * arguments, then walks the tree from the root element through outputElement and outputloop, which
 * dispatch on node type. The four-argument write first adds namespace and schema-location
 * attributes to the root element of the caller's document, so that document is itself changed.
 * Names and contents are trimmed and no line breaks are added, so the output is a single line.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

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

/**
 * A class for writing out a DOM tree.
 *
 */
public class TreeToXML
{
    /**
     * TAB is empty, so the prefix passed down each level stays empty and nothing is indented; a
     * non-empty value would be printed before every nested start tag, end tag, text and comment.
     */
    private static final String TAB = "";
    /**
     * Replaced by each write call and used by every output helper; the write methods are
     * synchronized because a concurrent call on the same instance would swap this writer
     * mid-output.
     */
    private PrintWriter out;
    private String encoding =  "UTF-8";
    private String m_dtd = null;
    private String m_dtdtype = null;
    /**
     * Printed right after the closing quote of the system identifier with no separator, so it has
     * to carry its own leading space.
     */
    private String m_vendorSpecificElements = null;
 
    /**
     * <p>
     * Generate XML without a DOCTYPE declaration
     * <p>
     */
    public TreeToXML() {
 
      m_dtd = null;
      m_dtdtype = null;
      return;
 
    }
 
    /**
     *  <p>
     *  Generate XML using provided DTD
     *  </p>
     *
     * @param dtd the location of the DTD
     * @param dtdtype - DTD type
     * @param vendorSpecificElements - extra text appended inside the DOCTYPE declaration
     */
    public TreeToXML(String dtd, String dtdtype, String vendorSpecificElements)
     {
      m_dtd = dtd;
      m_dtdtype = dtdtype;
      m_vendorSpecificElements = vendorSpecificElements;
      return;
    }
 
   /**
    * <p>Writes out a DOM tree at the passed output stream.
     * <p>
     *
     * @param  os = the output stream
     * @param  document = the document that has the DOM Tree
    *
    * @exception  IOException
    */
    public synchronized void write(OutputStream os, Document document) throws IOException
    {
        // The stream is flushed at the end but not closed, so the caller keeps ownership of os.
        out = new PrintWriter(new OutputStreamWriter(os, encoding));
 
        outputHeading(document);
 
        outputElement(document.getDocumentElement(), TAB);
 
        out.flush();
            
        return;
    }

      
  /**
     * <p>Write out a top level document whose root element carries the
     * namespace and schema location attributes.
     *
    */
   public synchronized void write(OutputStream os, Document document, String gml_namespace, 
                                   String schema) throws IOException
   {

       out = new PrintWriter(new OutputStreamWriter(os, encoding));
 
       outputHeading(document);
 
       // Runs before outputElement so the added attributes appear in the root's start tag; nothing
       // is added if the namespace or schema is null or empty.
       outputSchemaLocation(document.getDocumentElement(), gml_namespace, schema);

       outputElement(document.getDocumentElement(), TAB);
 
       out.flush();
      
       return;
 
  }
      
  private void outputSchemaLocation(Element contextElement, String gml_namespace,
                                    String schema)
   {
      if( contextElement != null &&
          gml_namespace != null &&
          gml_namespace.length() != 0 &&
          schema != null &&
          schema.length() != 0  ) {

          contextElement.setAttribute("xmlns", gml_namespace);
          contextElement.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		  contextElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                 
          StringBuffer schemaLocation = new StringBuffer();
          schemaLocation.append(gml_namespace);
          schemaLocation.append(" ");
          schemaLocation.append(schema);
          // Example: namespace ns and schema s.xsd give xsi:schemaLocation="ns s.xsd", a
          // namespace-then-location pair separated by one space.
          contextElement.setAttribute("xsi:schemaLocation", schemaLocation.toString());

      }

      return;

   }
        
     /**
      * Output the XML declaration and the DOCTYPE of the XML document.
      */    
    private void outputHeading(Document document)
    {
        // The encoding label is fixed at UTF-8, and the PrintWriter encodes with the same
        // charset, so non-ASCII output matches the label.
        out.print("<?xml version=\"1.0\"" + " " + " encoding=\"" + encoding + "\"");
                   
        DocumentType docType = document.getDoctype();
        if(docType != null){
           // A DOCTYPE with neither a public nor a system identifier yields standalone="yes",
           // otherwise "no"; with no DOCTYPE node no standalone attribute is written. The DOCTYPE
           // that is printed comes from the constructor fields, not from this node.
           if (docType.getPublicId() == null && docType.getSystemId() == null) 
              out.print(" standalone=\"yes\"?>");
           else 
              out.print(" standalone=\"no\"?>");
        } else {
           out.print("?>");
        }
        
        // Both the DTD location and the root type are needed; if either is null no DOCTYPE is
        // printed, as with the no-argument constructor.
        if(m_dtd != null && m_dtdtype != null){
          if(m_vendorSpecificElements != null)
           out.print("<!DOCTYPE " + m_dtdtype + " SYSTEM \"" + m_dtd + "\"" + m_vendorSpecificElements + ">");
            else
              out.print("<!DOCTYPE " + m_dtdtype + " SYSTEM \"" + m_dtd + "\"" + ">");
        }

        return;
    }

  
  /**
   * Output an element and its attribute nodes.
   */
  private void outputElement(Element element, String prefix)
    {
        // Tag and attribute names are trimmed, and attribute values are trimmed before escaping,
        // so leading or trailing spaces in a value are lost.
        out.print(prefix + "<" + element.getTagName().trim());

        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr)attrs.item(i);
                out.print(" " + attr.getName().trim() +"=\"" + 
                        invalidCharToEscapeSequence(attr.getValue().trim())+ "\"");
        }

        NodeList children = element.getChildNodes();
        // An element with any child, even a whitespace-only text node, gets separate start and end
        // tags; one with no children becomes self-closing, such as <br/>.
        if (children != null && children.getLength() > 0) {
            out.print(">");
            for (int i = 0; i < children.getLength(); i++) {
               outputloop(children.item(i), prefix+TAB);
            }
                
             out.print(prefix + "</" + element.getTagName().trim() + ">");
        }
        else
            out.print("/>");
               
            
        return;
    }
        
  /**
   * Output a Text node.
   */
  private void outputText(Text text, String prefix)
    {
        // Trimming means a whitespace-only text node prints nothing and spaces next to inline
        // content disappear.
        out.print(prefix + (invalidCharToEscapeSequence(text.getData().trim())));
        return;
    }
        
  /**
     * Output a CDataSection node.
     */
   private void outputCDATASection(CDATASection cdata, String prefix)
    {
        // CDATA content is trimmed but not escaped.
        out.print(prefix + "<![CDATA[" + cdata.getData().trim() + "]]>");
        return;
    }
        
  /**
   * Output a Comment node.
   */
   private void outputComment(Comment comment, String prefix)
    {
        out.print(prefix + "<!-- " + comment.getData().trim() + " -->");
        return;
    }
        
 /**
  * Output a ProcessingInstruction node.
  */
  private void outputProcessingInstructionNode(ProcessingInstruction pi,String prefix)
   {
       out.print(prefix + "<?" + pi.getTarget().trim() + " " + pi.getData().trim() + "?>");
           
        return;
    }
      
/**
 * Recursively traverse down a DOM tree outputting nodes.
 */
  private void outputloop(Node node, String prefix)
    {
        switch (node.getNodeType()){
           case Node.ELEMENT_NODE:
            outputElement(((Element)node), prefix);
            break;
            case Node.TEXT_NODE:
                outputText(((Text)node), prefix);
            break;
            case Node.CDATA_SECTION_NODE:
                outputCDATASection((CDATASection)node, prefix);
            break;
            case Node.COMMENT_NODE:
                outputComment(((Comment)node), prefix);
            break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                outputProcessingInstructionNode((ProcessingInstruction)node, prefix);
            break;
            default:
                // Node types not listed here, such as entity references, are not serialized; this
                // message is written into the XML output itself.
                out.print("Unknown node type: " + node.getNodeType());
            break;
        }
               
        return;
    }

   /**
    * Only double quotes become &quot;; <, > and & pass through unchanged.
    */
   private String doubleQuoteToEscapeSequence(String input) {

      StringBuffer sb = new StringBuffer();

      for(int i=0; i< input.length(); i++) {

          char currentChar = input.charAt(i);
                if(currentChar == '"')
                {
                  sb.append("&quot;");
                }else {
                  sb.append(currentChar);
                }
      }
    return sb.toString();
   }


  /**
   * Escapes all five XML special characters, so the result fits both text content and the
   * double-quoted attribute values. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private String invalidCharToEscapeSequence(String input) {

      StringBuffer sb = new StringBuffer();

      for(int i=0; i< input.length(); i++) {

          char currentChar = input.charAt(i);

                if(currentChar == '<') {

                  sb.append("&lt;");

                }else if(currentChar == '>') {

                  sb.append("&gt;");

                }else if(currentChar == '&') {

                  sb.append("&amp;");

                }else if(currentChar == '"') {

                  sb.append("&quot;");

                }else if(currentChar == '\'') {

                  sb.append("&apos;");

                }else {

                  sb.append(currentChar);

                }
      }

    return sb.toString();

  }
}
