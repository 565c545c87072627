/*
 * Two-valued enumeration, FIRST with code 0 and SECOND with code 1; the private constructor makes
 * these the only instances, listed in VALUES.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Mode extends Enum
    {

    public final static Mode FIRST  = new Mode(0);
    public final static Mode SECOND = new Mode(1);
    

    public static Mode VALUES[] = { FIRST,
                                    SECOND, };

    // =========================================================================
    private Mode(int _internal)
        {
        super(_internal);
        }
    }
