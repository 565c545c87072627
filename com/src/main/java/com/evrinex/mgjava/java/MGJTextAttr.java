/*
 * Wraps a TextAttributes model object behind the MGTextAttr API and converts between the API's
 * integer codes, plain strings and doubles and the model's enums, font calls and float values.
 * Each public method locks on the owning map's API lock, clears the map's error state, does its
 * work, records any failure with setError on the map, and calls checkError in a finally block. On
 * failure it returns a default value. Getters only need the wrapped object to be a TextAttributes.
 * Setters also refuse to act while the viewer is busy, unless these attributes are used in
 * printing, and they check their arguments with the private range and unit helpers.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.TextAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGTextAttr;

/**
 * Holds no attribute state of its own. Every read and write goes to the TextAttributes held by
 * APIObject, and all locking and error reporting goes through the parent map.
 */
public class MGJTextAttr extends APIObject implements MGTextAttr 
{	
    /**
     * The owning map, used for its lock, its error slot, its busy check and its colour
     * conversions. Because it is transient, it is left out when the object is serialized.
     */
    private transient MGJMap m_parent;
	
	/**
	 * Returns a new MGJTextAttr with the passed in subject and parent.
	 * @param parent the parent.
	 * @param  subject  the text attributes to be wrapped by the returned MGJTextAttr
	 */
    MGJTextAttr(MGJMap parent, TextAttributes subject)
	{
	    // The wrapped object is stored by APIObject and read back through getInternalObject in
	    // getSubject.
	    super(subject);
	    m_parent = parent;
	}

	/**
	 * Gets the subject which is of type TextAttributes
	 */
    private TextAttributes getSubject()
	{
		try
		{
			// The cast is checked on every call, so the subject is never cached here.
			return (TextAttributes)(getInternalObject());
		}
		catch(ClassCastException e)
		{
			// A wrapped object of the wrong type is treated the same way as a missing one. Each
			// caller sees null and records the invalid-object error (-6).
			return null;
		}
	}

