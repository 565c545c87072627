// Stand-in for symantec.itools.beans.VetoableChangeSupport (Symantec Visual Cafe widget library),
// which no registry serves; java.beans does the work.
package symantec.itools.beans;

/**
 * Keeps the vetoable change listeners of a bean and asks them before a change.
 */
public class VetoableChangeSupport extends java.beans.VetoableChangeSupport
{
    public VetoableChangeSupport(Object source)
    {
        super(source);
    }
}
