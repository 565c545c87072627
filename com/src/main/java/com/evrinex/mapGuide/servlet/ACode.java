package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Manages evaluation and permanent activation codes (a-code).
 */
public class ACode
{	
/// Member variables    

/// Activation code  
private String m_aCode = null;
/// Current calendar object
private Calendar m_calendar = null;
/// Locale
private Locale m_locale = null;
/// Format for date displays in the activation code
private SimpleDateFormat m_formatter = null;

/// String added to the end of evaluation codes to facilitate length checks.
private static final String ACODE_SUFFIX = SxRes.noXlt(":2DE989D");

public ACode(String aCode)
{
	m_aCode = aCode;
	// Locale.US is fixed so codes format and parse the same way whatever the server's default
	// locale is.
	m_locale = Locale.US;
	
	// Create a formatter for our date format.
    m_formatter = new SimpleDateFormat(SxRes.noXlt("MM/dd/yy"), m_locale);
    // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
    // into a later date.
    m_formatter.setLenient( false );
     
    m_calendar = Calendar.getInstance(m_locale);
}

/**	Determines if an activation code is valid.
	@return If valid, the activation code; if not valid, null.
*/
public String validateAcode()
{
    // A missing code is never rejected; it gets a new evaluation code instead.
    if (m_aCode == null)
    {
		// treat null as a valid eval, so start a valid eval
		return getEvalAcode();
    }

    // A date in MM/dd/yy form is exactly 8 characters, so only longer codes (date plus suffix)
    // count as evaluation codes.
    if (m_aCode.length() > 8)
    {
		return validateEvalDate();
    }
    else
    {
        // probably a perm activation code
	    return validatePermAcode();
    }
}

private String validatePermAcode()
{
	// perm activation codes are alphanumeric only, so try to parse it.
	int len = m_aCode.length();
	for (int i =0; i < len; i++)
	{
		char c = m_aCode.charAt(i);
		// Accepts Unicode letters and digits, not just ASCII. An empty code has nothing to reject
		// and is returned as is.
		if (! Character.isLetterOrDigit(c))
		{
			return null;	// bad character	
		}
	}
	// if it didn't bomb, return original argument	
	return m_aCode;
}

private String validateEvalDate()
{
	Date expDate = getDate(m_aCode);
	if (expDate == null) return null;	// invalid format

	// The parsed date is midnight at the start of that day, so a code fails during its own expiry
	// day.
	if (expDate.before(m_calendar.getTime())) return null;	// expired
	
	return m_aCode;
}

/**
 * Adds 30 days to the calendar date and returns an evaluation activation code.
 * @return Evaluation activation code.
 */
public String getEvalAcode() 
{
	// Moves m_calendar itself forward, so a second call gives 60 days out, and later expiry checks
	// use the shifted time.
	return getEvalDate() + ACODE_SUFFIX;
}
    
/**
 * Our calendar object.
 * @return Calendar object.
 */
private Calendar getCalendar()
{
	if (m_calendar == null)
	{
	}		
	return m_calendar;
}

/**
 * Gets the date from the calendar to make an activation code.
 * @return Date in the form MM/dd/yy.
 */
private String getEvalDate() 
{
	// Add 30 days to the calendars date.
	m_calendar.add(m_calendar.DATE, 30);
	Date expDate = m_calendar.getTime();
	return m_formatter.format(expDate);
}

/** Try to parse out a date from a string
@param dateStr String representation of a date
@return null if can't parse
*/
private Date getDate(String dateStr)
{
    Date date = null;
    try
    {
        // Parsing stops after the date, so the trailing suffix is ignored. "yy" resolves to within
        // 80 years before and 20 after now.
        date = m_formatter.parse(dateStr);
    }
    catch (ParseException e)
    {
        return null;
    }
    
    return date;
}

}
