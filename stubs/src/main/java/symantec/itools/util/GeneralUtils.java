// Stand-in for symantec.itools.util.GeneralUtils (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.util;

import java.util.Arrays;

/**
 * Checks shared by the widgets.
 */
public class GeneralUtils
{
    /**
     * True when both are null or equal; arrays are equal when their elements are.
     */
    public static boolean objectsEqual(Object a, Object b)
    {
        return Arrays.deepEquals(new Object[] { a }, new Object[] { b });
    }

    /**
     * Throws IllegalArgumentException unless 0 <= percent <= 1.
     */
    public static void checkValidPercent(double percent) throws IllegalArgumentException
    {
        if (!(percent >= 0 && percent <= 1))
            throw new IllegalArgumentException(percent + " is not a valid percentage value");
    }
}
