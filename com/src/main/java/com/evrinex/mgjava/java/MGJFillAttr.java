package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.PolygonAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGFillAttr;

/**
 * Wraps a PolygonAttributes model for the public MGFillAttr interface; every accessor locks on the
 * parent map's API lock and reports failures through the parent's error state instead of throwing
 * directly.
 */
class MGJFillAttr extends APIObject implements MGFillAttr
{
    /**
     * Transient, so a deserialized instance has no parent and every method would fail on the lock
     * before doing any work.
     */
    private transient MGJMap m_parent;


    // This constructor can only be instansiated from within this package.
    //
    MGJFillAttr(MGJMap container, PolygonAttributes model)
    {
        // The model is stored as a plain Object; getSubject recovers the typed view and yields
        // null if it was some other type.
        super((Object)model);
        m_parent = container;
    }


    /**
    *   Return the PolygonAttributes.  If the original object is not
    *   a PolygonAttributes, null is returned.
    */
    private PolygonAttributes getSubject()
    {
        try {
            // A wrong model type is turned into null so callers report the invalid-object error
            // rather than letting the cast exception escape.
            return (PolygonAttributes)getInternalObject();
        }
        catch(ClassCastException ex) {
            return null;
        }
    }


    /**
    * Returns the color used to fill the background of the polygon.
    * @see       com.evrinex.mgjava.MGFillAttr#setBackColor
    */
    public int getBackColor()
    {
        // Returned unchanged when the subject is invalid, so callers must rely on the error
        // reported by checkError, not on this value.
        int color = 1;

        // All getters and setters share the map's API lock, so reads never interleave with a
        // setter on the same map.
        synchronized(m_parent.m_apiLock) {
            // The error is cleared first so that checkError in the finally block reports only what
            // this call produced.
            m_parent.resetError();

            try {
                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the color used to fill the background of the polygon.
                    //
                    color = m_parent.returningColor(attr.getBkColor());
                }
                else {
                    // Error code -6 marks an invalid object; the setters use -3 for an illegal
                    // argument, and callers may tell the two apart.
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                // Runs even if the model throws, so an error recorded before the exception is
                // still reported.
                m_parent.checkError();
            }
        }

        return(color);
    }

    /**
    * Returns the mode used to display the background of the polygon. The possible
    * values are 'Transparent' and 'Opaque'; an empty string is returned for any
    * other mode.
    * @see       com.evrinex.mgjava.MGFillAttr#setBackMode
    */
    public String getBackMode()
    {
        // Stays empty when the subject is invalid, the same value returned for an unrecognized
        // mode.
        String mode = "";

        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the mode used to display the background of the polygon.
                    // The possible values are 'Transparent' and 'Opaque.'
                    //
                    BkMode bkMode = attr.getBkMode();
                    // Only these two modes have names; setBackMode accepts the same two words
                    // ignoring case, so a value read here can always be written back.
                    if (bkMode == BkMode.TRANSPARENT) {
                        mode = Res.noXlt("Transparent");
                    }
                    else if (bkMode == BkMode.OPAQUE) {
                        mode = Res.noXlt("Opaque");
                    }
                    else {
                        mode = Res.noXlt("");
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }

        return(mode);
    }

    /**
    * Returns the color used to fill the polygon.
    * @see       com.evrinex.mgjava.MGFillAttr#setColor
    */
    public int getColor()
    {
        int color = 1;

        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the color used to fill the polygon.
                    //
                    color = m_parent.returningColor(attr.getFillColor());
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }

