/*
 * Entity reference node whose children are copied lazily from the matching entity in the document
 * type. Each accessor that reads children calls expandEntity first. Once a first child exists,
 * expandEntity does nothing, so the copy is made only on first access. The node starts read-only
 * and is made writable only while the copies are inserted.
 */
package unnamed;

public class EntityReferenceImpl extends ParentNode implements EntityReference {
    public static final long serialVersionUID = -7381452955687102062L;

    public String nodeName;

    public EntityReferenceImpl(DocumentImpl2 document, String name) {
        super(document);
        nodeName = name;
        setReadOnlyFlag(true);
    }

    public NamedNodeMap2 getAttributes() {
        expandEntity();
        return super.getAttributes();
    }

    public XmlNode getFirstChild() {
        expandEntity();
        return super.getFirstChild();
    }
    
    public XmlNode getLastChild() {
        expandEntity();
        return super.getLastChild();
    }
    
    public int getLength() {
        expandEntity();
        return super.getLength();
    }
    
    public String getNodeName() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return nodeName;
    }
    
    public short getNodeType() {
        // 5 is the DOM node type code for entity references.
        return 5;
    }
    
    public boolean hasChildNodes() {
        expandEntity();
        return super.hasChildNodes();
    }
    
    public XmlNode item(int i) {
        expandEntity();
        return super.item(i);
    }
    
    /**
     * Copies the children of the referenced entity into this node once
     */
    public void expandEntity() {
        // An existing first child means expansion already happened. An entity with no children
        // leaves this node empty, so the lookup repeats on later calls.
        if (firstChild != null) {
            return;
        }

        DocumentType2 docType;
        Registry entities;
        if (
            (docType = ownerDocument().getDoctype()) != null &&
            (entities = docType.getEntities()) != null
        ) {
            ParentNode entity = (EntityImpl) entities.findByName(getNodeName());
            // A name with no matching entity leaves the reference empty.
            if (entity == null) {
                return;
            }
            setReadOnlyFlag(false);
            for (
                XmlNode child = entity.getFirstChild();
                child != null;
                child = child.getNextSibling()
            ) {
                insertBefore(child.cloneNode(true), null);
            }

            // Make kids read-only
            setReadOnly(true, true);
        }
    }

}
