/*
 * Keeps the drawing attributes of a polyline (color, thickness and line style) by forwarding each
 * instance getter and setter to one MwfPolylineAttrs object owned by that instance. It also holds
 * a class-wide table of 70 name and LineStyle pairs, filled once by the static initializer. The
 * two static lookups walk that table in slot order: one turns a name into a style ignoring case,
 * the other turns a style back into its table name. No two names in the table are equal ignoring
 * case, so a name returned by getLineStyleName maps back to the same style through getLineStyle.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfPolylineAttrs;

public class PolylineAttributes extends InternalObjectImpl
{
    /**
     * Shared by all instances and never reassigned after the static block. Every slot from 0 to 69
     * is filled there, and both lookups depend on that because they read m_lineStyleName and
     * m_lineStyle of each slot without a null check.
     */
    private static LineStyleInfo s_lineStyleNames[];

    /**
     * Assigned once in the constructor and never replaced, so copyFrom and each setter change this
     * same object in place; all per-instance state lives here.
     */
    private MwfPolylineAttrs        m_polylineAttrs;

    //____________________________________________________
    //
    //    Constructor
    //____________________________________________________

    public PolylineAttributes()
    {
        // Passes the instance itself to setSource from InternalObjectImpl; this runs before
        // m_polylineAttrs is assigned.
        setSource(this);

        // Each instance gets its own attributes object, so setters on one PolylineAttributes do
        // not reach another through this field.
        m_polylineAttrs = new MwfPolylineAttrs();
    }


    //____________________________________________________
    //
    //    Implementation Of Public Methods
    //____________________________________________________

    public void copyFrom(PolylineAttributes fromAttr)
    {
        // Keeps this instance's own MwfPolylineAttrs and asks it to copy from fromAttr's, so the
        // two instances still hold separate objects afterwards; a null fromAttr throws
        // NullPointerException when its field is read.
        m_polylineAttrs.copyFrom(fromAttr.m_polylineAttrs);
    }

//---------------------------------------------------------------------

    public int getLineColor()
    {
        return m_polylineAttrs.getLineColor();
    }

//---------------------------------------------------------------------

    public void setLineColor(int lineColor)
    {
        // Passed straight through with no check in this class; any range handling is up to
        // MwfPolylineAttrs.
        m_polylineAttrs.setLineColor(lineColor);
    }

//---------------------------------------------------------------------

    public int getLineThickness()
    {
        return m_polylineAttrs.getLineThickness();
    }

//---------------------------------------------------------------------

    public void setLineThickness(int lineThickness)
    {
        // Passed through unchanged like the color; this class puts no bound on the thickness.
        m_polylineAttrs.setLineThickness(lineThickness);
    }

//---------------------------------------------------------------------

    public LineStyle getLineStyle()
    {
        // Instance overload that reads this object's style; the static getLineStyle(String,
        // LineStyle[]) below shares the name but only searches the name table and touches no
        // instance.
        return m_polylineAttrs.getLineStyle();
    }

//---------------------------------------------------------------------

    public void setLineStyle(LineStyle lineStyle)
    {
        m_polylineAttrs.setLineStyle(lineStyle);
    }

//---------------------------------------------------------------------

    // Looks up a style by name (case-insensitive); the result goes into lineStyle[0].
    public static boolean getLineStyle(String lineStyleName, LineStyle[] lineStyle)
    {
        // The search runs in slot order and returns at the first match; since the names are
        // distinct ignoring case, at most one slot can match.
        int lim = s_lineStyleNames.length;

        for (int i = 0;  i < lim;  i++)
        {
            // equalsIgnoreCase is called on lineStyleName, so a null name throws
            // NullPointerException. The comparison covers the whole string: "dash" matches "Dash"
            // in slot 1 but not "DASHED" in slot 15.
            if (lineStyleName.equalsIgnoreCase(s_lineStyleNames[i].m_lineStyleName))
            {
                // Only slot 0 of the out array is written, so the caller must pass an array of
                // length at least 1. Example: "rail" matches slot 5, stores RAILROAD and returns
                // true.
                lineStyle[0] = s_lineStyleNames[i].m_lineStyle;
                return true;
            }
        }

        // The out slot is written on a miss as well, so lineStyle[0] always holds a usable value
        // after the call. Example: "Wavy" matches nothing, stores LineStyle.NONE and returns
        // false.
        lineStyle[0] = LineStyle.NONE;
        return false;
    }