        return(color);
    }

    /**
    * Return the type of hatching used to fill the polygon.  The possible
    * values are 'Horizontal,' 'Vertical,' 'Diagonal45,' 'Diagonal135,'
    * 'Cross,' and 'DiagonalCross'; an empty string is returned for any
    * other pattern.
    * @see       com.evrinex.mgjava.MGFillAttr#setHatchPattern
    */
    public String getHatchPattern()
    {
        // Empty on an invalid subject and on any fill pattern outside 1 to 6.
        String pattern = "";

        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // Map the numeric fill pattern to its name.
                    //
                    int fillPattern = attr.getFillPattern();

                    // The numbers 1 to 6 must match the ones setHatchPattern writes; for example
                    // "Cross" is stored as 5 and read back as "Cross".
                    if (fillPattern == 1) {
                        pattern = Res.noXlt("Horizontal");
                    }
                    else if (fillPattern == 2) {
                        pattern = Res.noXlt("Vertical");
                    }
                    else if (fillPattern == 3) {
                        pattern = Res.noXlt("Diagonal45");
                    }
                    else if (fillPattern == 4) {
                        pattern = Res.noXlt("Diagonal135");
                    }
                    else if (fillPattern == 5) {
                        pattern = Res.noXlt("Cross");
                    }
                    else if (fillPattern == 6) {
                        pattern = Res.noXlt("DiagonalCross");
                    }
                    else {
                        pattern = Res.noXlt("");
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                             0,
                                                             Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }

        return(pattern);
    }

    /**
    * Returns the name of the style used to fill the polygon.
    * @see       com.evrinex.mgjava.MGFillAttr#setStyle
    */
    public String getStyle()
    {

        // Stays empty if the subject is invalid; otherwise the model's style name is returned as
        // is.
        String str = "";

        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the name of the style used to fill the polygon.
                    //
                    str = attr.getFillStyleName();
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }

        return(str);
    }

    /**
    * Sets the color to use to fill the background of the polygon.
    *
    * @param  color The color used to fill the background of the polygon.
    *         Values outside the map's color range set an illegal-argument error.
    * @see       com.evrinex.mgjava.MGFillAttr#getBackColor
    */
    public void setBackColor(int color)
    {
        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                boolean bChanged = false;

                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    // A busy viewer rejects every change, checked before the argument so the busy
                    // error wins over a bad value.
                    if (m_parent.isViewerBusy()) {
                        m_parent.setError(m_parent.getBusyError());
                    }
                    else {
                        // The range check takes the caller's value before settingColor converts
                        // it, so the range is in the caller's color units.
                        if (m_parent.verifyColorRange(color) == false) {
                            m_parent.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                        else {
                            // Sets the color to use to fill the background of the polygon.
                            //
                            attr.setBkColor(m_parent.settingColor(color));
                            // Never read afterwards; unlike the line setters, this method returns
                            // nothing, so success is visible only through the error state.
                            bChanged = true;
                        }
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }
    }

    /**
    * Sets the mode to use to fill the background of the polygon.
    * @param  mode String specifying the fill mode.  Possible values are
    *                   'transparent' and 'opaque' (case is ignored).
    * @see       com.evrinex.mgjava.MGFillAttr#getBackMode
    */
    public void setBackMode(String mode)
    {
        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                boolean bChanged = false;

                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    if (m_parent.isViewerBusy()) {
                        m_parent.setError(m_parent.getBusyError());
                    }
                    else {
                        // Matching ignores case, so "OPAQUE" and "opaque" both work; a null mode
                        // throws NullPointerException here, inside the lock.
                        if (mode.equalsIgnoreCase(Res.noXlt("Transparent"))) {
                            // Sets the mode to use to fill the background of the polygon.
                            //
                            attr.setBkMode(BkMode.TRANSPARENT);
                            bChanged = true;
                        }
                        else if (mode.equalsIgnoreCase(Res.noXlt("Opaque"))) {
                            attr.setBkMode(BkMode.OPAQUE);
                            bChanged = true;
                        }
                        else {
                            m_parent.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }
    }

    /**
    * Sets the color to use to fill the polygon.
    *
    * @param  color The color used to fill the polygon.
    * @see       com.evrinex.mgjava.MGFillAttr#getColor
    */
    public void setColor(int color)
    {
        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                boolean bChanged = false;

                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    if (m_parent.isViewerBusy()) {
                        m_parent.setError(m_parent.getBusyError());
                    }
                    else {
                        if (m_parent.verifyColorRange(color) == false) {
                            m_parent.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                        else {
                            // Sets the color to use to fill the polygon.
                            //
                            attr.setFillColor(m_parent.settingColor(color));
                            bChanged = true;
                        }
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }
    }

    /**
    * Sets the type of hatching used to fill the polygon.
    *
    * @param  pattern String specifying the hatch pattern.  Possible values
    *            are 'Horizontal,' 'Vertical,' 'Diagonal45,' 'Diagonal135,'
    *            'Cross,' and 'DiagonalCross' (case is ignored).  Any other
    *            value sets an illegal-argument error.
    * @see       com.evrinex.mgjava.MGFillAttr#getHatchPattern
    */
    public void setHatchPattern(String pattern)
    {
        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                boolean bChanged = false;

                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    if (m_parent.isViewerBusy()) {
                        m_parent.setError(m_parent.getBusyError());
                    }
                    else {
                        // Each name maps to the same number getHatchPattern decodes; a null
                        // pattern throws NullPointerException here.
                        if (pattern.equalsIgnoreCase(Res.noXlt("Horizontal"))) {
                            // Sets the type of hatching used to fill the polygon.
                            //
                            attr.setFillPattern(1);
                            bChanged = true;
                        }
                        else if (pattern.equalsIgnoreCase(Res.noXlt("Vertical"))) {
                            attr.setFillPattern(2);
                            bChanged = true;
                        }
                        else if (pattern.equalsIgnoreCase(Res.noXlt("Diagonal45"))) {
                            attr.setFillPattern(3);
                            bChanged = true;
                        }
                        else if (pattern.equalsIgnoreCase(Res.noXlt("Diagonal135"))) {
                            attr.setFillPattern(4);
                            bChanged = true;
                        }
                        else if (pattern.equalsIgnoreCase(Res.noXlt("Cross"))) {
                            attr.setFillPattern(5);
                            bChanged = true;
                        }
                        else if (pattern.equalsIgnoreCase(Res.noXlt("DiagonalCross"))) {
                            attr.setFillPattern(6);
                            bChanged = true;
                        }
                        else {
                            m_parent.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }
    }

    /**
    * Sets the name of the style used to fill the polygon.
    * @param  str Style of the fill attribute.  If the style cannot be set,
    *         an illegal-argument error is set.
    * @see       com.evrinex.mgjava.MGFillAttr#getStyle
    */
    public void setStyle(String str)
    {
        synchronized(m_parent.m_apiLock) {
            m_parent.resetError();

            try {
                boolean bChanged = false;

                PolygonAttributes attr = getSubject();
                if (attr != null) {
                    if (m_parent.isViewerBusy()) {
                        m_parent.setError(m_parent.getBusyError());
                    }
                    else {
                        // Sets the name of the style used to fill the polygon.
                        //
                        bChanged = attr.setFillStyleName(str);
                        if (bChanged == false) {
                            m_parent.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
                else {
                    m_parent.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_parent.checkError();
            }
        }
    }
}
