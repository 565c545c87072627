/*
 * Abstract node holding a text string that subclasses set; each subclass decides whether it is
 * active.
 */
package unnamed;

abstract public class BaseNode  {

    public String text = Messages.identity("");

    abstract public boolean isActive();
    
    public String getText() {
        return text;
    }
    
    public void setText(String newText) {
        text = newText;
    }
}
