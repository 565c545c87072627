/*
 * Holds the viewer's user preferences as static fields, so every part of the program shares one
 * set of values. readViewerPreferences loads each value from a per-user properties store and uses
 * the value's default when a key is missing. It falls back to all defaults when the store cannot
 * be read. Setters only change memory, and writeViewerPreferences saves the current values back
 * under the same keys. Creating an instance does nothing but reload from the store.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.awt.AlertBox;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * The user level preferences class
 */

public class Preferences
{
    /**
     * These are the values used for m_nUnits.
     */
    public static final int DU_IMPERIAL = 0;
    public static final int DU_METRIC = 1;

    /**
     * Each default is used when its key is absent from the store and when reading throws an
     * IOException.
     */
    private static final boolean DFLT_DISPLAY_MAP_SCALE = true;
    private static final boolean DFLT_DISPLAY_MAP_SIZE = true;
    private static final SelectionMode DFLT_SELECTION_MODE = SelectionMode.PICK_BY_CENTROID;
    private static final boolean DFLT_DISPLAY_MOUSE_POSITION = false;
    private static final int DFLT_MOUSE_POSITION_UNITS = 0;
    private static final int DFLT_UNITS = DU_IMPERIAL; // imperial
    private static final int DFLT_MAX_SIMULTANEOUS_REQS = 6;
    private static final int DFLT_MAX_REQS_PER_SERVER = 3;
    private static final int DFLT_PRINTER_WIDTH = 750;
    private static final int DFLT_PRINTER_HEIGHT = 1000;
    private static final boolean DFLT_PRINTER_RES_SPECIFIED = false;
    private static final int DFLT_MAX_GET_LENGTH = 900;
    private static final int DFLT_MAX_POST_LENGTH = 4000;
    private static final int DFLT_QA_FLAG = 0;

    /**
     * These keys name each value in the store, and the read and write methods must use the same
     * key for each value so they round-trip.
     */
    private static final String KEY_DISPLAY_MAP_SCALE = Res.noXlt("DisplayMapScale");
    private static final String KEY_DISPLAY_MAP_SIZE = Res.noXlt("DisplayMapSize");
    private static final String KEY_SELECTION_MODE = Res.noXlt("SelectionMode");
    private static final String KEY_DISPLAY_MOUSE_POSITION = Res.noXlt("DisplayMousePosition");
    private static final String KEY_MOUSE_POSITION_UNITS = Res.noXlt("MousePositionUnits");
    private static final String KEY_UNITS = Res.noXlt("Units");
    private static final String KEY_MAX_SIMULTANEOUS_REQS = Res.noXlt("MaxSimultaneousRequests");
    private static final String KEY_MAX_REQS_PER_SERVER = Res.noXlt("MaxRequestsPerServer");
    private static final String KEY_PRINTER_WIDTH = Res.noXlt("PrinterWidth");
    private static final String KEY_PRINTER_HEIGHT = Res.noXlt("PrinterHeight");
    private static final String KEY_PRINTER_RES_SPECIFIED = Res.noXlt("PrinterResolutionSpecified");
    private static final String KEY_MAX_GET_LENGTH = Res.noXlt("MaxGetLength");
    private static final String KEY_MAX_POST_LENGTH = Res.noXlt("MaxPostLength");
    private static final String KEY_QA_FLAG = Res.noXlt("QAFlags");

    /**
     * These fields are public and static, so any code can change them directly without going
     * through the setters. Changes last only in memory until writeViewerPreferences runs.
     */
    public static boolean m_bDisplayMapScale;
    public static boolean m_bDisplayMapSize;
    public static SelectionMode m_nSelectionMode;
    public static boolean m_bDisplayMousePosition;
    public static int m_nMousePositionUnits;
    public static int m_nUnits;
    private static int m_maxSimultaneousRequests;
    private static int m_maxRequestsPerServer;
    private static int m_printerWidth;
    private static int m_printerHeight;
    private static boolean m_printerResSpecified;
    private static int m_maxGetLength;
    private static int m_maxPostLength;
    private static int m_nQAFlag;

    private static final String VIEWER_PREFERENCE_NAME = Res.noXlt("ViewerPreferences");


    /**
     * Each new instance reloads from the store and overwrites any values set in memory but not yet
     * written.
     */
    public Preferences()
    {
        readViewerPreferences();
    }

    public static boolean getDisplayMapScale()
    {
        return m_bDisplayMapScale;
    }

    public static boolean getDisplayMapSize()
    {
        return m_bDisplayMapSize;
    }

    public static SelectionMode getSelectionMode()
    {
        return m_nSelectionMode;
    }

    public static boolean getDisplayMousePosition()
    {
        return m_bDisplayMousePosition;
    }

