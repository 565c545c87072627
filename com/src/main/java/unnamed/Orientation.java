/*
 * Orientation codes 0 to 2 are held in the all array, which fromCode passes to Enum.find; any
 * lookup exception goes on to the caller.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Orientation extends Enum {
   private Orientation(int code) {
      super(code);
   }

   public static Orientation fromCode(int code) throws EnumLookupException {
      return (Orientation)Enum.find(all, code);
   }

   public static final Orientation FIRST = new Orientation(0);
   public static final Orientation SECOND = new Orientation(1);
   public static final Orientation THIRD = new Orientation(2);
   public static Orientation[] all = {
      FIRST, 
      SECOND, 
      THIRD
   };
}
