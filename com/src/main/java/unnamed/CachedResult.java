/*
 * Pairs a GameSession result with a listener context; transient keeps the result out of
 * serialization.
 */
package unnamed;

public class CachedResult
     extends ListenerAttachment
     implements ServerResponse  {

  public transient GameSession result;

  public CachedResult(GameSession result, ElementList context) {
    super(context);
    this.result = result;
  }
}
