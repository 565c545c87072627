/*
 * Declares a View subtype that adds no members of its own.
 */
package symantec.itools.awt;

public class OutlineView extends View {

}
