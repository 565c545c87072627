// Stand-in for org.apache.xalan.xslt.XSLTProcessorFactory of Xalan 1, which no registry serves;
// its processors hand the transform on to javax.xml.transform.
package org.apache.xalan.xslt;

import javax.xml.transform.TransformerFactory;

/**
 * Makes XSLT processors.
 */
public class XSLTProcessorFactory
{
    public static XSLTProcessor getProcessor()
    {
        return new XSLTProcessor(TransformerFactory.newInstance());
    }
}