    public static int getMousePositionUnits()
    {
        return m_nMousePositionUnits;
    }

    public static int getUnits()
    {
        return m_nUnits;
    }

    public static int getMaxSimultaneousRequests()
    {
        return m_maxSimultaneousRequests;
    }

    public static int getMaxRequestsPerServer()
    {
        return m_maxRequestsPerServer;
    }

    public static int getPrinterWidth()
    {
        return m_printerWidth;
    }

    public static int getPrinterHeight()
    {
        return m_printerHeight;
    }

    public static boolean getPrinterResSpecified()
    {
        return m_printerResSpecified;
    }

    public static int getMaxGetLength()
    {
        return m_maxGetLength;
    }

    public static int getMaxPostLength()
    {
        return m_maxPostLength;
    }

    public static int getQAFlag()
    {
        return m_nQAFlag;
    }

    public static void setDisplayMapScale(boolean bDisplayMapScale)
    {
        m_bDisplayMapScale = bDisplayMapScale;
    }

    public static void setDisplayMapSize(boolean bDisplayMapSize)
    {
        m_bDisplayMapSize = bDisplayMapSize;
    }

    public static void setSelectionMode(SelectionMode nSelectionMode)
    {
        m_nSelectionMode = nSelectionMode;
    }

    public static void setDisplayMousePosition(boolean bDisplayMousePosition)
    {
        m_bDisplayMousePosition = bDisplayMousePosition;
    }

    public static void setMousePositionUnits(int nMousePositionUnits)
    {
        m_nMousePositionUnits = nMousePositionUnits;
    }

    /**
     * Expects DU_IMPERIAL or DU_METRIC. No check is made.
     */
    public static void setUnits(int nUnits)
    {
        m_nUnits = nUnits;
    }

    public static void setMaxSimultaneousRequests(int maxSimultaneousRequests)
    {
        m_maxSimultaneousRequests = maxSimultaneousRequests;
    }

    public static void setMaxRequestsPerServer(int maxRequestsPerServer)
    {
        m_maxRequestsPerServer = maxRequestsPerServer;
    }

    public static void setPrinterWidth(int printerWidth)
    {
        m_printerWidth = printerWidth;
    }

    public static void setPrinterHeight(int printerHeight)
    {
        m_printerHeight = printerHeight;
    }

    public static void setPrinterResSpecified(boolean printerResSpecified)
    {
        m_printerResSpecified = printerResSpecified;
    }

    public static void setMaxGetLength(int maxGetLength)
    {
        m_maxGetLength = maxGetLength;
    }

    public static void setMaxPostLength(int maxPostLength)
    {
        m_maxPostLength = maxPostLength;
    }

