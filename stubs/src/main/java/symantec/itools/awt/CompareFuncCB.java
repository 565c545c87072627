// Stand-in for symantec.itools.awt.CompareFuncCB (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

/**
 * A CompareFunc that Matrix.sort also tells of each pair of rows it swaps.
 */
public interface CompareFuncCB extends CompareFunc
{
    void callBackSwap(Matrix a, Matrix b);
}
