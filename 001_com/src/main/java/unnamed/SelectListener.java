package unnamed;

public interface SelectListener {
    /**
     * Called when the request is selected.
     */
    void onSelect(Request selectRequest);
}
