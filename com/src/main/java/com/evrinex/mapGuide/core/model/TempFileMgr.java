package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.ClientInfo;
import com.evrinex.util.PlatformInspector;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import netscape.security.PrivilegeManager;

/**    
The TempFileMgr class allocates temp files in a directory below the user's
home directory.  The directory is associated with a milliseconds time stamp
that a running thread keeps up to date; directories whose time stamp is out
of date are removed.
*/  

public class TempFileMgr 
{
    private static TempFileMgr m_singleton = null;
    private static int m_nameCounter = 0;

    /**
     * Age in milliseconds (two minutes) after which a directory's history timestamp counts as
     * stale. The refresh thread runs every 60000 ms, so a live directory is never older than this.
     */
    private final long UPDATE_INTERVAL = 120000L;
    private final String TEMP_DIR_HEADER = Res.noXlt("temp");
    private final String TEMPFILE_SECTION = Res.noXlt("TempFiles");
    private final String HISTORY_SECTION  = Res.noXlt("History");

    private long m_startTime = 0;
    /**
     * Location of the history properties, built from the product constants; it is shared by every
     * running instance.
     */
    private String m_dir = Res.noXlt(".") + ClientInfo.COMPANY + File.separator + 
			   ClientInfo.PRODUCT + File.separator + ClientInfo.MAJOR_VERSION + File.separator + 
			   TEMPFILE_SECTION;
    
    private File   m_tempDir;
    private String m_homeDir;

     static class TempFileThread extends Thread 
     {
     
        String m_strStartTime;
        long   m_interval;
	    private final TempFileMgr owner;

 	/**
 	 * The start time is the history key and also the suffix of the directory name, so both must
 	 * come from the same value.
 	 */
 	public TempFileThread(final TempFileMgr owner, long startTime, long interval) 
     { 
            this.owner = owner;
            m_strStartTime = String.valueOf(startTime); 
	    m_interval     = interval;
        }
        
        /** 
         * Periodically stores the current time for this start time in the history. */ 
        public void run() 
     { 
            try 
     { 
                // Loops until interrupted. Sleeping first leaves the initial timestamp written by
                // init in place for the first interval.
                while (true) 
                 { 
                    sleep(m_interval);
                    UserProperties userProp = new UserProperties(owner.m_dir, owner.HISTORY_SECTION);
                 
                    try {
                        String strCurrentTime = String.valueOf(System.currentTimeMillis());
                        userProp.open(3);
                        userProp.saveString(m_strStartTime, strCurrentTime); 
                        userProp.close();
                    } catch(java.io.IOException ev)  {}
                } 	
	    } catch (InterruptedException ev) { } 	
	} 
    } // end TempFileThread class
    
    /** Returns the singleton instance of TempFileMgr 
    @return the only TempFileMgr Object instance
    @see TempFileMgr
    */ 
    public static TempFileMgr getTempFileMgr() { return m_singleton; }
    
    static {
        // Created eagerly on class load; the directory itself is created lazily on the first
        // getTempFile call.
        m_singleton = new TempFileMgr();
    }
	
    /**
    Returns a temp file with the default suffix <code>.HTM</code>. 
    The file itself is not created; the caller should call <code>delete()</code>
    on the file when it is no longer needed.
    
    @return the temp file or null in case of error
    */
    public File getTempFile() { return getTempFile(null); }
    
    /**
    Returns a temp file with the specified suffix. The file itself is not
    created; the caller should call <code>delete()</code> on the file when 
    it is no longer needed.
    
    <p>On first use the file access privileges of the Microsoft or Netscape
    VM are requested if their security classes are available.

    @return the temp file or null in case of error
    @param    suffix    the suffix to be used in the file creation  
    */
    public File getTempFile(String suffix)
    {
        try 
        {
            // The null check is not synchronized, so concurrent first calls could each run init.
            if (m_tempDir == null) init();
                    
            if (suffix == null) suffix = Res.noXlt(".HTM");
               
            String name;
            if (isMicrosoftVM()) name = Res.noXlt("IE");
            else name=Res.noXlt("NS");

            // The text after "@" in Object.toString is the identity hash in hex; combined with the
            // date's hash it varies the name per instance and per call.
            String host = m_singleton.toString();
            host = host.substring(host.indexOf(Res.noXlt("@")) + 1);
        
            Date date = new Date();
            // Date.hashCode folds the millisecond time, so a per-call counter keeps names made
            // within the same millisecond distinct.
            synchronized (TempFileMgr.class) {
                name += host + date.hashCode() + Res.noXlt("_") + (m_nameCounter++) + suffix;
            }

            return new File(m_tempDir, name);
        } catch (Exception ev) 
        {
            return null;
        }
    }


