/*
 * Three code-keyed constants, 0 to 2. fromCode resolves a code by passing the all array to
 * Enum.find and catches nothing, so a failed lookup reaches the caller.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Direction extends Enum {
   private Direction(int code) {
      super(code);
   }

   public static Direction fromCode(int code) throws EnumLookupException {
      return (Direction)Enum.find(all, code);
   }

   public static final Direction FIRST = new Direction(0);
   public static final Direction SECOND = new Direction(1);
   public static final Direction THIRD = new Direction(2);
   public static Direction[] all = {
      FIRST, 
      SECOND, 
      THIRD
   };
}
