package com.evrinex.mapGuide.mwf;

/**
 *  Provides information about layers included in the report.
 */

public class ReportLayerInfo
{

   /**
    * Constructs a ReportLayerInfo object.
    */
   public ReportLayerInfo()
   {
     super();

     m_name     = null;
     m_key      = null;
   }


   /**
    * Sets the name of the object for which the report was generated.
    */
   void setName( String name)
   {
     // The new String assigned here is replaced at once by the next assignment, so a null argument
     // still leaves m_name null.
     if (m_name == null)
         m_name = new String();

     m_name = name;
   }


   /**
    * Sets the key of the object for which the report was generated.
    */
   void setKey( String key)
   {
     // The same applies here: the stored key is exactly the argument, including null.
     if (m_key == null)
         m_key = new String();

     m_key = key;
   }


   /**
    * Returns the name of the object for which the report was generated.
    */
   public String getName()
   {
     return m_name;
   }

   /**
    * Returns the key of the object for which the report was generated.
    */
   public String getKey()
   {
     return m_key;
   }


   /**
    * Both fields stay null until the package-private setters run.
    */
   private String m_name;
   private String m_key;
}
