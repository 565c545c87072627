package unnamed;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The file path functionality used internally
 */
public class PathUtils
{
	/**
	 * Parses a String containing a list of file paths into a Vector
	 * containing the individual paths.  If any of the paths are invalid
	 * (see {@link #isAccessibleDirectory}) then an error code will be
	 * returned and invalid paths will NOT be included in the returned
	 * Vector.
	 * 
	 * @param sPath a String containing file paths separated by the
	 *        platform-specific delimiter character (see
	 *        {@link File#pathSeparatorChar})
	 * @param svPath an empty Vector object to hold the parsed file paths
	 * 
	 * @return 0 on success, -1 if invalid paths were identified and
	 *         removed from the returned Vector or if an argument is null
	 *
	 * @see #isAccessibleDirectory
	 */
	static public int validatePathList(
		String sPath,
		Vector svPath)
	{
      if (svPath == null || sPath == null)
      {
         return -1;
      }
      int iReturn = 0; 
      // Empty entries vanish here, since StringTokenizer merges adjacent separators; "a::b" gives
      // just two paths.
      tokenize(sPath, File.pathSeparator, svPath);

      int i = 0;
      int nSize = svPath.size();
      for (i = 0; i < nSize; ++i)
      {
         String sPart = (String)svPath.elementAt(i);
         if (!(sPart.endsWith(File.separator)))
         {
            // A separator is appended before the check, so "dir" is tested as "dir/"; the vector
            // itself still holds the unmodified string.
            sPart = sPart + File.separator;
         }
         File oFile = new File(sPart);
         boolean b = !isAccessibleDirectory(oFile);
         if (b)
         {
            iReturn = -1; 
            // After a removal the index and the size both step back by one, so the element shifted
            // into slot i is still checked. Valid entries keep their relative order.
            svPath.removeElementAt(i);
            i = i - 1;
            nSize = nSize - 1;
         }
      }
      return iReturn;
	}

    static public boolean isAccessibleDirectory(File resource)
    {       
       /** 
        * Checks if the file is a directory.
        * If not, checks if it exists, is readable and is not a file.
        * @param   resource    
        * @return               true if the resource is a directory or is not a file and readable.
        */
       boolean bAccessibleDir = true;
       
       // Returns false only for an existing directory path that does not exist, cannot be read, or
       // is a plain file; anything that exists and is readable without being a file also counts as
       // accessible.
       if (!resource.isDirectory())
       {
          if (!resource.exists())
          {
             bAccessibleDir = false;
          }
          else if (!resource.canRead())
          {
             bAccessibleDir = false;
          }
          else if (resource.isFile())
          {
             bAccessibleDir = false;
          }
       }
       
       return bAccessibleDir;
    }

	/**
	 * Separates a string into individual parts based
	 * on the delimeters specified.
	 * 
	 * @param sPath - string to tokenize 
	 * @param delimeter - delimeter to tokenize at
	 * @param svPath - an empty Vector object to hold the parsed file paths
	 * 
	 * @return 0 if successful, -1 if an argument is null.
	 */
	static public int tokenize(
		String sPath,
		String delimeter,
		Vector svPath)
	{
		if (svPath != null && sPath != null && delimeter != null)
		{
			// The vector is cleared first, so any previous contents are lost even when sPath
			// contains no tokens.
			svPath.removeAllElements();
			
			StringTokenizer st = new StringTokenizer(sPath, delimeter);
			while (st.hasMoreTokens()) 
			{
				svPath.addElement(st.nextToken());
			}
			return 	0;
		}
		
		return -1;	
	}
	
    
}
