/*
 * Message2 with sender and holder targets, a priority and state flags; configure sets label,
 * enabled and locked at once and marks it configured. createdAt records construction time in
 * milliseconds.
 */
package unnamed;

public class Request2 implements Message2 {

  public Target from;

  public Target holder;

  public short priority;

  public String label = null;
  public boolean configured = false;
  public boolean enabled = true;
  public boolean locked = false;
  public boolean dirty = false;
  public boolean closed = false;
  public long createdAt = System.currentTimeMillis();

  public String getLabel() {
    return label;
  }

  public void configure(String newLabel, boolean newEnabled, boolean newLocked) {
    label = newLabel;
    enabled = newEnabled;
    locked = newLocked;
    configured = true;
  }
}
