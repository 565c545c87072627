/*
 * Document-level node interface that exposes the root element and acts as the factory for element,
 * text and attribute nodes attached elsewhere in the tree.
 */
package unnamed;

public interface XmlDocument
    extends XmlNode
{

    public abstract Authenticator getDoctype();

    public abstract DocumentType2 getImplementation();

    public abstract XmlElement getDocumentElement();

    public abstract XmlElement createElement(String tagName)
        throws ErrorCodeException;

    public abstract CharacterDataApi createTextNode(String data);

    public abstract Enableable createAttribute(String name)
        throws ErrorCodeException;
}