//---------------------------------------------------------------------

    public static String getLineStyleName(LineStyle lineStyle)
    {
        // Compares by reference with ==, so only the exact objects placed in the table are found.
        // The name is returned in its stored spelling: RAILROAD gives "Rail" and SOLID gives
        // "Solid".
        for (int i = 0;  i < s_lineStyleNames.length;  i++)
        {
            if (lineStyle == s_lineStyleNames[i].m_lineStyle)
                return s_lineStyleNames[i].m_lineStyleName;
        }

        // Reached for any style not in the table, including LineStyle.NONE, which the name lookup
        // hands out on a miss but which has no entry of its own here.
        return "";
    }


    //____________________________________________________
    //
    //    Static Data
    //____________________________________________________

    static
    {
        // The length 70 must equal the number of entries assigned below. A larger array leaves
        // null slots that make both lookups throw, and a smaller one throws
        // ArrayIndexOutOfBoundsException during class initialization.
        s_lineStyleNames = new LineStyleInfo[70];

        // Names are stored as Res.noXlt returns them, and lookups compare against that stored
        // form. Slots 0 to 5 use mixed case, and that spelling is what getLineStyleName hands back
        // for those styles.
        s_lineStyleNames[0] = new LineStyleInfo(Res.noXlt("Solid"), LineStyle.SOLID);
        s_lineStyleNames[1] = new LineStyleInfo(Res.noXlt("Dash"), LineStyle.DASH);
        s_lineStyleNames[2] = new LineStyleInfo(Res.noXlt("Dot"), LineStyle.DOT);
        s_lineStyleNames[3] = new LineStyleInfo(Res.noXlt("DashDot"), LineStyle.DASH_DOT);
        s_lineStyleNames[4] = new LineStyleInfo(Res.noXlt("DashDotDot"), LineStyle.DASH_DOT_DOT);
        // The stored name "Rail" differs from the constant's identifier RAILROAD, so callers of
        // getLineStyle must pass "Rail" in some case and not "RAILROAD".
        s_lineStyleNames[5] = new LineStyleInfo(Res.noXlt("Rail"), LineStyle.RAILROAD);
        s_lineStyleNames[6] = new LineStyleInfo(Res.noXlt("BORDER"), LineStyle.BORDER);
        s_lineStyleNames[7] = new LineStyleInfo(Res.noXlt("BORDER2"), LineStyle.BORDER2);
        s_lineStyleNames[8] = new LineStyleInfo(Res.noXlt("BORDERX2"), LineStyle.BORDERX2);
        s_lineStyleNames[9] = new LineStyleInfo(Res.noXlt("CENTER"), LineStyle.CENTER);
        s_lineStyleNames[10] = new LineStyleInfo(Res.noXlt("CENTER2"), LineStyle.CENTER2);
        s_lineStyleNames[11] = new LineStyleInfo(Res.noXlt("CENTERX2"), LineStyle.CENTERX2);
        s_lineStyleNames[12] = new LineStyleInfo(Res.noXlt("DASHDOT3"), LineStyle.DASHDOT3);
        s_lineStyleNames[13] = new LineStyleInfo(Res.noXlt("DASHDOT2"), LineStyle.DASHDOT2);
        s_lineStyleNames[14] = new LineStyleInfo(Res.noXlt("DASHDOTX2"), LineStyle.DASHDOTX2);
        s_lineStyleNames[15] = new LineStyleInfo(Res.noXlt("DASHED"), LineStyle.DASHED);
        s_lineStyleNames[16] = new LineStyleInfo(Res.noXlt("DASHED2"), LineStyle.DASHED2);
        s_lineStyleNames[17] = new LineStyleInfo(Res.noXlt("DASHEDX2"), LineStyle.DASHEDX2);
        s_lineStyleNames[18] = new LineStyleInfo(Res.noXlt("DIVIDE"), LineStyle.DIVIDE);
        s_lineStyleNames[19] = new LineStyleInfo(Res.noXlt("DIVIDE2"), LineStyle.DIVIDE2);
        s_lineStyleNames[20] = new LineStyleInfo(Res.noXlt("DIVIDEX2"), LineStyle.DIVIDEX2);
        s_lineStyleNames[21] = new LineStyleInfo(Res.noXlt("DOT3"), LineStyle.DOT3);
        s_lineStyleNames[22] = new LineStyleInfo(Res.noXlt("DOT2"), LineStyle.DOT2);
        s_lineStyleNames[23] = new LineStyleInfo(Res.noXlt("DOTX2"), LineStyle.DOTX2);
        s_lineStyleNames[24] = new LineStyleInfo(Res.noXlt("HIDDEN"), LineStyle.HIDDEN);
        s_lineStyleNames[25] = new LineStyleInfo(Res.noXlt("HIDDEN2"), LineStyle.HIDDEN2);
        s_lineStyleNames[26] = new LineStyleInfo(Res.noXlt("HIDDENX2"), LineStyle.HIDDENX2);
        s_lineStyleNames[27] = new LineStyleInfo(Res.noXlt("PHANTOM"), LineStyle.PHANTOM);
        s_lineStyleNames[28] = new LineStyleInfo(Res.noXlt("PHANTOM2"), LineStyle.PHANTOM2);
        s_lineStyleNames[29] = new LineStyleInfo(Res.noXlt("PHANTOMX2"), LineStyle.PHANTOMX2);
        s_lineStyleNames[30] = new LineStyleInfo(Res.noXlt("ACAD_ISO02W100"), LineStyle.ACAD_ISO02W100);
        s_lineStyleNames[31] = new LineStyleInfo(Res.noXlt("ACAD_ISO03W100"), LineStyle.ACAD_ISO03W100);
        s_lineStyleNames[32] = new LineStyleInfo(Res.noXlt("ACAD_ISO04W100"), LineStyle.ACAD_ISO04W100);
        s_lineStyleNames[33] = new LineStyleInfo(Res.noXlt("ACAD_ISO05W100"), LineStyle.ACAD_ISO05W100);
        s_lineStyleNames[34] = new LineStyleInfo(Res.noXlt("ACAD_ISO06W100"), LineStyle.ACAD_ISO06W100);
        s_lineStyleNames[35] = new LineStyleInfo(Res.noXlt("ACAD_ISO07W100"), LineStyle.ACAD_ISO07W100);
        s_lineStyleNames[36] = new LineStyleInfo(Res.noXlt("ACAD_ISO08W100"), LineStyle.ACAD_ISO08W100);
        s_lineStyleNames[37] = new LineStyleInfo(Res.noXlt("ACAD_ISO09W100"), LineStyle.ACAD_ISO09W100);
        s_lineStyleNames[38] = new LineStyleInfo(Res.noXlt("ACAD_ISO10W100"), LineStyle.ACAD_ISO10W100);
        s_lineStyleNames[39] = new LineStyleInfo(Res.noXlt("ACAD_ISO11W100"), LineStyle.ACAD_ISO11W100);
        s_lineStyleNames[40] = new LineStyleInfo(Res.noXlt("ACAD_ISO12W100"), LineStyle.ACAD_ISO12W100);
        s_lineStyleNames[41] = new LineStyleInfo(Res.noXlt("ACAD_ISO13W100"), LineStyle.ACAD_ISO13W100);
        s_lineStyleNames[42] = new LineStyleInfo(Res.noXlt("ACAD_ISO14W100"), LineStyle.ACAD_ISO14W100);
        s_lineStyleNames[43] = new LineStyleInfo(Res.noXlt("ACAD_ISO15W100"), LineStyle.ACAD_ISO15W100);
        s_lineStyleNames[44] = new LineStyleInfo(Res.noXlt("FENCELINE1"), LineStyle.FENCELINE1);
        s_lineStyleNames[45] = new LineStyleInfo(Res.noXlt("FENCELINE2"), LineStyle.FENCELINE2);
        s_lineStyleNames[46] = new LineStyleInfo(Res.noXlt("TRACKS"), LineStyle.TRACKS);
        s_lineStyleNames[47] = new LineStyleInfo(Res.noXlt("LINE03"), LineStyle.LINE03);
        s_lineStyleNames[48] = new LineStyleInfo(Res.noXlt("LINE04"), LineStyle.LINE04);
        s_lineStyleNames[49] = new LineStyleInfo(Res.noXlt("LINE05"), LineStyle.LINE05);
        s_lineStyleNames[50] = new LineStyleInfo(Res.noXlt("LINE06"), LineStyle.LINE06);
        s_lineStyleNames[51] = new LineStyleInfo(Res.noXlt("LINE07"), LineStyle.LINE07);
        s_lineStyleNames[52] = new LineStyleInfo(Res.noXlt("LINE08"), LineStyle.LINE08);
        s_lineStyleNames[53] = new LineStyleInfo(Res.noXlt("LINE09"), LineStyle.LINE09);
        s_lineStyleNames[54] = new LineStyleInfo(Res.noXlt("LINE10"), LineStyle.LINE10);
        s_lineStyleNames[55] = new LineStyleInfo(Res.noXlt("LINE11"), LineStyle.LINE11);
        s_lineStyleNames[56] = new LineStyleInfo(Res.noXlt("LINE12"), LineStyle.LINE12);
        s_lineStyleNames[57] = new LineStyleInfo(Res.noXlt("LINE13"), LineStyle.LINE13);
        s_lineStyleNames[58] = new LineStyleInfo(Res.noXlt("LINE14"), LineStyle.LINE14);
        s_lineStyleNames[59] = new LineStyleInfo(Res.noXlt("LINE15"), LineStyle.LINE15);
        s_lineStyleNames[60] = new LineStyleInfo(Res.noXlt("LINE16"), LineStyle.LINE16);
        s_lineStyleNames[61] = new LineStyleInfo(Res.noXlt("LINE17"), LineStyle.LINE17);
        s_lineStyleNames[62] = new LineStyleInfo(Res.noXlt("LINE18"), LineStyle.LINE18);
        s_lineStyleNames[63] = new LineStyleInfo(Res.noXlt("LINE19"), LineStyle.LINE19);
        s_lineStyleNames[64] = new LineStyleInfo(Res.noXlt("LINE20"), LineStyle.LINE20);
        s_lineStyleNames[65] = new LineStyleInfo(Res.noXlt("LINE21"), LineStyle.LINE21);
        s_lineStyleNames[66] = new LineStyleInfo(Res.noXlt("LINE22"), LineStyle.LINE22);
        s_lineStyleNames[67] = new LineStyleInfo(Res.noXlt("LINE23"), LineStyle.LINE23);
        s_lineStyleNames[68] = new LineStyleInfo(Res.noXlt("LINE24"), LineStyle.LINE24);
        s_lineStyleNames[69] = new LineStyleInfo(Res.noXlt("LINE25"), LineStyle.LINE25);
    }
}
