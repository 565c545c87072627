package com.evrinex.mapGuide.servlet.common;

import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.io.File;
import java.io.IOException;

/**
 * Lock based on a marker file shared across processes. The check and create happen in one step in
 * createNewFile.
 */
public class WmsRequestProcess
{
  private static String m_filename = SxRes.noXlt("/busy.smp");
  
  /**
   * This call creates a file in the given path as an empty file.
   * If the file does not exist, the createNewFile method call
   * returns true and the requested processing should use it
   * as a lock.
   *
   * @param     path  the partial path of the file without the filename
   */
  public static boolean lock(String path) throws WmsException 
  {
    boolean ret=false;
    if(path!=null)
    {
      File tfile = new File(path+m_filename);
      try
      {
        ret=tfile.createNewFile();
      }
      catch (IOException e)
      {
        throw new WmsException(e.getMessage(),e);
      }
      catch (SecurityException e)
      {
        throw new WmsException(e.getMessage(),e);
      }
    }
    return ret;
  }
  
  /**
   * Returns false if no lock file was removed or if path is null. It deletes the file no matter
   * who created it.
   */
  public static boolean unlock(String path) throws WmsException
  {
    boolean ret=false;
    if(path!=null)
    {
      File tfile = new File(path+m_filename);
      try
      {
        ret=tfile.delete();
      }
      catch (SecurityException e)
      {
        throw new WmsException(e.getMessage(),e);
      }
    }
    return ret;
  }
  
  /**
   * Only reports whether the file exists. The state can change right after this returns, so it
   * must not stand in for lock().
   */
  public static boolean checklock(String path) throws WmsException
  {
    boolean ret=false;
    if(path!=null)
    {
      boolean exists;
      File tfile = new File(path+m_filename);
      try
      {
        ret=tfile.exists();
      }
      catch (SecurityException e)
      {
        exists=true;
        throw new WmsException(e.getMessage(),e);
      }
    }
    return ret;
  }  

}
