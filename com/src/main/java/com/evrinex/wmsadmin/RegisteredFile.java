/*
 * Holds the metadata of one registered file together with a list of Layer objects. updateFromFile
 * merges a newer copy field by field and raises a per-field modified flag for each value that
 * differs. Flags are raised only there and stay raised until a caller clears them with the
 * matching setter. The valid flag is independent of the data and is only changed through setValid.
 */
package com.evrinex.wmsadmin;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A single entry in a registration list.
 */
public class RegisteredFile
{
    private String              name;
    private String              title;
    private String              SRS;
    private UrlMetadata         urlMetadata;
    private String              format;
	private String              abs;
	private String              keywords;
	private BoundingBox         bb;
	private BoundingBox         bbLatLon;
	/**
	 * All modified flags start false in both constructors; the copy constructor does not carry
	 * them over from its source.
	 */
	private boolean             titleModified;
	private boolean             srsModified;
	private boolean             urlMetadataModified;
	private boolean             absModified;
	private boolean             keywordsModified;
	private boolean             bbLatLonModified;
    private Vector              layers;
	
	/// The following field tracks whether this object is valid
	/// or not. It is set to true on construction.
	
	private boolean valid;

	public RegisteredFile(String name)
	{
		this.name = name;
		title = null;
		SRS = null;
        urlMetadata = null;
		abs = null;
		keywords = null;
		bb = null;
		bbLatLon = null;
        layers = new Vector();

		valid = true;
	}

	/**
	 * A copy constructor
	 */
	public RegisteredFile(RegisteredFile r)
	{
		// Field values are shared references, including the UrlMetadata and BoundingBox objects.
		// The layer vector is new, so adding a layer to the copy leaves the source's list
		// unchanged, but the Layer objects themselves are shared.
		this.name = r.name;
		this.title = r.title;
		this.SRS = r.SRS;
        this.urlMetadata = r.urlMetadata;
		this.abs = r.abs;
		this.keywords = r.keywords;
		this.bb = r.bb;
		this.bbLatLon = r.bbLatLon;
        this.layers = new Vector(r.getLayerCount());

		this.valid = r.valid;

        for (int i=0; i < r.getLayerCount(); i++)
        {
            Layer layer = r.getLayerAt(i);
            this.layers.add(layer);
        }
	}

	public void setValid(boolean validity)
	{
		this.valid = validity;
	}

	public boolean isValid()
	{
		return valid;
	}
	
	/**
	 * Takes over every value that differs in the given file
	 * and marks it as modified.
	 * @param file The file to take data from
	 */
	public void updateFromFile(RegisteredFile file)
	{
		// Name and the plain bounding box are never compared here. A null in the incoming file
		// counts as a change and clears the field. A field that matches keeps whatever flag it
		// already had, so calling this twice with the same data does not lower a flag.
		if (hasChanged(title, file.title))
		{
			title = file.title;
			titleModified = true;
		}
		if (hasChanged(SRS, file.SRS))
		{
			SRS = file.SRS;
			srsModified = true;
		}
        if (hasChanged(urlMetadata, file.urlMetadata))
		{
			urlMetadata = file.urlMetadata;
			urlMetadataModified = true;
		}
		if (hasChanged(abs, file.abs))
		{
			abs = file.abs;
			absModified = true;
		}
		if (hasChanged(keywords, file.keywords))
		{
			keywords = file.keywords;
			keywordsModified = true;
		}
		if (hasChanged(bbLatLon, file.bbLatLon))
		{
			bbLatLon = file.bbLatLon;
			bbLatLonModified = true;
		}
    }
	
	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSRS()
	{
		return SRS;
	}

    public UrlMetadata getUrlMetadata()
    {
        return urlMetadata;
    }

	public String getAbstract()
	{
		return abs;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public BoundingBox getBoundingBox()
	{
		return bb;
	}

	public BoundingBox getLatLonBoundingBox()
	{
		return bbLatLon;
	}	

	public void setName(String name)
	{
		this.name = name;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setSRS(String SRS)
	{
		this.SRS = SRS;
	}

    public void setUrlMetadata(UrlMetadata urlMetadata)
    {
        this.urlMetadata = urlMetadata;
    }

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public void setAbstract(String abs)
	{
        // Null is stored as is; any other value passes through Admin.trimCarriageReturns, so
        // getAbstract can return a string different from the one given.
        this.abs = (abs != null) ? Admin.trimCarriageReturns(abs) : abs;
	}

	public void setBoundingBox(BoundingBox bb)
	{
		this.bb = bb;
	}

	public void setLatLonBoundingBox(BoundingBox bb)
	{
		this.bbLatLon = bb;
	}

    public int getLayerCount()
    {
        return layers.size();
    }
    
    public Layer getLayerAt(int index)
    {
        return (Layer)layers.elementAt(index);
    }
    
    public void addLayer(Layer layer)
    {
        layers.add(layer);
    }

    /**
     * Linear scan using a case-sensitive exact match; the first layer with that name wins, and
     * null means none matched.
     */
    public Layer findLayer(String name)
    {
        for (int i=0; i < layers.size(); i++)
        {
            Layer layer = (Layer)layers.elementAt(i);
            if (layer.getName().equals(name))
                return layer;
        }

        return null;
    }

	/**
	 * Both null gives false and exactly one null gives true. Otherwise the result depends on the
	 * value type's equals, e.g. "A" against "A" is unchanged, while a type that does not override
	 * equals compares identity.
	 */
	private boolean hasChanged(Object thisValue, Object newValue)
	{
		if (newValue != null)
		{
			if (thisValue != null)
			{
				return (newValue.equals(thisValue) == false);
			}
			return true;
		}
		else
		{
			if (thisValue != null)
				return true;
		}
		return false;		
	}

	public boolean getTitleModified()
	{
		return titleModified;
	}

	public boolean getAbstractModified()
	{
		return absModified;
	}

	public boolean getSRSModified()
	{
		return srsModified;
	}

    public boolean getUrlMetadataModified()
	{
		return urlMetadataModified;
	}

	public boolean getKeywordModified()
	{
		return keywordsModified;
	}

	public boolean getLatLonBoundingBoxModified()
	{
		return bbLatLonModified;
	}

    public void setTitleModified(boolean flag)
    {
        titleModified = flag;
    }

    public void setAbstractModified(boolean flag)
    {
        absModified = flag;
    }

    public void setSRSModified(boolean flag)
    {
        srsModified = flag;
    }

	public void setUrlMetadataModified(boolean flag)
    {
        urlMetadataModified = flag;
    }

    public void setKeywordModified(boolean flag)
    {
        keywordsModified = flag;
    }

	public void setLatLonBoundingBoxModified(boolean flag)
    {
        bbLatLonModified = flag;
    }

	/**
	 * Splits the abstract into lines.
	 * @return An array of strings, each of which is a line of text
	 * 	from the abstract of this file.
	 */
	public String[] getAbstractLines()
	{
		if (abs == null)
			return new String[0];

		// Empty lines are dropped because StringTokenizer skips consecutive delimiters, e.g.
		// "a\n\nb" gives ["a", "b"]. A '\r' before a newline stays at the end of its line, and an
		// empty abstract gives an empty array.
		StringTokenizer stok = new StringTokenizer(abs, "\n");
		String[] lines = new String[stok.countTokens()];
		for (int i=0; i < lines.length; i++)
		{
			lines[i] = (String)stok.nextElement();
		}
		return lines;
	}
}