    /**
     * returns the back ground color.
     */
    public int getBackColor()
	{
		// Holding the map's API lock keeps the reset, the work and the check together, so another
		// call on the same map cannot overwrite the error slot partway through.
		synchronized(m_parent.m_apiLock)
		{
			// Clearing the error first means checkError only sees a failure from this call.
			m_parent.resetError();	
				
			// If the subject is missing, 1 is returned. That is the lowest value isValidColor
			// accepts.
			int color = 1;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    // The model's colour goes through the map's returningColor conversion, which
                    // is the reverse of the settingColor step used by setBackColor and setColor.
                    color = m_parent.returningColor(subject
                        .getBackgroundColor());
                } else {
                    // The -6 code with the invalid-object message is the standard error for a
                    // missing or wrongly typed subject throughout this class.
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                // Because this sits in finally, it runs on the normal path, the error path, and
                // when a subject call throws.
                m_parent.checkError();
            }
            // The return comes after checkError, so a caller gets the default value only if
            // checkError lets the call finish.
            return color;
        }
    }

    /**
     * returns the back ground mode: 0 transparent, 1 opaque, 2 ghosted.
     */
    public int getBackMode() {
        // Maps the model's BkMode onto the codes documented above. If the subject is missing, 0
        // (transparent) is returned.
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            int mode = 0;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    BkMode bkMode = subject.getBackgroundMode();
                    if (bkMode == BkMode.TRANSPARENT) {
                        mode = 0;
                    } else if (bkMode == BkMode.OPAQUE) {
                        mode = 1;
                    } else {
                        // Any value other than TRANSPARENT or OPAQUE becomes 2, including a null
                        // mode. For example, GHOSTED gives 2.
                        mode = 2;
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return mode;
        }
    }

    /**
     * gets the color
     */
    public int getColor() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // This uses the same default and the same colour conversion as getBackColor, but
            // applies them to the text colour.
            int color = 1;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    color = m_parent.returningColor(subject.getColor());
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return color;
        }
    }

    /**
     * returns the font name
     */
    public String getFontName() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // If the subject is missing, the empty string is returned rather than null. The font
            // name from the model is passed through unchanged.
            String name = "";

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    name = subject.getFont();
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return name;
        }
    }

    /**
     * returns a collection of font names
     */
    public MGCollection getFontNames() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The collection stays null when the subject is missing, so a caller must test for
            // null before using it.
            MGCollection col = null;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    // create a collection
                    String[] names = subject.getFonts();
                    // The font names are copied one by one, in the model's order, into a fresh
                    // MGJCollection. Later changes to the collection do not touch the model's
                    // array.
                    col = new MGJCollection();
                    for (int i = 0; i < names.length; i++) {
                        ((MGJCollection) col).add(names[i]);
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return col;
        }
    }

    /**
     * returns the current font style
     */
    public String getFontStyle() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // Like getFontName, this returns an empty string when the subject is missing. It also
            // turns a null style from the model into an empty string.
            String name = "";

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    name = subject.getFontStyle();
                    if (name == null) {
                        name = "";
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return name;
        }
    }

    /**
     * gets the font styles for the given font
     */
    public MGCollection getFontStyles(String fontName) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // There are two ways to get a null result: a null font name, or a missing subject.
            MGCollection col = null;

            // A null font name returns straight away without setting an error. The finally block
            // still runs checkError, which then sees only the cleared state.
            try {
                // no font name given
                if(fontName == null)
                return col;

                // check the object
                TextAttributes subject = getSubject();
                if (subject != null) {
                    // create a collection
                    String[] names = subject.getFontStyles(fontName);
                    // Each style that the model lists for the given font is copied into a new
                    // collection, in order.
                    col = new MGJCollection();
                    for (int i = 0; i < names.length; i++) {
                        ((MGJCollection) col).add(names[i]);
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return col;
        }
    }

    /**
     * get the height specifiying the unit.
     */
    public double getHeight(String unitString) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // If the subject is missing or the unit is rejected, 0.0 is returned. A positive
            // height can never be 0.0, because setHeight rejects heights of zero or less.
            double height = 0.0;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    // check the unitString
                    if (!isValidUnitString(unitString)) {
                        // An unknown unit, such as "mm", gives the illegal-argument error -3 with
                        // second code 1, and the model is never asked.
                        m_parent
                            .setError(new MGAPIErrorException(-3,
                                1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // The unit string is passed to the model exactly as the caller gave it.
                        // The check is case-insensitive, so "KM" reaches the model as "KM".
                        height = subject.getHeight(unitString);
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return height;
        }
    }

    /**
     * gets the horizontal alignment: 0 left, 1 center, 2 right.
     */
    public int getHorizAlign() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // If the subject is missing, 0 (left) is returned.
            int align = 0;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    HorizontalTextAlignment halign = subject
                        .getHorizontalAlignment();
                    if (halign == HorizontalTextAlignment.LEFT) {
                        align = 0;
                    } else if (halign == HorizontalTextAlignment.CENTER) {
                        align = 1;
                    } else {
                        // Anything other than LEFT or CENTER, such as RIGHT, becomes 2.
                        align = 2;
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return align;
        }
    }

    /**
     * returns the rotation
     */
    public double getRotation() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The model's rotation is widened to double with no range check on the way out.
            double rotation = 0;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    rotation = subject.getRotation();
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return rotation;
        }
    }

    /**
     * returns the vertical alignment: 0 bottom, 1 baseline, 2 halfline,
     * 3 capline, 4 top.
     */
    public int getVertAlign() {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // If the subject is missing, 0 (bottom) is returned.
            int align = 0;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    VerticalTextAlignment valign = subject
                        .getVerticalAlignment();
                    if (valign == VerticalTextAlignment.BOTTOM) {
                        align = 0;
                    } else if (valign == VerticalTextAlignment.BASELINE) {
                        align = 1;
                    } else if (valign == VerticalTextAlignment.HALFLINE) {
                        align = 2;
                    } else if (valign == VerticalTextAlignment.CAPLINE) {
                        align = 3;
                    } else {
                        // TOP, and any value not matched above, both give 4.
                        align = 4;
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return align;
        }
    }

    /**
     * sets the back ground color
     */
    public boolean setBackColor(int color) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The setters return false unless the model was actually changed.
            boolean ok = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    // While the viewer is busy, changes are blocked with the map's busy error.
                    // Attributes used in printing can still be changed even then.
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the color
                        if (!isValidColor(color)) {
                            // Colours outside 1..256 are rejected. For example, 0 and 257 both
                            // fail, while 256 passes.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // The API colour is turned into the model's form by settingColor
                            // before it is stored.
                            subject.setBackgroundColor(m_parent
                                .settingColor(color));
                            ok = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return ok;
        }
    }

    /**
     * sets the back ground mode
     */
    public boolean setBackMode(int mode) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            boolean ok = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the mode
                        if (mode < 0
                            || mode > 2) {
                            // Only 0, 1 and 2 are accepted. For example, 3 gives error -3 with
                            // second code 1.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the mode
                            if (mode == 0) {
                                // Each code is the inverse of getBackMode: 0 sets TRANSPARENT, 1
                                // sets OPAQUE and 2 sets GHOSTED.
                                subject.setBackgroundMode(BkMode.TRANSPARENT);
                            } else if (mode == 1) {
                                subject.setBackgroundMode(BkMode.OPAQUE);
                            } else {
                                subject.setBackgroundMode(BkMode.GHOSTED);
                            }
                            ok = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return ok;
        }
    }

    /**
     * sets the color
     */
    public boolean setColor(int color) {
        // This follows the same busy, range and conversion steps as setBackColor, but writes the
        // text colour.
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            boolean ok = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the color
                        if (!isValidColor(color)) {
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the color
                            subject.setColor(m_parent.settingColor(color));
                            ok = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return ok;
        }
    }

    /**
     * sets the font name
     */
    public boolean setFontName(String fontName) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // There are two ways a font name can fail: it is null, or the model's setFont rejects
            // it. Both give the same illegal-argument error.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the font name
                        if (fontName == null) {
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the font
                            if (subject.setFont(fontName)) {
                                status = true;
                            } else {
                                // The model's setFont reports an unusable name by returning false.
                                // That becomes an illegal-argument error, and the status stays
                                // false.
                                m_parent
                                    .setError(new MGAPIErrorException(-3,
                                        1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                            }
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    /**
     * sets the font style
     */
    public boolean setFontStyle(String style) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // Font styles are checked the same way as font names. A null style is rejected before
            // the model is asked, and the model's false result counts as an illegal argument.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the style
                        if (style == null) {
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the style
                            if (subject.setFontStyle(style)) {
                                status = true;
                            } else {
                                // A style that the model's setFontStyle turns down is reported
                                // with the same error as a null style.
                                m_parent
                                    .setError(new MGAPIErrorException(-3,
                                        1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                            }
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    /**
     * sets the height specifying the unit string
     */
    public boolean setHeight(double height, String unitString) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The checks run in order: busy, then height, then unit. Only the first failure is
            // recorded.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {

                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the height
                        if (height <= 0) {
                            // Heights of zero or less are rejected with second code 1. For
                            // example, -2.5 and 0 fail, while 0.1 passes.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // check the unitString
                            if (!isValidUnitString(unitString)) {
                                // A bad unit is reported with second code 2 instead of 1, so it
                                // can be told apart from a bad height.
                                m_parent
                                    .setError(new MGAPIErrorException(-3,
                                        2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                            } else {
                                // The height is narrowed to float before it is stored. For
                                // example, 12.3 is kept only to float precision.
                                subject.setHeight((float) height, unitString);
                                status = true;
                            }
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    /**
     * sets the horizontal alignment
     */
    public boolean setHorizAlign(int align) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The accepted codes 0..2 match the codes that getHorizAlign returns.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the alignment
                        if ((align < 0)
                            || (align > 2)) {
                            // Values outside 0..2, such as -1 or 3, give the illegal-argument
                            // error, and the alignment is left as it was.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the alignment
                            if (align == 0) {
                                subject
                                    .setHorizontalAlignment(HorizontalTextAlignment.LEFT);
                            } else if (align == 1) {
                                subject
                                    .setHorizontalAlignment(HorizontalTextAlignment.CENTER);
                            } else {
                                subject
                                    .setHorizontalAlignment(HorizontalTextAlignment.RIGHT);
                            }

                            // The status is only set after one of the three alignments has been
                            // written.
                            status = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    /**
     * set the rotation.
     */
    public boolean setRotation(double rotation) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The rotation is range-checked by isValidRotation and then stored as a float.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the rotation
                        if (!isValidRotation(rotation)) {
                            // Values outside -360..360, such as 450, are rejected. NaN fails both
                            // comparisons in isValidRotation, so it is rejected too.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the rotation
                            subject.setRotation((float) rotation);
                            // Success is reported after the value has been narrowed to float and
                            // written to the model.
                            status = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    /**
     * sets the vertical alignment
     */
    public boolean setVertAlign(int align) {
        synchronized (m_parent.m_apiLock) {
            m_parent.resetError();
            // The accepted codes 0..4 map onto the five VerticalTextAlignment values in the same
            // order that getVertAlign reads them.
            boolean status = false;

            try {
                TextAttributes subject = getSubject();
                if (subject != null) {
                    if (m_parent.isViewerBusy() && !subject.isUsedInPrinting()) {
                        m_parent.setError(m_parent.getBusyError());
                    } else {
                        // check the alignment
                        if ((align < 0)
                            || (align > 4)) {
                            // Values outside 0..4, such as 5, give error -3 with second code 1.
                            m_parent
                                .setError(new MGAPIErrorException(-3,
                                    1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        } else {
                            // set the alignment
                            if (align == 0) {
                                subject
                                    .setVerticalAlignment(VerticalTextAlignment.BOTTOM);
                            } else if (align == 1) {
                                subject
                                    .setVerticalAlignment(VerticalTextAlignment.BASELINE);
                            } else if (align == 2) {
                                subject
                                    .setVerticalAlignment(VerticalTextAlignment.HALFLINE);
                            } else if (align == 3) {
                                subject
                                    .setVerticalAlignment(VerticalTextAlignment.CAPLINE);
                            } else {
                                subject
                                    .setVerticalAlignment(VerticalTextAlignment.TOP);
                            }

                            // The status becomes true only after one of the five alignments has
                            // been written.
                            status = true;
                        }
                    }
                } else {
                    m_parent.setError(new MGAPIErrorException(-6,
                        0, Res.IDS_API_ERROR_INVALID_OBJECT));
                }
            } finally {
                m_parent.checkError();
            }
            return status;
        }
    }

    //
    // private methods
    //
    private boolean isValidColor(int color) {
        // Both ends of the range are inclusive, so 1 and 256 are valid.
        return (color >= 1 && color <= 256);
    }

    /**
     * Used by both getHeight and setHeight, so they accept and reject the same unit strings.
     */
    private boolean isValidUnitString(String unitString) {
        boolean isValid = true;
        // Null is rejected. An empty string is accepted and passed on to the model as it is. The
        // six listed units are matched without regard to case, so "Ft" and "ft" are both accepted.
        if (unitString == null)
            isValid = false;
        else if (unitString.length() == 0)
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("cm")))
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("m")))
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("km")))
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("in")))
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("ft")))
            isValid = true;
        else if (unitString.equalsIgnoreCase(Res.noXlt("mi")))
            isValid = true;
        else
            isValid = false;
        // Any non-empty string that is not one of the six listed units falls through to false.
        return isValid;
    }

    private boolean isValidRotation(double rotation) {
        // Both ends are inclusive: -360 and 360 pass, and -360.5 fails.
        return (rotation >= -360 && rotation <= 360);
    }

}
