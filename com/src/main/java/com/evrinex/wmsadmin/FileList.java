package com.evrinex.wmsadmin;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A file list. Builds a full comprehensive list of all the files on 
 * disk. Can be built based on a search path or a list of ready
 * materials. Can return specific pages of data.
 */
public class FileList implements Serializable
{
    /// These 2 members are the constituent parts of
    /// the file list. The vector contains the full list
    /// of files, in proper physical order (grouped by directory)
    /// and is used to return pages of the list in the proper
    /// sequence. The hashtable is used for quick access
    /// to nodes by code (to check, uncheck, and display them)
    /// but does not contain any particular order.

    private String searchPath = "";
    /**
     * Holds only DirNode entries; getDirectoryPage and checkAll cast every element to DirNode.
     */
    private Vector fileList = new Vector();     
    /**
     * Keys are node codes: "D1", "D2"... for directories and "1", "2"... for files, so the two
     * never collide.
     */
    private Hashtable mapFiles = new Hashtable();
    
    private int fileCount;                      // Keeps track of the total number of files in the list

    /** Default constructor */
    public FileList()
    {
    }

    /**
     * Builds the list of files from a directory search path. Requires
     * the ability to actually access every dir on the given path to
     * work properly.
     * @param searchPath The search path to scan (may have multiple paths)
     */
    public void build(String searchPath)
    {
        // Clearing first makes a rebuild replace the list instead of appending to it.
        clear();

        this.searchPath = searchPath;

        /// Split the path into components

        StringTokenizer stok = new StringTokenizer(searchPath, File.pathSeparator);
        while (stok.hasMoreTokens())
        {
            String dirName = stok.nextToken();

            try
            {
                /// Create an object from the dir path

                File dirFile = new File(dirName);
                // Entries that are not directories, or that throw, are skipped silently.
                if (dirFile.isDirectory() == false)
                    continue;
                
                listDirContent(dirFile);
            }
            catch(Exception e)
            {
            }                
        }
    }

    /**
     * Builds the list from a full set of files.
     * @param files Array of full paths of the files on disk to add to list 
     */
    public void build(String[] files)
    {
        clear();

        /// Top down build. Group files by dir. Dirs order themselves automatically.

        Hashtable mds = new Hashtable();
        int index = 0;

        DirNode node = null;

        for (int i=0; i < files.length; i++)
        {                
            String path = files[i];                
            // Assumes every path contains a separator; a path without one makes substring throw.
            String dpath = path.substring(0, path.lastIndexOf(java.io.File.separatorChar));
            
            node = null;
            if (mds.containsKey(dpath) == false)
            {
                /// Add a new dir

                node = new DirNode(dpath);
                // The dir code follows creation order, so its number equals the dir's position in
                // fileList plus one.
                node.setCode("D" + (index + 1));        // This code is for efficiency-purpose look-up
                fileList.add(node);
                
                mapFiles.put(node.getCode(), node);
                mds.put(dpath, node);

                index++;
            }
            else
            {
                node = (DirNode)mds.get(dpath);
            }

            /// Now add a file to the dir node

            FileNode fileNode = new FileNode(path);
            // File codes are 1-based and keep counting across directories, so fileCount equals the
            // total number of files.
            fileNode.setCode(new Integer(++fileCount).toString());
            node.addFile(fileNode);
            mapFiles.put(fileNode.getCode(), fileNode);
        }
    }
        
    /// Clears all data from the list

    private void clear()
    {
        fileList.removeAllElements();
        mapFiles.clear();
        fileCount = 0;
    }

    /**
     * Clears the selection of both dirs and files.
     */
    public void resetSelection()
    {        
        Iterator it = mapFiles.values().iterator();
        while(it.hasNext())
        {
            FileNode node = (FileNode)it.next();            
            node.setSelected(false);
        }
    }

    /**
     * The total numbers of files in the list
     * @return The total numbers of files in the list
     */
    public int getFileCount()
    {
        return fileCount;
    }

    /**
     * Gets a page of files from a directory. Generally, more than one
     * DirNode will be returned; for example, the last node of
     * of the first dir and the first nodes of 2 or 3 other dirs 
     * which together add up to the given pageSize. The DirNodes are not
     * connected to their "parents" per se, so if they are altered
     * locally the master list cannot be updated.
     * @param first The index of the first file to include
     * @param pageSize The maximum number of files to return
     * @return A list of DirNode objects, each "parented" to 
     * 	one directory but containing only part of its files
     */
    public Vector getDirectoryPage(int first, int pageSize)
    {
        /// Find the node to start with first
        /// Traverse the list until that file is found

        DirNode dnode = null;
        // After the search loop, tcount is the number of files in all dirs before curDir.
        int curDir = 0;
        int tcount = 0;         // File count

        /// Find the dir node to point to the first file
        
        for (; curDir < fileList.size(); curDir++)
        {
            dnode = (DirNode)fileList.get(curDir);
            // Skips whole dirs until first falls inside one; e.g. dir sizes 3 and 4 with first=5
            // stop at the second dir with tcount=3, so the page starts at its file 2.
            if ((first < tcount) || (first >= (tcount + dnode.getFileCount())))
            {
                tcount += dnode.getFileCount();
                continue;
            }

            break;
        }

        // Returns null when first is negative or not below the total file count.
        if (curDir == fileList.size())
            return null;            // First file was not found

        Vector vdnodes = new Vector();

        int filesAdded = 0;

        /// From this point onward, add pageSize files to the list.
        /// This may be spread out over several dirs.

        int sfile = first - tcount;             // The first file to start with on the node

        for (;;)
        {
            // Page entries are fresh copies holding shared FileNode objects, so selection set on
            // those files reaches the master list.
            DirNode newdn = new DirNode(dnode.getFullName());
            newdn.setCode(dnode.getCode());
            newdn.setSelected(dnode.getSelected());

            vdnodes.add(newdn);

            for (; filesAdded < pageSize; filesAdded++, sfile++)            
            {
                if (sfile >= dnode.getFileCount())
                    break;

                newdn.addFile(dnode.getFileAt(sfile));
            }

            // Stops when the page is full or the last dir has been used, so the final page may be
            // shorter than pageSize.
            if ((filesAdded == pageSize) || (curDir == (fileList.size() - 1)))
                break;

            sfile = 0;
            dnode = (DirNode)fileList.elementAt(++curDir);
        }

        return vdnodes;
    }


