package com.evrinex.wmsadmin;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The structure that holds form data temporarily. Keeps all
 * fields in their string equivalent, i.e., not parsed as
 * the proper value.
 */
public class FormFile 
{	
	public String name = "";
	public String title = "";
	public String abs = "";
	public String keyword = "";
	public String SRS = "";
	public String llbbminx = "";
	public String llbbminy = "";
	public String llbbmaxx = "";
	public String llbbmaxy = "";
	public String bbminx = "";
	public String bbminy = "";
	public String bbmaxx = "";
	public String bbmaxy = "";
	public String url = "";
	public String urltype = "";
    public String urlformat = "";
   public Vector layers = new Vector();
		
	public FormFile()
	{		
	}	

	/**
	 * Splits the abstract into lines.
	 * @return An array of strings, each of which is a line of text
	 * 	from the Abstract field of the FormFile.
	 */
	public String[] getAbstractLines()
	{
		if (abs == null)
			return new String[0];

		StringTokenizer stok = new StringTokenizer(abs, "\n");
		String[] lines = new String[stok.countTokens()];
		for (int i=0; i < lines.length; i++)
		{
			lines[i] = (String)stok.nextElement();
		}
		return lines;
	}			
}
