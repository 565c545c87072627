package unnamed;

/**
 * Factory that builds a rendering view from an incoming request.
 */
public class ViewFactory extends MapFrame {
    /** Default constructor. */
    public ViewFactory() {
        super();
    }

    /** Passes all settings on to the MapFrame constructor. */
    public ViewFactory(String hostServer, String outgoingServer, int port, int backLog, int timeout, boolean extraHeader, SymbolDefs2 requestArgs) {
        // All the settings pass straight to MapFrame; createView later reads sourceSettings from
        // there.
        super(hostServer, outgoingServer, port, backLog, timeout, extraHeader, requestArgs);
    }

    /** Creates a TitledMapView for the given request */
    public RedlineTool createView(UrlLoader data) {return new TitledMapView(data, super.sourceSettings);}
}
