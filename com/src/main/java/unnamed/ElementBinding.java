package unnamed;

/**
 * Binds a MapGroupInfo to a MapSession.
 */
public class ElementBinding extends StyleBase2 {
    public MapGroupInfo key = null;
    public MapSession parent = null;

    public ElementBinding()
    {
        // leave empty
    }

    /**
     * @param parent the session
     * @param dcMap the bound group info
     * @return a new ElementBinding for parameter 'dcMap'
     */
    public static ElementBinding of( MapSession parent, MapGroupInfo dcMap)
    {
        // Either argument may be null. No check is made here.
        ElementBinding result = new ElementBinding();

        result.parent = parent;
        result.key = dcMap;

        return result;
    }

    /**
     * @return the name of the bound MapGroupInfo
     */
    public String getKey()
    {
        // This throws NullPointerException while key is unset, for example after the no-argument
        // constructor.
        String result = key.getName();
        
        return result;
    }
}
