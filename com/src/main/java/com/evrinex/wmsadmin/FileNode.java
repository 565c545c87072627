package com.evrinex.wmsadmin;

import java.io.File;

/**
 * A single file entry in a file list. The purpose of
 * this is to support a large number of files regardless 
 * of the actual capacity of the details/list pane. The list
 * pane only displays partial data ; this is kept in a vector.
 * This object ties an object in the details pane to a file
 * in a partially displayed list.
 */
public class FileNode
{
    protected String name;      // The short name of this file
    protected String fullName;
    protected String code = "";

    protected boolean selected; // Whether this file is selected or not

    /**
     * The short name is taken after the last platform separator.
     */
    public FileNode(String fullname)
    {
        name = "";
		setFullName(fullname);
		selected = false;
    }

	public void setFullName(String fullname)
	{
		this.fullName = fullname;
		this.name = extractShortName(fullname);
	}

	public String getFullName()
	{
		return fullName;
	}

    /**
     * Gets the name of the file
     * @return The name of the file.
     */
    public String getShortName()
    {
        return name;
    }

    /**
     * This code links the FileNode to a data item
     * in the file list pane. This is essential to map
     * the 2 same objects.
     * @return The code that links the FileNode to an
     * 	object in the file list pane.
     */
    public String getCode()
    {
        return code;
    }

    /**
     * Sets the above code
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Whether this FileNode is checked or not.
     * @return true if this file is checked
     */
	public boolean getSelected()
	{
		return selected;
	}

    /**
     * Sets whether the node is selected or not
     * @param sel true to select 
     */
	public void setSelected(boolean sel)
	{
		selected = sel;
	}

    protected String extractShortName(String fullname)
    {
        // With no separator, the whole string is the short name.
        int index = fullname.lastIndexOf(java.io.File.separatorChar);
        if (index != -1)
            return fullname.substring(index + 1);

        return fullname;
    }
}
