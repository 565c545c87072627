/*
 * DOM-like tree node contract covering type, name, value, parent and sibling navigation, child
 * lists, attributes and tree edits such as append, remove and clone. GmlWriter builds its output
 * tree through appendChild on these nodes. Some calls declare ErrorCodeException for failures
 * reported by the implementation.
 */
package unnamed;

public interface XmlNode
{

    public abstract short getNodeType();

    public abstract String getNodeName();

    public abstract XmlNode getNextSibling();

    public abstract XmlNode getPreviousSibling();

    public abstract XmlNode getFirstChild();

    public abstract XmlNode getLastChild();

    public abstract XmlNode getParentNode();

    public abstract NamedNodeMap2 getAttributes();

    public abstract String getNodeValue() throws ErrorCodeException;

    public abstract void setNodeValue(String value)
        throws ErrorCodeException;

    public abstract String getLocalName();

    public abstract XmlNode appendChild(XmlNode child)
        throws ErrorCodeException;

    public abstract boolean hasChildNodes();

    public abstract XmlDocument getOwnerDocument();

    public abstract XmlNode removeChild(XmlNode child)
        throws ErrorCodeException;

    public abstract Registry getChildNodes();

    public abstract XmlNode cloneNode(boolean deep);

    public abstract String getTextContent();
}
