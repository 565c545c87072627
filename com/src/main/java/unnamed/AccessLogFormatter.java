package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Class which contains helper methods to format logging
 * at the completion of an HTTP request.
 *
 */
public class AccessLogFormatter {
	/**
	 * HH is the 24-hour clock, so 1 pm and 1 am print differently.
	 * SimpleDateFormat is shared by all threads; formatting here synchronizes on it.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(literal("dd/MMM/yyyy:HH:mm:ss"));

	// Constants for the log entry format. See comments in formatLogEntry for
	// details on NCSA logging.
	public static final String SEPARATOR = literal(" ");
	public static final String QUOTE = literal("\"");
	public static final String DASH = literal("-");
	public static final String OPEN_BRACKET = literal("[");
	public static final String CLOSE_BRACKET = literal("]");
	public static final String QUESTION_MARK = literal("?");

	/**
	 * Current timezone offset in whole hours times 100, padded with '0'.
	 */
	public static String currentTimezoneOffset() {
		Calendar cal = Calendar.getInstance();
		int rawOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		// Integer division drops any part of an hour, so +5:30 becomes 5 and prints as 500.
		int offset = rawOffset / 3600000;
		int padded = offset * 100;
		// 5 characters fit a sign and four digits; for example -5 hours gives -500, padded to five
		// characters.
		return (TextUtil.padNumber(padded, (char) '0', 5));
	}

	/**
	 * Formats a log entry, based on the HttpServletRequest.
	 */
	public static String formatLogEntry(HttpServletRequest req) {
		// NCSA common log format:
		// remotehost rfc931 authuser [date] "request" status bytes 
		// NOTE: the rfc931 is not properly returned via javax.servlet.http.Http*
		// so we always send a "-"
		// 
		// the "status" and the "bytes" appear at the completion of the request, 
		// so we send the entry in two chunks.
		if (req == null) {
			// With no request, a fixed entry is logged with the loopback address as the client.
			return (formatUnknownClientEntry());
		}
		StringBuffer sb = new StringBuffer();
		sb.append(req.getRemoteAddr());  // remotehost
		sb.append(SEPARATOR);
		sb.append(DASH);             // rfc931 - see NOTE above!
		sb.append(SEPARATOR);
		sb.append(DASH);             // authuser
		sb.append(SEPARATOR);
		sb.append(OPEN_BRACKET);
		sb.append(formatCurrentDate());   // [date]
		sb.append(SEPARATOR);
		sb.append(currentTimezoneOffset());  // timezone
		sb.append(CLOSE_BRACKET);
		sb.append(SEPARATOR);
		sb.append(QUOTE);            // "request" 
		sb.append(req.getMethod());
		sb.append(SEPARATOR);
		sb.append(req.getRequestURI());
		String qs = req.getQueryString();
		if (qs != null) {
			sb.append(QUESTION_MARK);
			// The query string is read a second time rather than using qs.
			sb.append(req.getQueryString());
		}
		sb.append(SEPARATOR);
		sb.append(req.getProtocol());
		sb.append(QUOTE);
		// rest handled by formatLogEntryWithBytes
		return (sb.toString());
	}

	public static String formatLogEntryWithBytes(HttpServletRequest req, int statusCode) {
		String header = formatLogEntry(req);
		StringBuffer sb = new StringBuffer(header);
		sb.append(SEPARATOR);

		// The status follows the request; the byte count is not known, so a dash stands for it.
		sb.append(statusCode);
		sb.append(SEPARATOR);
		sb.append(DASH); // bytes
		return (sb.toString());
	}

	/**
	 * Log entry used when there is no request.
	 */
	private static String formatUnknownClientEntry() {

		StringBuffer sb = new StringBuffer();
		// loopback address
		sb.append(literal("127.0.0.1"));

		sb.append(SEPARATOR);
		sb.append(DASH);             // rfc931 - see NOTE above!
		sb.append(SEPARATOR);
		sb.append(DASH);             // authuser
		sb.append(SEPARATOR);
		sb.append(OPEN_BRACKET);
		sb.append(formatCurrentDate());   // [date]
		sb.append(SEPARATOR);
		sb.append(currentTimezoneOffset());  // timezone
		sb.append(CLOSE_BRACKET);
		sb.append(SEPARATOR);
		sb.append(DASH);
		sb.append(SEPARATOR);
		return (sb.toString());
	}
	private static String formatCurrentDate() {
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}
	private static String literal(String str) {
		return str;
	}
}
