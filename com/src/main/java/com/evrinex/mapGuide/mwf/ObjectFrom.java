/*
 * Lists the kinds of object source as constants, each carrying an integer code from 0 to 6; find
 * returns the constant for a given code.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ObjectFrom extends com.evrinex.util.Enum
{
    public static final ObjectFrom NO_SOURCE = new ObjectFrom(0);
    public static final ObjectFrom OLEDB = new ObjectFrom(1);
    public static final ObjectFrom SDP = new ObjectFrom(2);
    public static final ObjectFrom RASTER_IMAGE_FILE = new ObjectFrom(3);
    public static final ObjectFrom VISIONTHEME = new ObjectFrom(4);
    public static final ObjectFrom DWG = new ObjectFrom(5);
    public static final ObjectFrom DWF = new ObjectFrom(6);

    /**
     * find searches only this array, so a new constant must be added here too, or looking up its
     * code raises EnumNotFoundException.
     */
    private static ObjectFrom[] m_enums = {NO_SOURCE, OLEDB, SDP, RASTER_IMAGE_FILE, VISIONTHEME, DWG, DWF};

    /**
     * The constructor is private, so these seven constants are the only instances, and callers can
     * compare them by identity.
     */
    private ObjectFrom(int code)
        { super(code); }

    public static ObjectFrom find(int value)  throws EnumNotFoundException
        { return (ObjectFrom) find(m_enums, value); }
}
