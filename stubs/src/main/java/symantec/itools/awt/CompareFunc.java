// Stand-in for symantec.itools.awt.CompareFunc (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

/**
 * The order that Matrix.sort sorts rows by.
 */
public interface CompareFunc
{
    boolean lessThan(Object a, Object b);
}
