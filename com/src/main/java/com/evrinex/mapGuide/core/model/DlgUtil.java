/*
 * Builds display labels for theme entries from raw column values. getThemeLabel chooses between
 * the "all others" label, one formatted value, or a range string made of two formatted bounds, and
 * formatThemeLabel formats each value by the column's data type. Numeric values go through
 * MJNumberFormatter with as many decimals as the raw text has. Date, time and timestamp values are
 * split by parseDate and parseTime into int triples, set on a Calendar and rendered with a medium
 * DateFormat in the default locale. Text that does not parse is returned unchanged, so a label is
 * produced for any non-null value.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfDataType;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.util.StringUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//##############################################################################
public class DlgUtil
//##############################################################################
{
    //**************************************************************************
    public static
    String getThemeLabel( String sFrom,
                          String sTo,
                          ThemeType themeType,
                          MwfDataType columnDataType,
                          boolean bIsOtherValue )
    //**************************************************************************
    {
        // The other-value flag is tested first, so an "all others" entry never shows a value even
        // for a by-value theme; range themes need both bounds non-null, otherwise the label is
        // empty.
        if (bIsOtherValue)
            return Res.IDS_THEME_LABEL_ALL_OTHERS;
        else if (themeType == ThemeType.BY_VALUE)
            return formatThemeLabel( sFrom, columnDataType );
        else if (sFrom != null && sTo != null)
            return StringUtil.format(
                Res.IDS_THEME_RANGE_FORMAT_STR,
                formatThemeLabel( sFrom, columnDataType ),
                formatThemeLabel( sTo, columnDataType ) );
        else
            return Res.noXlt("");
    }

    //**************************************************************************
    private static
    String formatThemeLabel( String sValue, MwfDataType columnDataType )
    //**************************************************************************
    {
        // Every numeric type, bool included, shares this one number-formatting branch.
        if (columnDataType == MwfDataType.MGDT_BOOL ||
            columnDataType == MwfDataType.MGDT_SHORT ||
            columnDataType == MwfDataType.MGDT_USHORT ||
            columnDataType == MwfDataType.MGDT_LONG ||
            columnDataType == MwfDataType.MGDT_ULONG ||
            columnDataType == MwfDataType.MGDT_BYTE ||
            columnDataType == MwfDataType.MGDT_UBYTE ||
            columnDataType == MwfDataType.MGDT_FLOAT ||
            columnDataType == MwfDataType.MGDT_DOUBLE ||
            columnDataType == MwfDataType.MGDT_NUMERIC ||
            columnDataType == MwfDataType.MGDT_DECIMAL)
        {
            MJNumberFormatter mjFormatter = new MJNumberFormatter();

            // The decimal count comes from the raw text and expects a period separator: "12.50"
            // has the dot at index 2 and length 5, so 5 - 2 - 1 = 2 digits are kept, while "42"
            // has no dot and gets 0.
            int iDecimalIndex = sValue.indexOf( Res.noXlt('.') );

            if (iDecimalIndex == -1)
                mjFormatter.setNumDigits( 0 );
            else
                mjFormatter.setNumDigits( sValue.length() - iDecimalIndex - 1 );

            return mjFormatter.formatNum( sValue, false );
        }
        else if (columnDataType == MwfDataType.MGDT_DATE) {
            // A null result means the text was not three dash-separated integers, so the raw text
            // is shown instead.
            int aiValues[] = parseDate( sValue );
            if (aiValues == null)
                return sValue;
            Calendar c = Calendar.getInstance();
            // Only year, month and day are set; the time fields keep the current time from
            // getInstance, which the date-only format below does not show.
            c.set( aiValues[0], aiValues[1], aiValues[2] );

            Date date = c.getTime();

            DateFormat df = DateFormat.getDateInstance( DateFormat.MEDIUM );

            return df.format( date );
        }
        else if (columnDataType == MwfDataType.MGDT_TIME) {
            int aiValues[] = parseTime( sValue );
            if (aiValues == null)
                return sValue;
            Calendar c = Calendar.getInstance();
            // The time is placed on a fixed day so that only the hour, minute and second reach the
            // time-only formatter.
            c.set( 1970, 0, 1, aiValues[0], aiValues[1], aiValues[2] );

            Date date = c.getTime();

            DateFormat df = DateFormat.getTimeInstance( DateFormat.MEDIUM );

            return df.format( date );
        }
        else if (columnDataType == MwfDataType.MGDT_TIMESTAMP) {
            // A timestamp is expected as a date token and a time token separated by a space.
            StringTokenizer st =
                new StringTokenizer( sValue, Res.noXlt(" ") );
            String sDateValue;
            String sTimeValue;
            try {
                // Fewer than two tokens throws here and the raw text is returned; tokens after the
                // second are ignored.
                sDateValue = st.nextToken();
                sTimeValue = st.nextToken();
            }
            catch (NoSuchElementException e) {
                return sValue;
            }
            // Both halves must parse, otherwise the raw text is shown rather than a partly built
            // value.
            int aiDateValues[] = parseDate( sDateValue );
            int aiTimeValues[] = parseTime( sTimeValue );
            if (aiDateValues == null || aiTimeValues == null)
                return sValue;
            Calendar c = Calendar.getInstance();
            c.set( aiDateValues[0], aiDateValues[1], aiDateValues[2],
                   aiTimeValues[0], aiTimeValues[1], aiTimeValues[2] );

            Date date = c.getTime();

            DateFormat df = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM );

            return df.format( date );
        }
        else
            return sValue;
    }

    //**************************************************************************
    private static int[] parseDate( String sDateValue )
    //**************************************************************************
    {
        // Reads year, month and day from dash-separated tokens; any missing or non-integer token
        // lands in the catch and yields null, and extra tokens are ignored.
        int values[] = new int[3];
        StringTokenizer st =
            new StringTokenizer( sDateValue, Res.noXlt("-") );
        try {
            values[0] = Integer.valueOf( st.nextToken() );
            values[1] = Integer.valueOf( st.nextToken() );
            // Calendar months are zero based, so a month token of 3 is stored as 2.
            values[1]--;
            values[2] = Integer.valueOf( st.nextToken() );
        }
        catch (Exception e) {
            return null;
        }
        return values;
    }

    //**************************************************************************
    private static int[] parseTime( String sTimeValue )
    //**************************************************************************
    {
        // Reads hour, minute and second from colon-separated tokens with no range checks, so
        // out-of-range numbers are left to the Calendar, which is lenient by default and rolls
        // them over; a missing or non-integer token yields null.
        int values[] = new int[3];
        StringTokenizer st =
            new StringTokenizer( sTimeValue, Res.noXlt(":") );
        try {
            values[0] = Integer.valueOf( st.nextToken() );
            values[1] = Integer.valueOf( st.nextToken() );
            values[2] = Integer.valueOf( st.nextToken() );
        }
        catch (Exception e) {
            return null;
        }
        return values;
    }
}
