/*
 * Builds access-log lines in the NCSA common log layout for a servlet request: client address, two
 * dashes for identity and user, a bracketed local timestamp with zone offset, and the quoted
 * request line. fmtNCSAStr appends the status code and a dash for the byte count. A null request
 * falls back to a loopback address and a dash in place of the request line.
 */
package com.evrinex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class NCSAFormat {
    /**
     * Shared formatter used from static methods; SimpleDateFormat is not thread-safe, so every
     * use goes through formatDate, which synchronizes on it.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat(noXlt("dd/MMM/yyyy:HH:mm:ss"));
    private static final String SPACE_STR = noXlt(" ");
    private static final String QUOTE_STR = noXlt("\"");
    private static final String DASH_STR = noXlt("-");
    private static final String LEFTBRACKET_STR = noXlt("[");
    private static final String RIGHTBRACKET_STR = noXlt("]");
    private static final String URL_QUERY_SEPARATOR_STR = noXlt("?");

    private static String noXlt(String s) {
        return s;
    }

    private static String formatDate(Date d) {
        synchronized (df) {
            return df.format(d);
        }
    }

    public static String getTimeZoneOffsetStr() {
        String retval = "";
        Calendar cal = Calendar.getInstance();
        // Fields 15 and 16 are Calendar.ZONE_OFFSET and Calendar.DST_OFFSET, both in milliseconds.
        int offset = cal.get(15);
        int dstoff = cal.get(16);
        // Integer division keeps whole hours only, so UTC+5:30 gives 5 and then 500, while UTC+2
        // gives 200; a zone west of UTC gives a negative value.
        int tz = (offset + dstoff) / 3600000;
        retval = StringUtility.leftPad(tz * 100, '0', 5);
        return retval;
    }

    public static String fmtRequestNCSA(HttpServletRequest request) {
        if (request == null) {
            return fmtRequestNCSA();
        } else {
            String q = "";
            q = q + request.getRemoteAddr();
            q = q + " ";
            q = q + DASH_STR;
            q = q + " ";
            q = q + DASH_STR;
            q = q + " ";
            q = q + "[";
            q = q + formatDate(new Date());
            q = q + " ";
            q = q + getTimeZoneOffsetStr();
            q = q + "]";
            q = q + " ";
            q = q + "\"";
            q = q + request.getMethod();
            q = q + " ";
            q = q + request.getRequestURI();
            // The query string is added after a ? only when present, so a plain path gets no
            // separator.
            if (request.getQueryString() != null) {
                q = q + URL_QUERY_SEPARATOR_STR;
                q = q + request.getQueryString();
            }

            q = q + " ";
            q = q + request.getProtocol();
            q = q + "\"";
            return q;
        }
    }

    public static String fmtNCSAStr(HttpServletRequest request, int statusCode) {
        String obuf = "";
        obuf = fmtRequestNCSA(request);
        obuf = obuf + " ";
        obuf = obuf + statusCode;
        obuf = obuf + " ";
        obuf = obuf + "-";
        return obuf;
    }

    private static String fmtRequestNCSA() {
        // Reached only for null requests; this line ends with a dash and a space where the quoted
        // request line would be.
        String q = noXlt("127.0.0.1");
        q = q + " ";
        q = q + DASH_STR;
        q = q + " ";
        q = q + DASH_STR;
        q = q + " ";
        q = q + "[";
        q = q + formatDate(new Date());
        q = q + " ";
        q = q + getTimeZoneOffsetStr();
        q = q + "]";
        q = q + " ";
        q = q + "-";
        q = q + " ";
        return q;
    }
}
