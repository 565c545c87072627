/*
 * Event carrying only its source, passed to ElementListener.elementChanged.
 */
package unnamed;

import java.util.EventObject;

public class ElementEvent extends EventObject {
	public ElementEvent(Object source) {
		super(source);
	}
}
