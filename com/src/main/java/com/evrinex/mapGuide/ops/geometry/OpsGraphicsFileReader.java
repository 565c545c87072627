package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.ColorTable;

import java.awt.Color;

/**
 * Abstract base class for reading the different format files.
 *
 * <p>This class defines the interface to the different format file readers.
 * The specific format readers extend this
 * class to implement the reading of that specific format.
 * </p>
 * <p>Each reader reads a graphics file and passes its graphics elements
 * to an OpsGraphicsFileProcessor object.</p>  
 * 
 */
public abstract class OpsGraphicsFileReader 
{
    /**
     * Client palette to use for mapping after reading.
     */
    protected ColorTable m_clientColorTable;           

    /**
     * Base offset to use in client color table.
     */
    protected int m_baseIndex = 0;


    /**
     * Coordinate transform used for graphics output.
     */
    protected NewOpsTransform m_transform;

    /**
     * Used when a font name is not specified and a default is required.
     */
    protected String m_defaultFont = Res.noXlt("Arial"); 

    
    /**
     * Initialize the different format readers.
     * 
     * <p>The constructor creates a new ColorTable and a new NewOpsTransform.</p>
     */
    public OpsGraphicsFileReader()
    {
        // A reader starts with an empty ColorTable until setColorTable supplies one, so color
        // lookups before that use the empty table.
        m_clientColorTable = new ColorTable();
        m_transform = new NewOpsTransform();
    }

    /**
     * Define client color table mapping to use when reading a graphics file.
     *
     * @param clientColorTable An initialized and populated ColorTable object that will be used 
     *                         for color mapping by the OpsGraphicsFileReader object.
     */
    public void setColorTable(ColorTable clientColorTable)
    {
        setColorTable(clientColorTable, 0);
    }

    /**
     * Define client color table mapping to use when reading a graphics file.
     *
     * @param clientColorTable An initialized and populated ColorTable object that will be used 
     *                         for color mapping by the OpsGraphicsFileReader object.
     *
     * @param baseIndex        The index to use as the lowest index in the color table that can
     *                         be used for mapping graphics file's colors.
     */
    public void setColorTable(ColorTable clientColorTable, int baseIndex)
    {
        m_clientColorTable = clientColorTable;
        // baseIndex limits the lowest palette slot that nearest-color lookups may return.
        m_baseIndex = baseIndex;
    }            

    /**
     * Define default font.
     *
     * @param defaultFontName The default font to use when none is specified by the graphics
     * file.
     */
    public void setDefaultFont(String defaultFontName)
    {
        m_defaultFont = defaultFontName;
    }            
    
	/**
	 * Reads the contents of a graphics file and sends the output to an OpsGraphicsFileProcessor
	 * object.
     *
     * @param processor An OpsGraphicsFileProcessor object that will process the output of the 
     *                  graphics file reader.
     *
	 */
	public abstract void readFile(OpsGraphicsFileProcessor processor)
    throws OpsGraphicsFileException;

    
    /** 
     * Retrieve the color table index nearest to provided color.
     * Used for mapping graphics file colors to the palette that is 
     * provided by clients.
     *
     * @param matchingColor  The color to be matched.
     *
     * @return Index into the color table of the nearest-color.
     */
    protected int getNearestClientColor(Color matchingColor)
    {
        // The search starts at m_baseIndex, so entries below it are reserved and never chosen.
        return m_clientColorTable.getNearestColor(matchingColor, m_baseIndex);
    }
}
