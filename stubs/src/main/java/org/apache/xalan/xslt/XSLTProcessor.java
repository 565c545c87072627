// Stand-in for org.apache.xalan.xslt.XSLTProcessor of Xalan 1, which no registry serves; it hands
// the transform on to javax.xml.transform.
package org.apache.xalan.xslt;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Applies an XSL stylesheet to an XML document.
 */
public class XSLTProcessor
{
    private final TransformerFactory factory;

    XSLTProcessor(TransformerFactory factory)
    {
        this.factory = factory;
    }

    /**
     * Transforms the document xml with the stylesheet xsl into target.
     */
    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget target) throws SAXException
    {
        try {
            Transformer transformer = factory.newTransformer(new StreamSource(xsl.getSystemId()));
            transformer.transform(new StreamSource(xml.getSystemId()), new StreamResult(target.getCharacterStream()));
        } catch (TransformerException e) {
            throw new SAXException(e.getMessageAndLocation(), e);
        }
    }

    /**
     * Each transform reads its stylesheet afresh and keeps nothing, so there is nothing to clear.
     */
    public void reset()
    {
    }
}
