package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 *  This class creates and maintains number formatters for use in
 *  the viewer.  It maintains number formatters to reformat numbers
 *  in the US format, the original user locale
 *  format, and temporary number formatters for changing the number or
 *  digits to be displayed.  The basic two uses for this class are for
 *  temporarily using a different number of digits for formatting (eg. in
 *  coordinates), and for formatting just using the current locale format.
 */
public class MJNumberFormatter {

    /***************************************************************************
     * Member Variables
     ***************************************************************************
     */

    private boolean     m_bInitialized = false;
    /**
     * A null locale is replaced by the default locale in init, not at construction.
     */
    private Locale      m_currentLocale;        // if null, Locale.getDefault() is used
    private NumberFormat
                        m_numFmtUSDefault;
    private NumberFormat
                        m_numFmtCurrentDefault;
    private NumberFormat
                        m_numFmtCurrent;

    /**
     *  The decimal separator for US format.
     */
    protected char      m_us_decSeperator;
    /**
     *  The decimal separator for current locale format.
     */
    protected char      m_loc_decSeparator;
    /**
     *  The group separator for current locale format.
     */
    protected char      m_loc_grpSeparator;

    /***************************************************************************
     * Constructors and Initialization Functions
     ***************************************************************************
     */

    public MJNumberFormatter() {
        this((Locale)null);
    }

    public MJNumberFormatter( Locale currentLocale ) {

        // set member variables; the formatters are created later by init()
        m_currentLocale = currentLocale;
    }

    /**
     * Must run before formatting; the US formatter is used to parse input strings and only exists
     * after this.
     */
    public boolean init() {

        // The US format is fixed over the lifetime of the viewer
        m_numFmtUSDefault = NumberFormat.getInstance( Locale.US );
        if ( m_currentLocale == null )
            m_currentLocale = Locale.getDefault();
        m_numFmtCurrentDefault = NumberFormat.getInstance( m_currentLocale );
        // A separate copy so digit and grouping changes never alter the default formatter.
        m_numFmtCurrent = (NumberFormat) m_numFmtCurrentDefault.clone();

        // assign separators
        m_us_decSeperator = ((DecimalFormat)m_numFmtUSDefault).
        getDecimalFormatSymbols().getDecimalSeparator();
        m_loc_decSeparator = ((DecimalFormat)m_numFmtCurrentDefault).
        getDecimalFormatSymbols().getDecimalSeparator();
        m_loc_grpSeparator = ((DecimalFormat)m_numFmtCurrentDefault).
        getDecimalFormatSymbols().getGroupingSeparator();

        m_bInitialized = true;
        return true;
    }

    /**
     * Discards any digit or grouping changes made to the current formatter.
     */
    public boolean reset() {

        if ( m_bInitialized ) {
            // Copy in settigns from the local default Number format object
            // to the local current Number format object
            m_numFmtCurrent = (NumberFormat) m_numFmtCurrentDefault.clone();
        } else {
            init();
        }
        return true;
    }

    public void setNumDigits( int digits ) {
        // Just force the initialization if not already done
        if ( !m_bInitialized ) {
            init();
        }
        // Set the desired number of digits correctly...
        m_numFmtCurrent.setMaximumFractionDigits( digits );
        // Setting both to the same value forces exactly that many digits, padding with zeros.
        m_numFmtCurrent.setMinimumFractionDigits( digits );
    }

    public void setGroupingUsed( boolean bSet ) {
        // Just force the initialization if not already done
        if ( !m_bInitialized ) {
            init();
        }
        // Turn grouping on or off
        m_numFmtCurrent.setGroupingUsed(bSet);
    }


    /***************************************************************************
     * Formatting Functions
     ***************************************************************************
     */


    public String formatNum( double value, boolean bUseDefaultFormat )
    {
        NumberFormat    format;

        // Decide between which format to use
        if ( bUseDefaultFormat ) {
            format = m_numFmtCurrentDefault;
        } else {
            format = m_numFmtCurrent;
        }

        // Rounded first to the formatter's maximum digits, with half values rounded up as
        // Math.round does.
        double roundvalue = round( value, format );

        return format.format( roundvalue );
    }

    /**
     * The string must be in US notation; formatNum with a string before init fails, since the US
     * formatter is not yet created.
     */
    public String formatNum( String value, boolean bUseDefaultFormat ) {

        // Parse value string to the number with US format
        double dblValue = 0;
        try {
            // An unparsable string leaves the value at 0, so it is formatted as zero.
            dblValue = m_numFmtUSDefault.parse(value).doubleValue();
        } catch (ParseException e) {
        }

        // Decide which format to use
        NumberFormat format;
        if ( bUseDefaultFormat ) {
            format = m_numFmtCurrentDefault;
        } else {
            format = m_numFmtCurrent;
        }

        // Round the number to the nearest digit
        double roundvalue = round(dblValue,format);

        // format it
        return format.format(roundvalue);
    }


    /***************************************************************************
     * Other format handling functions specially for MapGuide viewer
     ***************************************************************************
     */

    /**
     *  This function formats a number.  It uses the current locale format,
     *  and chooses the precision from the value itself.
     */
    public String mgFormatNum( double dblNum ) {

        return mgFormatNum( dblNum, -1 );
    }


    /**
     *  This function formats a number.  It uses the current locale format,
     *  and takes the precision as the second parameter.
     */
    public String mgFormatNum( double dblNum, int numDigits ) {

        String      strABS;
        double      dblABS;

        // Reset
        reset();

        // Set the number of digits
        setNumDigits( numDigits >= 0 ? numDigits : MapViewerUtil.niceify(dblNum) );

        //  Round the value to the specified precision
        dblABS = round( dblNum, m_numFmtCurrent );

        strABS = m_numFmtCurrent.format( dblABS );
        return strABS;
    }

    /**
     *  This function converts a number represented in the current locale
     *  to a number in US notation.  This basically
     *  gets rid of group separators and changes all decimal separators to
     *  the US one.
     */
    public Number mgUnFormatNum( String strNum ) {

        int     indexOfSeparator;
        Double  numVal = null;
        String  strTemp = null;

        // remove separators
        for ( strTemp = strNum; (indexOfSeparator = strTemp.indexOf(m_loc_grpSeparator)) > -1 ; ) {
            strTemp = strTemp.substring(0,indexOfSeparator) + strTemp.substring(indexOfSeparator+1);
        }

        // change decimal separator
        strTemp = strTemp.replace( m_loc_decSeparator, m_us_decSeperator );

        try {
            numVal = new Double(strTemp);
        } catch ( NumberFormatException e ) {
            numVal = null;
        }
        return( numVal );
    }

    /***************************************************************************
     * Mathematical Utility Functions
     ***************************************************************************
     */

    public static double round( double val, int digits )
    {
        // Example: round(3.14159, 2) gives 314.159, then 314, then 3.14. Large values times the
        // shift can exceed the long range of Math.round.
        double shift = Math.pow(10,digits);
        double shifted = val * shift;
        shifted = Math.round(shifted);
        //shift left, by dividing
        return shifted/shift;
    }


    private static double round( double val, NumberFormat format )
    {
        return round( val, format.getMaximumFractionDigits() );
    }
}
