/*
 * Serialises an XmlDocument tree as XML text through a PrintWriter built with a Java encoding
 * name. write starts at the document node, and writeNode recurses from there. It emits the
 * declaration and optional doctype, elements with attributes in name order from sortAttributes,
 * escaped text, CDATA, entity references and processing instructions. The escapeNewlines flag
 * changes several outputs: it drops the declaration, writes CDATA and entity references as escaped
 * content, and turns line breaks into character references. The inText flag is shared across
 * recursive calls and decides whether a closing tag is indented.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class XmlWriter
{
   /**
    * UTF8 and Unicode are values stored in encoding, while UTF-16 and DEFAULT are input names that
    * setEncoding maps to them.
    */
   public static final String UTF8 = Settings.identity("UTF8");
   public static final String UTF16 = Settings.identity("UTF-16");
   public static final String DEFAULT_ENCODING = Settings.identity("DEFAULT");
   public static final String UNICODE_ENCODING = Settings.identity("Unicode");

   /**
    * Holds a Java encoding name for the OutputStreamWriter, not an XML label; writeNode maps it
    * back for the declaration.
    */
   public String encoding = UTF8;
   /**
    * Set by a text node and cleared at the next element close, so an element ending in text closes
    * on the same line without indentation.
    */
   public boolean inText = false;
   public PrintWriter writer;
   /**
    * When true, line breaks in escaped text become numeric references, the declaration is skipped,
    * CDATA is written escaped and entity references are replaced by their content.
    */
   public boolean escapeNewlines;
   public String doctype = Settings.identity("");

   public XmlWriter(OutputStream os) throws UnsupportedEncodingException
   {
      // Passes DEFAULT, which setEncoding maps to UTF8, with newline escaping off.
      this(os, DEFAULT_ENCODING, false);
   }

   public void setEncoding(String _encoding)
   {
      // Comparisons ignore case, so "default" gives UTF8 and "utf-16" gives Unicode; any other
      // name is converted by EncodingNames.
      if (_encoding.equalsIgnoreCase(DEFAULT_ENCODING))
      {
         encoding = UTF8;
      }
      else if (_encoding.equalsIgnoreCase(UTF16))
      {
         encoding = UNICODE_ENCODING;
      }
      else
      {
         encoding = EncodingNames.toJavaEncoding(_encoding);
      }
   }

   public void setDoctype(String _doctype)
   {
      this.doctype = _doctype;
   }

   public String getEncoding()
   {
      return encoding;
   }

   public void write(XmlDocument document)
   {
      writeNode(document, 0);
   }

   public void writeNode(XmlNode node, int indent)
   {
      if (node == null)
      {
         return;
      }

      // Node types not handled in the switch write nothing beyond the final flush.
      short type = node.getNodeType();
      switch (type)
      {
         case 9: // document
            if (!escapeNewlines)
            {
               String vendorEncoding = getEncoding();
               String value;
               // Maps the stored Java name back to an XML label, for example Unicode to UTF-16;
               // other names go through EncodingNames.
               if (vendorEncoding.equalsIgnoreCase(DEFAULT_ENCODING))
               {
                  value = Settings.identity("UTF-8");
               }
               else if (vendorEncoding.equalsIgnoreCase(UNICODE_ENCODING))
               {
                  value = UTF16;
               }
               else
               {
                  value = EncodingNames.toXmlEncoding(vendorEncoding);
               }
               writer.println(Settings.identity("<?xml version=\"1.0\" encoding=\"") + value + Settings.identity("\"?>"));
            }
            if (doctype != null && doctype.length() > 0)
            {
               writer.println(Settings.identity("<!DOCTYPE FeatureCollection SYSTEM \"") + doctype + Settings.identity("\">"));
            }
            // The root element is written at the same indent as the document node.
            writeNode(((XmlDocument) node).getDocumentElement(), indent);
            writer.flush();
            break;

         case 1: // element
            writeIndent(indent);
            writer.print(Settings.identity('<'));
            writer.print(node.getLocalName());

            // Entries from getChildNodes are written as attributes in name order, with values
            // escaped so a quote becomes &quot;.
            Enableable attrs[] = sortAttributes(node.getChildNodes());
            for (int i = 0; i < attrs.length; i++)
            {
               XmlNode attr = attrs[i];
               writer.print(Settings.identity(' '));
               writer.print(attr.getLocalName());
               writer.print(Settings.identity("=\""));
               writer.print(escape(attr.getTextContent()));
               writer.print(Settings.identity('"'));
            }

            writer.print(Settings.identity(">"));

            // Entries from getAttributes are written as the element's content, each one level
            // deeper.
            NamedNodeMap2 children = node.getAttributes();
            if (children != null)
            {
               int len = children.getLength();
               // a line break follows the start tag unless the content begins with text
               if (len > 0 && children.item(0).getNodeType() != 3)
               {
                  writer.println(Settings.identity(""));
               }
               for (int i = 0; i < len; i++)
               {
                  // Each level adds one space, so a child of an element at indent 2 is indented 3
                  // spaces.
                  writeNode(children.item(i), indent + 1);
               };
            }
            break;

         case 3: // text
            inText = true;
            // Setting inText first lets the enclosing element's closing tag follow directly, as in
            // <a>x</a>.
            String text = escape(node.getTextContent());
            writer.print(text);
            break;

         case 4: // CDATA section
            if (escapeNewlines)
            {
               writer.print(escape(node.getTextContent()));
            }
            else
            {
               writer.print(Settings.identity("<![CDATA["));
               writer.print(node.getTextContent());
               writer.print(Settings.identity("]]>"));
            }
            break;

         case 5: // entity reference
            if (escapeNewlines)
            {
               NamedNodeMap2 nodemap2 = node.getAttributes();
               if (nodemap2 != null)
               {
                  int len = nodemap2.getLength();
                  for (int i = 0; i < len; i++)
                  {
                     writeNode(nodemap2.item(i), indent + 1);
                  }
               }
            }
            else
            {
               writer.print(Settings.identity('&'));
               writer.print(node.getLocalName());
               writer.print(Settings.identity(';'));
            }
            break;

         case 7: // processing instruction
            writeIndent(indent);
            writer.print(Settings.identity("<?"));
            writer.print(node.getLocalName());
            String data = node.getTextContent();
            if (data != null && data.length() > 0)
            {
               writer.print(Settings.identity(' '));
               writer.print(data);
            }
            writer.print(Settings.identity("?>"));
            break;
      }

      // Closing tags are written here, for elements only; without preceding text the tag is
      // indented like the start tag, two spaces at indent 2.
      if (type == 1)
      {
         if (inText == false)
         {
            writeIndent(indent);
         }
         else
         {
            inText = false;
         }
         writer.print(Settings.identity("</"));
         writer.print(node.getLocalName());
         writer.println(Settings.identity(">"));
      }
      writer.flush();
   }

   public void writeIndent(int indent)
   {
      // One space per level.
      for (int i = 0; i < indent; i++)
         writer.print(Settings.identity(" "));
   }

   // returns the attributes sorted by name (selection sort)
   public Enableable[] sortAttributes(Registry attrs)
   {
      // A null registry yields an empty array.
      int len = (attrs != null) ? attrs.size() : 0;
      Enableable array[] = new Enableable[len];
      for (int i = 0; i < len; i++)
      {
         array[i] = (Enableable) attrs.findById(i);
      }

      // Selection sort by String.compareTo, which orders by UTF-16 code units; names b, A, a end
      // as A, a, b.
      for (int i = 0; i < len - 1; i++)
      {
         String name = array[i].getLocalName();
         int index = i;
         for (int j = i + 1; j < len; j++)
         {
            String curName = array[j].getLocalName();
            if (curName.compareTo(name) < 0)
            {
               name = curName;
               index = j;
            }
         }
         // Swaps only when a strictly smaller name was found later in the array.
         if (index != i)
         {
            Enableable temp = array[i];
            array[i] = array[index];
            array[index] = temp;
         }
      }
      return array;
   }

   public String escape(String s)
   {
      StringBuffer str = new StringBuffer();
      // Null input gives an empty string.
      int len = (s != null) ? s.length() : 0;
      for (int i = 0; i < len; i++)
      {
         char ch = s.charAt(i);
         // Each of the five XML special characters becomes its predefined entity, so a<b&c becomes
         // a&lt;b&amp;c.
         if (ch == Settings.identity('<'))
         {
            str.append(Settings.identity("&lt;"));
         }
         else if (ch == Settings.identity('>'))
         {
            str.append(Settings.identity("&gt;"));
         }
         else if (ch == Settings.identity('&'))
         {
            str.append(Settings.identity("&amp;"));
         }
         else if (ch == Settings.identity('"'))
         {
            str.append(Settings.identity("&quot;"));
         }
         else if (ch == Settings.identity('\''))
         {
            str.append(Settings.identity("&apos;"));
         }
         else if (ch == Settings.identity('\r') || ch == Settings.identity('\n'))
         {
            if (escapeNewlines)
            {
               str.append(Settings.identity("&#"));
               // Writes the decimal code, so '\n' becomes "&#10;" and '\r' becomes "&#13;", which
               // keeps line breaks through attribute normalisation.
               str.append(Integer.toString(ch));
               str.append(Settings.identity(';'));
            }
            else
            {
               // Without newline escaping, CR and LF pass through unchanged.
               str.append(ch);
            }
         }
         else
         {
             str.append(ch);
         }
      }
      return str.toString();
   }

   public XmlWriter(OutputStream os, String encoding, boolean escapeNewlines) throws UnsupportedEncodingException
   {
      try
      {
         // setEncoding runs first so the writer is built with the mapped Java name.
         setEncoding(encoding);
         writer = new PrintWriter(new OutputStreamWriter(os, this.encoding));
         this.escapeNewlines = escapeNewlines;
      }
      catch (Exception e)
      {
         // Any failure, including an unsupported encoding, is printed and not rethrown, which
         // leaves writer null and escapeNewlines false.
         e.printStackTrace();
      }
   }
}
