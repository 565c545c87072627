/*
 * Three constants with codes 0, 1 and 2. fromCode resolves a code by handing the all array to
 * Enum.find and does not catch its exceptions.
 */
package unnamed;

import com.evrinex.util.Enum;

public class Justification extends Enum {
   private Justification(int code) {
      super(code);
   }

   public static Justification fromCode(int code) throws EnumLookupException {
      return (Justification)Enum.find(all, code);
   }

   public static final Justification FIRST = new Justification(0);
   public static final Justification SECOND = new Justification(1);
   public static final Justification THIRD = new Justification(2);
   public static Justification[] all = {
      FIRST, 
      SECOND, 
      THIRD
   };
}