    private void init()
    {
        // Request file access on Microsoft or Netscape VMs if their security classes exist.
        try {
            // Class.forName throws when the Microsoft security classes are absent; only then is
            // the Netscape privilege tried, and only on pre-Java 2 VMs.
            Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
            PolicyEngine.assertPermission(PermissionID.FILEIO);
        } catch (ClassNotFoundException ev1) {
            if (!PlatformInspector.isJava2OrHigher()) {
                try {
                    Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                    PrivilegeManager.enablePrivilege(Res.noXlt("UniversalFileAccess"));
                } catch (ClassNotFoundException ev2) { }
            }
        }

        m_homeDir = System.getProperty(Res.noXlt("user.home"));
        // Tempfiles marked as not being used are deleted.
        clearTempFiles();

        // Retries with a fresh timestamp until the name is unused, so two instances never share a
        // directory.
        do 
     {
            m_startTime = java.lang.System.currentTimeMillis();
            String  dirName = String.valueOf(m_startTime);
            if (PlatformInspector.isMacOS()) 
                m_tempDir = new File(m_homeDir, TEMP_DIR_HEADER + dirName);
            else
                m_tempDir = new File(m_homeDir, TEMP_DIR_HEADER + dirName + File.separator);
        }  while (m_tempDir.exists());
        
        // The directory is created and the thread updating the state of times started. 
        m_tempDir.mkdir();
        // Refreshes every 60000 ms, half of UPDATE_INTERVAL, which leaves one missed refresh of
        // slack before the directory counts as stale.
        new TempFileThread(this, m_startTime, 60000L).start();
        
            // Every time a temp/startTime key is created in UserProperties.
        try { 
                UserProperties userProp = new UserProperties(m_dir, HISTORY_SECTION);
                userProp.open(3);
                String strTime = String.valueOf(m_startTime);
                // Seeds the key with its own start time so it looks fresh until the thread first
                // writes.
                userProp.saveString(strTime, strTime); 
                userProp.close();
        } catch (java.io.IOException ev) { 
            System.err.println(Res.noXlt("Unable to modify tempfile History")); 
        }
    }

    /**
    Goes through the history looking for keys in the properties
    file that are out of date according to UPDATE_INTERVAL and deletes
    those instances. The return value only tells whether all
    temp directories have been deleted.
       
    @return true if all temp directories and their files were removed,
            false if some could not be removed or the history could not be read
    */
    public boolean clearTempFiles()
    {
        // Check for expired entries in TempFileMgr.
        long current = System.currentTimeMillis();
        // Counts every key, fresh ones included, so the result is true only when every listed
        // directory was stale and removed.
        int fileCount= 0;
        int deleteOk = 0;

        UserProperties userProp = new UserProperties(m_dir, HISTORY_SECTION);
        
        try {
            userProp.open(1);
            // Open and close are used only to load the keys; the reads below run on the closed
            // object.
            userProp.close(); // make sure there file is closed in case there the file has not been created.
        }
        catch(java.io.IOException ev) { return false; }

        Enumeration keys = userProp.getKeys();
        String     key;
        while (keys.hasMoreElements()) {
            fileCount++;
            key = (String)keys.nextElement();
            String     time = userProp.getString(key);
                try {
                    Long lastTime = Long.valueOf(time);
                    // Only entries older than UPDATE_INTERVAL are removed; an unparsable timestamp
                    // is skipped and leaves the result false.
                    if (current - lastTime.longValue() > UPDATE_INTERVAL) {    
                        if (removeFilesFromSection(key)) deleteOk++;
                    }
                }
                // If an error occurs and we can´t delete a file a possibility is
                // that the file is in use and shouldn´t be deleted.
                catch(NumberFormatException ex) { }
                catch(SecurityException ev) { }
        }
        return (fileCount == deleteOk);
    }
    
    // Used by clearTempFiles.
    private boolean removeFilesFromSection(String key)
    {
        try {
            Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
            PolicyEngine.assertPermission(PermissionID.FILEIO);
        } catch (ClassNotFoundException ev1) {
            if (!PlatformInspector.isJava2OrHigher()) {
                try {
                    Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                    PrivilegeManager.enablePrivilege(Res.noXlt("UniversalFileAccess"));
                } catch (ClassNotFoundException ev2) { }
            }
        }

        UserProperties userProp = new UserProperties(m_dir, HISTORY_SECTION);
        try {
            userProp.open(3);
            // Another instance may already have removed the key, in which case the directory is
            // left alone.
            if (userProp.getString(key) == null) return false; // Section dissapeared.            
        }
        catch(IOException ev) {return false;}
        // Enter into the directory and delete it´s contents             
        
        File dirFiles;
        
        if (PlatformInspector.isMacOS())
            dirFiles = new File(m_homeDir, TEMP_DIR_HEADER + key);
        else
            dirFiles = new File(m_homeDir, TEMP_DIR_HEADER + key + File.separator);

        // Only top-level files are deleted; a subdirectory keeps the directory from being deleted.
        String sfiles[] = dirFiles.list();
        if (sfiles != null)
        {
            for (int ix=0;ix<sfiles.length;ix++)
                (new File(dirFiles, sfiles[ix])).delete();
        }

        try 
        {    
            dirFiles = new File(dirFiles.getCanonicalPath());  // use a canonical path for delete
            // The history key is removed only when the directory itself was deleted, so a failed
            // delete is retried on a later sweep. The method still returns true in that case.
            if (dirFiles.delete()) { 
                userProp.removeKey(key);
                userProp.close();
            }
        } catch(IOException e7) { return false; }
        return true;
    }      
 
    private static boolean isMicrosoftVM()
    {
        return PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT;
    }

    /**
    Overriden method that calls <code>clearTempFiles()</code> when
    the Object is being garbage-collected.
    @see #clearTempFiles
    */
    protected void finalize() throws Throwable {
        try { clearTempFiles(); }
      finally { super.finalize(); }
    }

    // To avoid instantiation.  The only instance access comes from the singleton
    private TempFileMgr() { }
}
