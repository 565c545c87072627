// Stand-in for org.apache.xalan.xslt.XSLTInputSource of Xalan 1, which no registry serves.
package org.apache.xalan.xslt;

/**
 * An XML document or XSL stylesheet given by its URL (system id).
 */
public class XSLTInputSource
{
    private final String systemId;

    public XSLTInputSource(String systemId)
    {
        this.systemId = systemId;
    }

    public String getSystemId()
    {
        return systemId;
    }
}
