package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.PlatformInspector;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import netscape.security.PrivilegeManager;

public class UserProperties {
  //access mode
    private int m_rwMode = READ;

  private Properties m_properties;
  private File m_propDir = null;
  private File m_propFile = null;

    private String m_listName = null;
    private String m_filepath = null;

    public static final int READ = 1;
  public static final int WRITE = 2;
  public static final int READWRITE = 3;

    public UserProperties () {
    //no argument? then this will be the default properties
    m_properties = new Properties();
  }
  public UserProperties (String directory, String name) {
    //pass the file and directory name if available
    m_properties = new Properties();
      m_listName = name;
      m_filepath = directory;
  }

  public void setName( String name )
  {
      m_listName = name;
  }
  public String getName()
  {
      return m_listName;
  }
  // directory reference is necessary when passing in just the filename to open
  public void setDirectory( String directory )
  {
      m_filepath = directory;
  }
  public String getDirectory()
  {
      return m_filepath;
  }

  /**
   * The mode is recorded before opening so that close knows whether to write.
   */
  public void open( int mode )
        throws IOException, FileNotFoundException {

       m_rwMode = mode;

     try
     {
         // try without trying to get permissions
         openfile (mode);
    }
     catch (SecurityException e)
    {
         // the Microsoft VM needs the policy engine
         // Java 2 or netscape will throw a ClassNotFoundException
         try
         {
               // On a VM without this class, the lookup throws and falls through to the Netscape
               // privilege path, or for Java 2 goes straight to the retry.
               Class.forName( Res.noXlt( "com.ms.security.PolicyEngine" ));
          PolicyEngine.assertPermission(PermissionID.FILEIO);
         }
         catch ( UnsatisfiedLinkError err) {}
         catch ( NoClassDefFoundError err) {}
         catch ( ClassNotFoundException ex)
         {
              if (!PlatformInspector.isJava2OrHigher())
              {
                  try
                  {
                      Class.forName( Res.noXlt( "netscape.security.PrivilegeManager"));
                      PrivilegeManager.enablePrivilege( Res.noXlt("UniversalFileAccess"));
                  }
                  // only Java 2 throws a ClassNotFoundException
                  catch ( ClassNotFoundException exx) {}
              }
         }
         try
         {
              // if they allow our code to be granted permissions, then we'll have access
              openfile (mode);
         }
         catch ( SecurityException ec )
         {
              // The message comes from the first SecurityException, not from the retry.
              throw new IOException( Res.noXlt("SecurityException ") + e.getMessage());
         }
    }
  }

  private void openfile ( int mode )
        throws SecurityException, IOException, FileNotFoundException
  {
       String userhome = System.getProperty( Res.noXlt("user.home") );

      // The file lives under the user's home directory as directory/name; on Mac OS the directory
      // path has no trailing separator.
      m_propFile = new File( userhome,( m_filepath + File.separator + m_listName ));
    if ( PlatformInspector.isMacOS())
        m_propDir = new File( userhome, m_filepath );
    else
        m_propDir = new File( userhome, ( m_filepath + File.separator ));
    
     if ( !(m_propDir.exists()))
     {
              // Only the write modes create a missing directory; READ on a missing directory loads
              // nothing and leaves the properties empty.
              if (( mode == WRITE ) || ( mode == READWRITE ))
                   m_propDir.mkdirs();
     }
    else     // (m_propDir.exists)
    {
             // If the directory exists but the file does not, READ and READWRITE throw
             // FileNotFoundException.
             if (( mode == READ ) || ( mode == READWRITE ))
             {
                  FileInputStream in = new FileInputStream( m_propFile );
                  try
                  {
                       m_properties.load( in );
                  }
                  finally
                  {
                       in.close();
                  }
             }
             // otherwise we are writing, no previous file needs to loaded
    }
  }

