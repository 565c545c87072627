/*
 * Callback for element changes, receiving an ElementEvent that names its source.
 */
package unnamed;

import java.util.EventListener;

public interface ElementListener extends EventListener {
	void elementChanged(ElementEvent event);
}
