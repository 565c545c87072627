/*
 * Declares the single method through which listeners are registered with an object.
 */
package unnamed;

/**
 * Accepts listeners.
 */
public interface Owner
{
	public void addListener(ElementListener listener);
}
