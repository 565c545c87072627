package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/*
* Path helpers for search paths and mwf file lists.
*/
public class LxPathUtil
{
    public LxPathUtil()
    {
    }
    /********************************************************************
    * parse a user defined search path env variable,filter out any folder
    * that not readable and does not exits etc.
    */
    public static int parseSearchPath(String input, Vector searchPath)
    {
        if(searchPath == null || input == null)
            return -1;

        /** searchPath is an out param, it is refilled
        * from the parsed input string.
        */
        int retVal = 0;
        // The vector is cleared and refilled with the non-empty pieces of the input.
        parseStringList(input,File.pathSeparator,searchPath);
        int dirCount = searchPath.size();

        // we are about to delete element in the list, so total size will change at each iteration
        for(int i=0;i<dirCount;i++)
        {
            String dirPath = (String)searchPath.elementAt(i);
            /** same handle a folder with or without ending with "/"
            */
            if(!dirPath.endsWith(File.separator))
                dirPath += File.separator;
            // A trailing separator is added so that paths with and without it are checked the same
            // way.
            if(!com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil.isLxDirectory(new File(dirPath)) )
            {
                /** all mwf under this directory will not be listed.
                */
                retVal = -1; 
                /** remove it from the list since not in use.
                */
                searchPath.removeElementAt(i--);
                dirCount --;
            }
        }
        return retVal;
    }
    /********************************************************************
    * parse a string in the form of c;:inside/folder,splits it into
    * strings, empty strings between adjoining delimiters are skipped.
    */
    public static int parseStringList(String stringList, String delimiters,Vector results)
    {
        if(results == null || stringList == null || delimiters == null)
            return -1;
        results.removeAllElements();
        // Each character of delimiters is a separator; adjoining separators produce no empty
        // entries.
        StringTokenizer st = new StringTokenizer (stringList, delimiters);
        while(st.hasMoreTokens())
        {
            results.addElement(st.nextToken());
        }
        return 0;
    }
    /********************************************************************
    * check if the input name represent a folder.
    */
    public static boolean isLxDirectory(File dir)
    {
        // Anything that exists, is readable and is not a plain file is also accepted.
        if(dir.isDirectory())
            return true;
        if(!dir.exists())
            return false;
        if(!dir.canRead())
            return false;
        if(dir.isFile())
            return false;
        /** up to now ,either folder or symbol link to folder.
        * will be ok. 
        */
        return true;
    }
    /********************************************************************
    * find mwf files under the search directory. provide a long mwf list.
    */
    public static Vector  getMwfList(String searchDir)
    {
        Vector mwfList = new Vector();
        // Null or empty input gives an empty vector.
        if(searchDir != null && searchDir.length()>0)
        {
            String ext = ".MWF";
            File dirFile = new File(searchDir);
            if(com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil.isLxDirectory(dirFile))
            {
                String[] entries = dirFile.list();
                for(int i=0;entries != null && i<entries.length;i++)
                {
                    // The extension match is case-insensitive. The entries are bare names, not
                    // full paths.
                    if(entries[i].toUpperCase().endsWith(ext))
                    {
                        mwfList.addElement(entries[i]);
                    }

                }
            }
        }
        return mwfList;
    }
    /********************************************************************
    * unique the mwf list.
    */
    public static Vector getUniqueMwfList(java.util.Vector rawList)
    {
        Vector uniqueList = new java.util.Vector();
        // The first occurrence is kept and order is preserved; duplicates are found with equals.
        for (int i = 0; i < rawList.size(); i++ )
        {
            if ( !uniqueList.contains( rawList.elementAt(i) ) )
            {
                uniqueList.add( rawList .elementAt(i) );
            }
        }
        return uniqueList;
    }
}