    /**
     * Checks or unchecks the entire file list
     * @param checked true to check, false to uncheck
     */
    public void checkAll(boolean checked)
    {        
        /// The check state applies to every file, regardless of 
        /// where we are in the currently visible page.
        
        for (int i=0; i < fileList.size(); i++)
        {
            DirNode node = (DirNode)fileList.elementAt(i);
            node.setSelected(checked);

            for (int j=0; j < node.getFileCount(); j++)
            {
                node.getFileAt(j).setSelected(checked);
            }
        }
    }

    /**
     * Selects a file or an entire directory.
     * @param code The code that identifies the file. This comes from
     * 	the member variable of FileNode to a search in the list.
     * @param checked true to select, false to unselect.
     */
    public void selectFile(String code, boolean checked)
    {
        // Unknown codes are ignored.
        FileNode node = (FileNode)mapFiles.get(code);
        if (node != null)
            node.setSelected(checked);

        // If it was a dir, propagate the check state

        if (node instanceof DirNode)
        {
            DirNode dnode = (DirNode)node;
            for (int i=0; i < dnode.getFileCount(); i++)
            {
                FileNode fnode = dnode.getFileAt(i);
                fnode.setSelected(checked);
            }
        }
    }

    /**
     * Checks all files in the file list that already have been
     * deployed to the currently selected deployment.
     * @param list List of the currently deployed files
     */
    public void selectRegisteredFiles(RegisteredList list)
    {
        /// Iterate over the list of files (not dirs!) as we
        /// need to check every such file found in the given 
        /// registration list.

        Iterator it = mapFiles.values().iterator();
        while(it.hasNext())
        {
            FileNode node = (FileNode)it.next();
            if (node instanceof DirNode)
                continue;

            // Matches by short name only, so same-named files in different dirs are all checked.
            RegisteredFile rfile = list.findFile(node.getShortName());
            if (rfile != null)
                node.setSelected(true);                                    
        }
    }
    

    /// =====================================================================>

    /**
     * Gives a list of all files within a directory
     * @param dirfile The dir object
     */
    protected void listDirContent(File dirfile)
    {
        DirNode dirNode = null;

        /// Get all files in this dir

        File[] entries = dirfile.listFiles();

        /// Iterate twice.
        /// On the first pass, we should be looking for files. On the second,
        /// for dirs.

        for (int j=0; j < 2; j++)
        {
            for (int i=0; i < entries.length; i++)
            {
                File file = entries[i];
                if (j == 0)
                {
                    // Only files ending in ".mwf" (any case) are listed.
                    if (file.isDirectory() || (file.getPath().toLowerCase().endsWith(".mwf") == false))
                        continue;

                    /// Add the dir to the dirs list

                    if (dirNode == null)
                    {
                        dirNode = new DirNode(dirfile.getPath());
                        // Files are added before recursing, so this dir's code and position
                        // precede those of its subdirs.
                        dirNode.setCode("D" + (fileList.size() + 1));
                        
                        fileList.add(dirNode);
                        mapFiles.put(dirNode.getCode(), dirNode);
                    }

                    /// Add a new file to the node

                    FileNode node = new FileNode(file.getPath());
                    node.setCode(new Integer(++fileCount).toString());
                    
                    dirNode.addFile(node);                
                    mapFiles.put(node.getCode(), node);
                }
                else if (file.isDirectory() == true)
                {
                    //Recurse sub directories
                    listDirContent(file);
                }
            }
        }        
    }

    /**
     * Gets a list of the selected (checked) files in the file list. 
     * May span directories.
     * @return List of selected files. Only the short names of the files
     * will be included. 
     */
    public Vector getSelectedFileList()
    {
        // Order follows the hashtable, not the on-disk order.
        Vector selFiles = new Vector();

        Iterator it = mapFiles.values().iterator();
        
        while(it.hasNext())
        {
            FileNode node = (FileNode)it.next();
            if (node instanceof DirNode)
                continue;

            if (node.getSelected() == false)
                continue;

            selFiles.add(node.getShortName());
        }

        return selFiles;
    }
}
