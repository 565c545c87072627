package unnamed;

/** Looks up nodes by either name or id. */
public interface Registry {
    /** @return the number of objects in this registry */
    public int size();

    /** Finds a node by its name. */
    public XmlNode findByName(String name);

    /** Finds a node by its id. */
    public XmlNode findById(int elementId);

    /** Resolves references in the given node. */
    public XmlNode resolve(XmlNode aNode) throws ErrorCodeException;
}
