/*
 * Two code-keyed constants, 0 and 1, resolved by fromCode through Enum.find over the all array;
 * any lookup exception is left to the caller.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Toggle extends Enum {
   private Toggle(int code) {
      super(code);
   }

   public static Toggle fromCode(int code) throws EnumLookupException {
      return (Toggle)Enum.find(all, code);
   }

   public static final Toggle FIRST = new Toggle(0);
   public static final Toggle SECOND = new Toggle(1);
   public static Toggle[] all = {
      FIRST, 
      SECOND
   };
}
