package com.evrinex.wmsadmin;

/**
 * One language of Admin.lang: its name, its code (the name of its .ui file) and its flag image.
 */
public class Language
{
	private String name;
	private String code;
	private String flag;

	/**
	 * The values are stored as given; none of them is checked, so null is accepted for each.
	 */
	public Language(String name, String code, String flag)
	{
		this.name = name;
		this.code = code;
		this.flag = flag;
	}

	public String getName()
	{
		return name;
	}

	public String getCode()
	{
		return code;
	}
}
