package com.evrinex.wmsadmin;

/**
 * The MetadataURL of a layer: the type attribute, the address of its
 * OnlineResource and its Format.
 */
public class UrlMetadata
{
	/**
	 * All three fields start as empty strings rather than null until a setter runs.
	 */
	private String url = "";
	private String format = "";
	private String type = "";

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Compared with a String, as RegisteredList compares it with "" to see whether it is empty, it is
	 * its address that is compared.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof String)
			return url.equals(o);
		// Any other argument, including another UrlMetadata, is compared by identity through
		// Object.equals.
		return super.equals(o);
	}
}