  public void close()
        throws IOException, SecurityException
  {

       try
       {
            // try without trying to get permissions
        if (( m_rwMode == WRITE ) || ( m_rwMode == READWRITE ))
        {
                // If save throws, the stream is not closed.
                FileOutputStream out = new FileOutputStream(m_propFile);
                m_properties.save( out, Res.noXlt(" MapGuide ") + m_listName );
                out.close();
        }
       }
       catch (SecurityException e)
      {
           // the Microsoft VM needs the policy engine
           // Java 2 or netscape will throw a ClassNotFoundException
           try
           {
                 Class.forName( Res.noXlt( "com.ms.security.PolicyEngine" ));
                 PolicyEngine.assertPermission( PermissionID.FILEIO);
           }
           catch ( ClassNotFoundException ex)
           {
              if (!PlatformInspector.isJava2OrHigher())
              {
                   try
                   {
                      Class.forName( Res.noXlt( "netscape.security.PrivilegeManager"));
                      PrivilegeManager.enablePrivilege( Res.noXlt("UniversalFileAccess"));
                   }
                   // only Java 2 throws a ClassNotFoundException
                   catch ( ClassNotFoundException exx) {}
              }
           }
           try
           {
                // if they allow our code to be granted permissions, then we'll have access
            if (( m_rwMode == WRITE ) || ( m_rwMode == READWRITE ))
            {
                    FileOutputStream out = new FileOutputStream( m_propFile);
                    // The header comment written on this retry path differs from the one on the
                    // first attempt.
                    m_properties.save( out, Res.noXlt("MapGuide Viewer Properties ") + m_listName );
                    out.close();
            }
           }
           catch ( SecurityException ec )
           {
                throw new IOException( Res.noXlt("SecurityException ") + e.getMessage());
           }
       } // try policyengine

  }

  public Enumeration getKeys() {

    //returns an enumeration of all keys stored in the properties file
    return m_properties.propertyNames();

  }
  public String removeKey( String key ) {

    //removes the key and the associated value
    return (String) m_properties.remove( key );

  }
  //about the getProperty method
  //if the key passed in is not in the properties list
  //   it returns "null", which you won't be expecting
  //if the value at the key is some other type, it will be
  //  returned in string format, ie. number:  "1.5"


  public String getString( String key ) {

    String s = m_properties.getProperty( key );
    return s; //receiving null is a strange result

  }
  public int getInt( String key, int i ) {

    int j = 0;
    try {
      // A missing key passes null to the Integer constructor, which throws NumberFormatException,
      // so the default i is returned.
      j = new Integer( m_properties.getProperty( key )).intValue();
    } catch ( NumberFormatException nfe ) {
      j = i;
    }
    return j;
    //receiving the same int already passed in is not unusual

  }
  public boolean getBoolean( String key, boolean b ) {

    String s = m_properties.getProperty( key );
    if ( s == null )
      return b; //key does not exist

    // Any value other than "true", ignoring case, reads as false.
    return new Boolean( s ).booleanValue();

  }

  public void saveString( String key, String val )
              throws IllegalArgumentException {

    //make sure the key arguements are valid
    if (( key==null ) || ( val==null ))
        throw new IllegalArgumentException( Res.noXlt("null parameter in saveString(")
                                            + key + Res.noXlt(", ") + val + Res.noXlt(")") );
    // Properties is a Hashtable, which rejects null keys and values, so both are checked first.
    m_properties.put( key, val );

  }
  public void saveInt( String key, int val ) {

    //make sure the key isn't null
    if ( key==null )
      throw new IllegalArgumentException( Res.noXlt("null parameter key"));
    //take int val and convert it to string
    m_properties.put( key, (new Integer( val )).toString()  );

  }
  public void saveBoolean( String key, boolean val )
              throws IllegalArgumentException {

    //make sure key isn't null
    if ( key==null )
      throw new IllegalArgumentException( Res.noXlt("null parameter key"));
    //take boolean val and convert it to string
    m_properties.put( key, (new Boolean( val )).toString()  );
  }
}
