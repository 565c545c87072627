/*
 * Checked exception that can carry a SevenState in its public cause field.
 */
package unnamed;

public class RenderException extends Exception {
   public SevenState cause;

   public RenderException () {}

   public RenderException (SevenState cause) {
      this.cause = cause;
   }
}
