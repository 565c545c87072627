// Stand-in for org.apache.xalan.xslt.XSLTResultTarget of Xalan 1, which no registry serves.
package org.apache.xalan.xslt;

import java.io.Writer;

/**
 * The writer that receives the result of a transform.
 */
public class XSLTResultTarget
{
    private final Writer characterStream;

    public XSLTResultTarget(Writer characterStream)
    {
        this.characterStream = characterStream;
    }

    public Writer getCharacterStream()
    {
        return characterStream;
    }
}
