/*
 * Attribute node that splits its qualified name at the first colon into a local name and keeps the
 * given namespace URI. With no colon the whole name is the local name and no check runs. With a
 * colon and the document's errorChecking on, the constructor rejects a null URI, an empty local
 * name or one containing a colon, an xml prefix not bound to the XML namespace URI, and an empty
 * prefix. Each rejection uses code 14.
 */
package unnamed;

/**
 * A node with a namespace URI and a local name
 */
public class NamespaceAttr extends AttrNode {
    public static final long serialVersionUID = -9142310625494392642L;

    public String namespaceURI;
    public String localName;
        
    public NamespaceAttr(DocumentImpl2 document, String namespaceURI, String qualifiedName)
        throws ErrorCodeException
    {
        super(document, qualifiedName);
        // Example: 'a:b:c' gives prefix 'a' and local name 'b:c', which the colon check on the
        // local name rejects when checking is on.
        int colon = qualifiedName.indexOf ((int) ':');
        if (colon < 0) {
            this.localName = qualifiedName;
        } else {
            String prefix = qualifiedName.substring(0, colon);
            this.localName = qualifiedName.substring(colon+1);
            if (document.errorChecking) {
                if (namespaceURI == null
                    || localName.length() == 0
                    || localName.indexOf((int) ':') >= 0
                ) {
                    throw new ErrorCodeException(
                        (short) 14,
                        "DOM003 Namespace error"
                    );
                } else if (prefix.equals("xml")) {
                    if (!namespaceURI.equals("http://www.w3.org/XML/1998/namespace")) {
                        throw new ErrorCodeException(
                            (short) 14,
                            "DOM003 Namespace error"
                        );
                    }
                } else if (colon == 0) {
                    throw new ErrorCodeException(
                        (short) 14,
                        "DOM003 Namespace error"
                    );
                }
            }
        }
        // Stored even when the name has no colon, so a URI may go with an unprefixed name.
        this.namespaceURI = namespaceURI;
    }
    
    public String getLocalName() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return localName;
    }
    
    public String getNamespaceURI() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return namespaceURI;
    }
    
}
