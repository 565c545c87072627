package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.PolylineAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGLineAttr;

/**
 * Wraps a PolylineAttributes model for MGLineAttr, with the same locking and error conventions as
 * MGJFillAttr but with setters that also return success.
 */
class MGJLineAttr extends APIObject implements MGLineAttr
{
    /**
     * Transient, so after deserialization the reference is null and every method fails on the
     * lock.
     */
    private transient MGJMap m_map;

    // This constructor can only be instansiated from within this package.
    //
    MGJLineAttr(MGJMap container, PolylineAttributes model)
    {
        super((Object)model);
        m_map = container;
    }

    /**
    *   Return the PolylineAttributes.  If the original object is not
    *   a PolylineAttributes, null is returned.
    */
    private PolylineAttributes getSubject()
    {
        try {
            return (PolylineAttributes)getInternalObject();
        }
        catch(ClassCastException ex) {
            return null;
        }
    }

    /**
    * Returns the current color of the polyline attributes.
    * @see        com.evrinex.mgjava.MGLineAttr#setColor
    */
    public int getColor()
    {
        // Returned unchanged on an invalid subject; callers should check the error instead.
        int color = 1;

        synchronized (m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the current color of the polyline attributes.
                    //
                    color = m_map.returningColor(attr.getLineColor());
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                              0,
                                                              Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(color);
    }

    /**
    * Returns the style of the polyline attributes.
    * @see        com.evrinex.mgjava.MGLineAttr#setStyle
    */
    public String getStyle()
    {

        // Stays empty if the subject is invalid.
        String name   = Res.noXlt("");

        synchronized (m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the style of the polyline attributes.
                    //
                    name = PolylineAttributes.getLineStyleName(attr.getLineStyle());
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(name);
    }

    /**
    * Returns the width of the polyline attributes.
    * @see        com.evrinex.mgjava.MGLineAttr#setThickness
    */
    public int getThickness()
    {
        // Zero is returned on an invalid subject, which a caller cannot tell apart from a real
        // thickness of zero without checking the error.
        int thickness = 0;

        synchronized (m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {
                    // Returns the width of the polyline attributes.
                    //
                    thickness = attr.getLineThickness();
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(thickness);
    }

    /**
    * Sets the color to use by the polyline attributes.
    *
    * @param  color The color used by the polyline. Values outside the map's
    *               color range set an illegal-argument error.
    * @see        com.evrinex.mgjava.MGLineAttr#getColor
    */
    public boolean setColor(int color)
    {
        // True only when the color was actually stored; every error path leaves it false.
        boolean bChanged = false;

        synchronized(m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {

                    // Verify the map is not busy.
                    //
                    if (m_map.isViewerBusy()) {
                        m_map.setError(m_map.getBusyError());
                    }
                    else {
                        // Verifiy that the color value is in range.
                        //
                        if (m_map.verifyColorRange(color) == false) {
                            m_map.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                        else {
                            // Sets the color used by the polyline attributes.
                            //
                            attr.setLineColor(m_map.settingColor(color));
                            bChanged = true;
                        }
                    }
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(bChanged);
    }

    /**
    * Sets the style used by the polyline attributes.
    * @param  strName Name of the style of the line attribute. Names not
    *              recognized by PolylineAttributes set an illegal-argument error.
    * @see        com.evrinex.mgjava.MGLineAttr#getStyle
    */
    public boolean setStyle(String strName)
    {
        boolean bChanged = false;

        synchronized(m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {
                    // Verify the map is not busy.
                    //
                    if (m_map.isViewerBusy()) {
                        m_map.setError(m_map.getBusyError());
                    }
                    else {
                        // Set optimistically and cleared below if the name does not parse, so
                        // every error path returns false.
                        bChanged              = true;
                        // A one-element array serves as an out-parameter, letting getLineStyle
                        // return both success and the parsed style.
                        LineStyle[] styleArray = new LineStyle[1];
                        // Preset to NONE so the slot holds a defined value even if the parse does
                        // not fill it.
                        styleArray[0]         = LineStyle.NONE;

                        // Sets the style used by the polyline attributes.
                        //
                        if (PolylineAttributes.getLineStyle(strName, styleArray) == true) {
                            attr.setLineStyle(styleArray[0]);
                        }
                        else {
                           bChanged = false;
                           m_map.setError(new MGAPIErrorException(-3,
                                                                         1,
                                                                         Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(bChanged);
    }

    /**
    * Sets the width used by the polyline attributes.
    *
    * @param  thickness Width of the line attribute. Values rejected by the
    *              map's thickness check set an illegal-argument error.
    * @see        com.evrinex.mgjava.MGLineAttr#getThickness
    */
    public boolean setThickness(int thickness)
    {
        boolean bChanged = false;

        synchronized(m_map.m_apiLock) {
            m_map.resetError();

            try {
                PolylineAttributes attr = getSubject();
                if (attr != null) {

                    // Verify the map is not busy.
                    //
                    if (m_map.isViewerBusy()) {
                        m_map.setError(m_map.getBusyError());
                    }
                    else {
                        // Verify the thickness is within limits.
                        //
                        if (m_map.verifyThickness(thickness) == false) {
                            m_map.setError(new MGAPIErrorException(-3,
                                                                      1,
                                                                      Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                        else {
                            // Sets the width used by the polyline attributes.
                            //
                            attr.setLineThickness(thickness);
                            bChanged = true;
                        }
                    }
                }
                else {
                    m_map.setError(new MGAPIErrorException(-6,
                                                                 0,
                                                                 Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            }
            finally {
                m_map.checkError();
            }
        }

        return(bChanged);
    }
}
