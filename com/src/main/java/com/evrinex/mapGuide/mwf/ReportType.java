package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ReportType extends com.evrinex.util.Enum
{
   /**
    * Send only the object tracking IDs.
    */
   public static final ReportType SEND_OBJECT_KEYS = new ReportType(0);

   /**
    * Digitize a point.
    */
   public static final ReportType DIGITIZE_POINT = new ReportType(1);

   /**
    * find only resolves constants listed here.
    */
   private static ReportType[] m_enums =
   {
     SEND_OBJECT_KEYS, DIGITIZE_POINT
   };

   private ReportType(int i)
   {
      super(i);
   }

   /**
    *  Find a ReportType by using it's integer value.
    */
   public static ReportType find(int i) throws EnumNotFoundException
   {
      // Only 0 and 1 resolve; other values give EnumNotFoundException.
      return (ReportType) find(m_enums, i);
   }
}
