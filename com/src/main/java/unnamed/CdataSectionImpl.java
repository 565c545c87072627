/*
 * CDATA section node whose text handling comes from the base class; only the DOM name and node
 * type 4 are fixed here.
 */
package unnamed;

public class CdataSectionImpl extends CharacterDataNode implements CdataSection {
    public static final long serialVersionUID = 2372071297878177780L;

    public CdataSectionImpl(DocumentImpl2 document, String data) {
        super(document, data);
    }

    public String getNodeName() {
        return "#cdata-section";
    }
    
    public short getNodeType() {
        return 4;
    }
}
