/*
 * Attribute that splits its qualified name at the first colon into a local name and keeps the
 * given namespace URI, with extra checks for xmlns. Under the document's errorChecking, an
 * unprefixed name is checked only when it is exactly 'xmlns', which must be bound to the xmlns
 * namespace URI. Prefixed names get the null-URI, local-name, xml-prefix and empty-prefix checks.
 * An xmlns prefix must also map to the xmlns namespace URI. Every failure raises code 14.
 */
package unnamed;

/**
 * An attr with a namespace URI and a local name
 */
public class NamespaceDeclAttr extends AttrBase {
    public static final long serialVersionUID = -781906615369795414L;

    public String namespaceURI;
    public String localName;
        
    public NamespaceDeclAttr(
        DocumentImpl2 document,
        String namespaceURI,
        String qualifiedName
    ) {
        super(document, qualifiedName);
        
        int colon = qualifiedName.indexOf ((int) ':');
        if (colon < 0) {
            // Example: 'xmlns' becomes its own local name and is checked, while any other
            // colon-free name such as 'id' passes with no check.
            localName = qualifiedName;
            
            //
            // 'xmlns' must be bound to the xmlns namespace
            //
            
            if (document.errorChecking) {
                if (qualifiedName.equals("xmlns")) {
                    // The null test comes first so the equals call cannot fail on a missing URI.
                    if (namespaceURI == null
                        || !namespaceURI.equals("http://www.w3.org/2000/xmlns/")
                    ) {
                        throw new ErrorCodeException(
                            (short) 14,
                            "DOM003 Namespace error"
                        );
                    }
                }
            }
        } else {
            String prefix = qualifiedName.substring(0, colon);
            localName = qualifiedName.substring(colon + 1);
            if (document.errorChecking) {
                // Testing for null first here guards the equals calls in the xml and xmlns
                // branches below.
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
                } else if (prefix.equals("xmlns")) {
                    if (!namespaceURI.equals("http://www.w3.org/2000/xmlns/")) {
                        throw new ErrorCodeException(
                            (short) 14,
                            "DOM003 Namespace error"
                        );
                    }
                } else if (colon == 0) {
                    // Reached for a leading colon such as ':a', giving an empty prefix that no
                    // earlier branch caught.
                    throw new ErrorCodeException(
                        (short) 14,
                        "DOM003 Namespace error"
                    );
                }
            }
        }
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
