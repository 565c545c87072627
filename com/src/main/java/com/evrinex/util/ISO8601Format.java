/*
 * Formats the current local time with a SimpleDateFormat pattern, by default an ISO 8601 date-time
 * without zone offset.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ISO8601Format {
    /**
     * Public and not final, so reassigning it changes what the no-argument getCurrentDateTime
     * returns.
     */
    public static String formatStr = SxRes.noXlt("yyyy-MM-dd'T'HH:mm:ss");

    public ISO8601Format() {
    }

    public static String getCurrentDateTime() {
        return getCurrentDateTime(formatStr);
    }

    public static String getCurrentDateTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }
}
