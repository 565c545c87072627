/*
 * Holds download and theme settings as plain mutable fields, each reached through a getter and
 * setter that store values as given with no checks. The theme type starts as NONE, the theme
 * source as UnSet and the text fields as empty strings. The download flag starts false, the map
 * scale at 1.0, and the two mcs-per-pixel values at 0.0 until a setter is called.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ThemeSource;
import com.evrinex.mapGuide.mwf.ThemeType;

//**************************************************************************
class DownloadInfo
//**************************************************************************
{
    //
    //Themes related parameters
    //
    private ThemeType     m_themeType = ThemeType.NONE;
    /**
     * Stays UnSet until setThemeSource is called.
     */
    private ThemeSource   m_themeSource = ThemeSource.UnSet;
    /**
     * Text fields start empty rather than null, so their getters return non-null values until a
     * setter stores null.
     */
    private String        m_themeDataSource = Res.noXlt("");
    private String        m_themeDataFile = Res.noXlt("");
    private String        m_themeTable = Res.noXlt("");
    private String        m_themeKey = Res.noXlt("");
    private String        m_themeColumn = Res.noXlt("");

    //
    //Common parameters
    //
    private double        m_mcsPerPixel;
    /**
     * Kept apart from m_mcsPerPixel so the resolution of the original image survives when the
     * current value changes; both default to 0.0.
     */
    private double        m_originalImageMcsPerPixel;
    /**
     * Stays false until setIsDownloaded(true) is called.
     */
    private boolean       m_isDownloaded = false;
    /**
     * Starts at 1.0 rather than 0, so a scale read before any setter is a usable factor.
     */
    private double        m_dMapScale = 1.0;

    public void setThemeType(ThemeType themeType)
    {
        m_themeType = themeType;
    }

    public ThemeType getThemeType()
    {
        return m_themeType;
    }

    public void setThemeDataSource(String themeDataSource)
    {
        m_themeDataSource = themeDataSource;
    }

    public String getThemeDataSource()
    {
        return m_themeDataSource;
    }

    public void setThemeTable(String themeTable)
    {
        m_themeTable = themeTable;
    }

    public String getThemeTable()
    {
        return m_themeTable;
    }

    public void setThemeKey(String themeKey)
    {
        m_themeKey = themeKey;
    }

    public String getThemeKey()
    {
        return m_themeKey;
    }

    public void setThemeColumn(String themeColumn)
    {
        m_themeColumn = themeColumn;
    }

    public String getThemeColumn()
    {
        return m_themeColumn;
    }

    public double getMcsPerPixel()
    {
        return m_mcsPerPixel;
    }

    public void setMcsPerPixel(double mcsPerPixel)
    {
        m_mcsPerPixel = mcsPerPixel;
    }

    public double getOriginalImageMcsPerPixel()
    {
        return m_originalImageMcsPerPixel;
    }

    public void setOriginalImageMcsPerPixel(
        double originalImageMcsPerPixel )
    {
        m_originalImageMcsPerPixel = originalImageMcsPerPixel;
    }

    public void setIsDownloaded(boolean isDownloaded)
    {
        m_isDownloaded = isDownloaded;
    }

    public boolean getIsDownloaded()
    {
        return m_isDownloaded;
    }

    public void setMapScale(double mapScale)
    {
        m_dMapScale = mapScale;
    }

    public double getMapScale()
    {
        return m_dMapScale;
    }

    public String getThemeDataFile()
    {
        return m_themeDataFile;
    }

    public ThemeSource getThemeSource()
    {
        return m_themeSource;
    }

    public void setThemeSource( ThemeSource themeSource )
    {
        m_themeSource = themeSource;
    }

    public void setThemeDataFile( String themeDataFile )
    {
        m_themeDataFile = themeDataFile;
    }

}
