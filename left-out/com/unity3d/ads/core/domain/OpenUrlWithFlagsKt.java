/*
 * Combines a list of launch flags into one bit mask for a given SDK level, or gives null when the
 * list cannot be used.
 */
package com.unity3d.ads.core.domain;

import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public final class OpenUrlWithFlagsKt {
   /**
    * The four URI permission grant bits, which are always cleared from the mask.
    */
   private static final int GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;

   public static final Integer maskFor(List<LaunchFlag> flags, int sdkInt) {
      flags.getClass();
      boolean empty = flags.isEmpty();
      int mask = 0;
      // An empty list gives 0, not null, while a list made only of grant flags gives null below.
      if (empty) {
         return 0;
      } else {
         if (!flags.isEmpty()) {
            Iterator<LaunchFlag> iterator = flags.iterator();
            while(iterator.hasNext()) {
               // A single flag that needs a newer SDK than sdkInt rejects the whole list.
               if (iterator.next().getMinSdk() > sdkInt) {
                  return null;
               }
            }
         }

         for(Iterator<LaunchFlag> iterator = flags.iterator(); iterator.hasNext(); mask |= iterator.next().getValue()) {
         }

         // Grant flags are never part of the returned mask.
         Integer result = ~GRANT_FLAGS & mask;
         // For example, flag values 0x10000000 and 1 (FLAG_GRANT_READ_URI_PERMISSION) OR to
         // 0x10000001, and clearing the grant bits returns 0x10000000.
         return result != 0 ? result : null;
      }
   }
}
