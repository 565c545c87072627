package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.cgm.OpsCGMReader;
import com.evrinex.mapGuide.ops.graphics.ColorTable;

import java.util.Vector;

/**
 * OpsSymbolFile manages all OPS data associated with the contents of a CGM symbol library.
 */
public class OpsSymbolFile {
    private String m_defaultFont;
    private Vector m_symbolDefs;
    /**
     * The most recently found definition caches repeated lookups. It must be cleared whenever
     * definitions are removed.
     */
    private OpsSymbolDef m_mruSymbolDef;

    /**
     * Constructs OpsSymbolFile.
     */
    public OpsSymbolFile() {
        initialize();
    }

    public void initialize() {
        m_symbolDefs = new Vector();
        m_mruSymbolDef = null;
    }

    /**
     * Converts a CGM stream to Ops primitive representations.
     */
    public void readSymbolFile(OpsCGMReader cgmFile) throws OpsGraphicsFileException {
        // initialize the color table with 48 entries
        cgmFile.setColorTable(new ColorTable(), 48);

        // read the stream
        OpsSymbolFileProcessor symFileProcessor = new OpsSymbolFileProcessor(this);
        cgmFile.readFile(symFileProcessor);
    }

    public void addSymbolDef(OpsSymbolDef pSymbolDef) {
        m_symbolDefs.addElement(pSymbolDef);
    }

    /**
     * Looks up a symbol definition by name, ignoring case; the most recently found one is checked first.
     */
    public OpsSymbolDef getSymbolDef(String name) {
    	// A null name never matches here, because equalsIgnoreCase returns false for null.
    	if (m_mruSymbolDef != null  && 
    		m_mruSymbolDef.getName().equalsIgnoreCase(name))
    	{
    		return m_mruSymbolDef;
    	}
        
    	int n = m_symbolDefs.size();
        // The search goes from newest to oldest, so when names clash (ignoring case) the last
        // definition added wins.
        while (--n >= 0) {
            OpsSymbolDef pSymbolDef = (OpsSymbolDef)m_symbolDefs.elementAt(n);
            if (pSymbolDef.getName().equalsIgnoreCase(name) )
            {
            	m_mruSymbolDef = pSymbolDef;
            	return pSymbolDef;
            }
                
        }

        return null;
    }

    /**
     * Gets the names of all of the symbol definitions defined in the session SymbolFile.
     */
    public Vector getSymbolDefNames() {
        Vector vDefNames = new Vector();
        for (int i = 0; i < m_symbolDefs.size(); i++) {
            OpsSymbolDef pSymbolDef = (OpsSymbolDef)m_symbolDefs.elementAt(i);
            vDefNames.addElement(pSymbolDef.getName());
        }
        return vDefNames;
    }

    public void removeAllSymbolDefs() {
        m_symbolDefs.removeAllElements();
        // The cache is cleared along with the list so that a removed definition is no longer
        // returned.
        m_mruSymbolDef = null;
    }

    public OpsSymbolDef getFirstSymbolDef() {
        // This throws ArrayIndexOutOfBoundsException when no definitions are loaded.
        return (OpsSymbolDef)m_symbolDefs.elementAt(0);
    }
}
