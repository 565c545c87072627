/*
 * Seven constants with codes 0 through 6, looked up by fromCode through Enum.find over the all
 * array. Nothing is caught, so a failed lookup reaches the caller.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Weekday extends Enum {
   private Weekday(int code) {
      super(code);
   }

   public static Weekday fromCode(int code) throws EnumLookupException {
      return (Weekday)Enum.find(all, code);
   }

   public static final Weekday DAY_0 = new Weekday(0);
   public static final Weekday DAY_1 = new Weekday(1);
   public static final Weekday DAY_2 = new Weekday(2);
   public static final Weekday DAY_3 = new Weekday(3);
   public static final Weekday DAY_4 = new Weekday(4);
   public static final Weekday DAY_5 = new Weekday(5);
   public static final Weekday DAY_6 = new Weekday(6);
   /**
    * This array must follow the constants: static fields initialise in textual order, so an array
    * declared earlier would hold nulls.
    */
   public static Weekday[] all = {
      DAY_0, 
      DAY_1, 
      DAY_2, 
      DAY_3, 
      DAY_4, 
      DAY_5, 
      DAY_6
   };
}
