/*
 * Callback taking a Request and a boolean value, one method.
 */
package unnamed;

public interface ToggleListener {
    void onToggle(Request toggleRequest, boolean value);
}