    /**
     * Reads every value one key at a time, with the constant default as the fallback for each key.
     */
    public static void readViewerPreferences()
    {
        StringBuffer fileNameBuffer = new StringBuffer();
        // The store location is a leading "." followed by the ClientInfo COMPANY, PRODUCT and
        // MAJOR_VERSION values, joined by File.separator. The write method builds the same path,
        // so the two must stay in step.
        fileNameBuffer.append(Res.noXlt(".")).append(com.evrinex.mapGuide.viewer.ClientInfo.COMPANY).append(File.separator).append(com.evrinex.mapGuide.viewer.ClientInfo.PRODUCT).append(File.separator).append(com.evrinex.mapGuide.viewer.ClientInfo.MAJOR_VERSION);
        String fileName = fileNameBuffer.toString();

        UserProperties props = new UserProperties(fileName, VIEWER_PREFERENCE_NAME);
        try
        {
            // open for reading
            props.open(1);
            m_bDisplayMapScale = props.getBoolean(KEY_DISPLAY_MAP_SCALE, DFLT_DISPLAY_MAP_SCALE);
            m_bDisplayMapSize = props.getBoolean(KEY_DISPLAY_MAP_SIZE, DFLT_DISPLAY_MAP_SIZE);
            try
            {
                // The mode is stored by its name and turned back into a SelectionMode with find. A
                // name that is missing or unknown falls back to PICK_BY_CENTROID in place of
                // failing the whole read.
                m_nSelectionMode = SelectionMode.find(props.getString(KEY_SELECTION_MODE));
            }
            catch(EnumNotFoundException e)
            {
                m_nSelectionMode = DFLT_SELECTION_MODE;
            }
            m_bDisplayMousePosition = props.getBoolean(KEY_DISPLAY_MOUSE_POSITION, DFLT_DISPLAY_MOUSE_POSITION);
            m_nMousePositionUnits = props.getInt(KEY_MOUSE_POSITION_UNITS, DFLT_MOUSE_POSITION_UNITS);
            m_nUnits = props.getInt(KEY_UNITS, DFLT_UNITS);
            m_maxSimultaneousRequests = props.getInt(KEY_MAX_SIMULTANEOUS_REQS, DFLT_MAX_SIMULTANEOUS_REQS);
            m_maxRequestsPerServer = props.getInt(KEY_MAX_REQS_PER_SERVER, DFLT_MAX_REQS_PER_SERVER);
            m_printerWidth = props.getInt(KEY_PRINTER_WIDTH, DFLT_PRINTER_WIDTH);
            m_printerHeight = props.getInt(KEY_PRINTER_HEIGHT, DFLT_PRINTER_HEIGHT);
            m_printerResSpecified = props.getBoolean(KEY_PRINTER_RES_SPECIFIED, DFLT_PRINTER_RES_SPECIFIED);
            m_maxGetLength = props.getInt(KEY_MAX_GET_LENGTH, DFLT_MAX_GET_LENGTH);
            m_maxPostLength = props.getInt(KEY_MAX_POST_LENGTH, DFLT_MAX_POST_LENGTH);
        }
        catch(IOException e)
        {
            m_bDisplayMapScale = DFLT_DISPLAY_MAP_SCALE;
            m_bDisplayMapSize = DFLT_DISPLAY_MAP_SIZE;
            m_nSelectionMode = DFLT_SELECTION_MODE;
            m_bDisplayMousePosition = DFLT_DISPLAY_MOUSE_POSITION;
            m_nMousePositionUnits = DFLT_MOUSE_POSITION_UNITS;
            m_nUnits = DFLT_UNITS;
            m_maxSimultaneousRequests = DFLT_MAX_SIMULTANEOUS_REQS;
            m_maxRequestsPerServer = DFLT_MAX_REQS_PER_SERVER;
            m_printerWidth = DFLT_PRINTER_WIDTH;
            m_printerHeight = DFLT_PRINTER_HEIGHT;
            m_maxGetLength = DFLT_MAX_GET_LENGTH;
            m_maxPostLength = DFLT_MAX_POST_LENGTH;
            m_nQAFlag = DFLT_QA_FLAG;
        }
    }

    /**
     * Saves the in-memory values. readViewerPreferences must have run first, or setSelectionMode
     * must have been given a non-null mode, because getName is called on the selection mode.
     */
    public static void writeViewerPreferences()
    {
        StringBuffer fileNameBuffer = new StringBuffer();
        fileNameBuffer.append(Res.noXlt(".")).append(com.evrinex.mapGuide.viewer.ClientInfo.COMPANY).append(File.separator).append(com.evrinex.mapGuide.viewer.ClientInfo.PRODUCT).append(File.separator).append(com.evrinex.mapGuide.viewer.ClientInfo.MAJOR_VERSION);
        String fileName = fileNameBuffer.toString();
        UserProperties props = new UserProperties(fileName, VIEWER_PREFERENCE_NAME);

        try
        {
            // open for writing
            props.open(2);
            props.saveBoolean(KEY_DISPLAY_MAP_SCALE, m_bDisplayMapScale);
            props.saveBoolean(KEY_DISPLAY_MAP_SIZE, m_bDisplayMapSize);
            // Stores the mode's name, which is the form SelectionMode.find expects on read.
            props.saveString(KEY_SELECTION_MODE, m_nSelectionMode.getName());
            props.saveBoolean(KEY_DISPLAY_MOUSE_POSITION, m_bDisplayMousePosition);
            props.saveInt(KEY_MOUSE_POSITION_UNITS, m_nMousePositionUnits);
            props.saveInt(KEY_UNITS, m_nUnits);
            props.saveInt(KEY_MAX_SIMULTANEOUS_REQS, m_maxSimultaneousRequests);
            props.saveInt(KEY_MAX_REQS_PER_SERVER, m_maxRequestsPerServer);
            props.saveInt(KEY_PRINTER_WIDTH, m_printerWidth);
            props.saveInt(KEY_PRINTER_HEIGHT, m_printerHeight);
            props.saveBoolean(KEY_PRINTER_RES_SPECIFIED, m_printerResSpecified);
            props.saveInt(KEY_MAX_GET_LENGTH, m_maxGetLength);
            props.saveInt(KEY_MAX_POST_LENGTH, m_maxPostLength);
            // The store is closed only on the success path.
            props.close();
        }
        catch(IOException e)
        {
            // A failed save only shows an alert with a new Frame as its owner. The values in
            // memory stay as they were.
            AlertBox.post(new Frame(), Res.IDS_MAPGUIDE_TITLE, Res.IDS_JC_ERROR_SAVING_PREFERENCES);
        }
    }
}
