package unnamed;

public interface ActionListener2 {
    /**
     * Called when the request's action fires.
     */
    void onAction(Request request);
}
