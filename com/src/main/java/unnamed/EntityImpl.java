/*
 * Entity node that keeps its name, notation name and public and system identifiers as plain
 * fields. Each getter and setter first runs synchronizeData when needsSyncData reports pending
 * data, so values are brought up to date before they are read or overwritten. The node is flagged
 * read-only as soon as it is built.
 */
package unnamed;

public class EntityImpl extends ParentNode implements Entity {
    public static final long serialVersionUID = -3575760943444303423L;

    public String nodeName;
    public String publicId;
    public String systemId;
    public String notationName;

    public EntityImpl(DocumentImpl2 document, String name) {
        super(document);
        nodeName = name;
        setReadOnlyFlag(true);
    }

    public XmlNode cloneNode(boolean deep) {
        // No entity-specific copying is done after the base clone.
        EntityImpl clone = (EntityImpl) super.cloneNode(deep);
        return clone;
    }

    public String getNodeName() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return nodeName;
    }
    
    public short getNodeType() {
        // 6 is the DOM node type code for entities.
        return 6;
    }
    
    public String getNotationName() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return notationName;
    }
    
    public String getPublicId() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return publicId;
    }
    
    public String getSystemId() {
        if (needsSyncData()) {
            synchronizeData();
        }
        return systemId;
    }
    
    public void setNotationName(String value) {
        if (needsSyncData()) {
            synchronizeData();
        }
        notationName = value;
    }
    
    public void setPublicId(String value) {
        if (needsSyncData()) {
            synchronizeData();
        }
        publicId = value;
    }
    
    public void setSystemId(String value) {
        if (needsSyncData()) {
            synchronizeData();
        }
        systemId = value;
    }
        
}
