// Stand-in for symantec.itools.beans.PropertyChangeSupport (Symantec Visual Cafe widget library),
// which no registry serves; java.beans does the work.
package symantec.itools.beans;

/**
 * Keeps the property change listeners of a bean and tells them of changes.
 */
public class PropertyChangeSupport extends java.beans.PropertyChangeSupport
{
    public PropertyChangeSupport(Object source)
    {
        super(source);
    }
}
