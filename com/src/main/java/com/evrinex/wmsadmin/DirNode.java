package com.evrinex.wmsadmin;

import java.util.Vector;

/**
 * A node that can represent a directory on disk. Used to help
 * group files into lists.
 *
 */
public class DirNode extends FileNode
{
	/**
	 * Holds FileNode entries in insertion order.
	 */
	protected Vector files = new Vector();

	public DirNode(String name)
	{
		super(name);
	}

	/**
	 * Adds a file to this list
	 * @param node The file to add
	 */
	public void addFile(FileNode node)
	{
		files.add(node);
	}

	/**
	 * Gets the number of files in this list
	 * @return The number of files for this directory
	 * 	
	 */
	public int getFileCount()
	{
		return files.size();
	}

	/**
	 * Gets a file at a specified position
	 * @param n The position of the file
	 */
	public FileNode getFileAt(int n)
	{
		// Throws when n is outside 0 to getFileCount()-1.
		return (FileNode)files.elementAt(n);
	}
}
