/*
 * Static conversion helpers for MWF data: one maps an integer type code from a data source to an
 * MwfDataType, the other turns a quoted string into its unquoted text. Neither keeps any state.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// Class MwfUtil, provide miscellaneous conversion utilities for MWF
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class MwfUtil
{
    /**
     * Codes listed explicitly map to fixed types. The group 20 to 25 and 50 is resolved by
     * MwfDataType.find with the same code, and anything else becomes MGDT_UNSUPPORTED. The
     * outcomes differ: an unlisted code such as 99 gives MGDT_UNSUPPORTED, while 0, or a code in
     * the lookup group that find rejects, gives MGDT_UNKNOWN.
     */
    public static MwfDataType mwfOdbc2MgDataType(int odbcType)
    {
        MwfDataType mgType = MwfDataType.MGDT_UNKNOWN;

        switch (odbcType)
        {
            case -7:
                mgType = MwfDataType.MGDT_BOOL;
                break;
            case 5:
            case -6:
                mgType = MwfDataType.MGDT_SHORT;
                break;
            case 4:
                mgType = MwfDataType.MGDT_LONG;
                break;
            case -5:
            case 6:
            case 8:
                mgType = MwfDataType.MGDT_DOUBLE;
                break;
            case 11:
                mgType = MwfDataType.MGDT_TIMESTAMP;
                break;
            case 9:
                mgType = MwfDataType.MGDT_DATE;
                break;
            case 10:
                mgType = MwfDataType.MGDT_TIME;
                break;
            case 12:
            case 1:
            case -1:
                mgType = MwfDataType.MGDT_STRING;
                break;
            case 0:
                mgType = MwfDataType.MGDT_UNKNOWN;
                break;
            case 2:
                mgType = MwfDataType.MGDT_NUMERIC;
                break;
            case 3:
                mgType = MwfDataType.MGDT_DECIMAL;
                break;
            case 7:
                mgType = MwfDataType.MGDT_FLOAT;
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 50:
                try {
                    mgType = MwfDataType.find(odbcType);
                } catch (EnumNotFoundException ex) {
// not found: keep MGDT_UNKNOWN
                }
                break;
            default: // others should be unsupported
                mgType = MwfDataType.MGDT_UNSUPPORTED;
        }

        return mgType;
    }

// strip the single-quotes around quoted strings and unescape doubled single-quotes inside them
    public static String mwfUnquoteString(String source)
    {
        // Null or empty input skips the scan and returns the Res.noXlt literal below. Quote
        // characters are dropped and switch the in-quote state, and all other characters are kept.
        // For 'it''s' ok the result is it's ok. Outside quotes, a'' b gives a b, because the pair
        // just opens and closes. An unclosed quote is simply dropped.
        if ( source != null && source.length() > 0 )
        {
            boolean bQuoteOpen = false;
            StringBuffer sb = new StringBuffer();

            for ( int i=0; i<source.length(); i++ )
            {
                if ( source.charAt(i) == Res.noXlt('\'') )
                {
// look for double single-quotes '' when within quotes
                    if ( bQuoteOpen && (i+1 < source.length()) && source.charAt(i+1) == Res.noXlt('\'') )
                    {
// copy one but skip the second
                        sb.append(source.charAt(i));
                        // Skipping the second quote stops it from switching the state, so the pair
                        // yields one literal quote and the quoted section stays open.
                        i++;
                    }
                    else
                    {
                        bQuoteOpen = (bQuoteOpen ? false : true);
                    }
                }
                else
                {
                    sb.append(source.charAt(i));
                }
            }

            return sb.toString();
        }

        return Res.noXlt("");
    }
}
