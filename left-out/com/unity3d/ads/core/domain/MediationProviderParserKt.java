/*
 * Turns a provider name into a fixed short name for three known providers, or into its lower-case
 * form for any other.
 */
package com.unity3d.ads.core.domain;

import java.util.Locale;

public final class MediationProviderParserKt {
   public static final String providerName(MediationProviderParser parser, String name) {
      parser.getClass();
      name.getClass();
      // Ordinals 2, 3 and 4 are the AdMob, MAX and LevelPlay providers.
      int ordinal = parser.invoke(name).ordinal();
      if (ordinal != 2) {
         if (ordinal != 3) {
            if (ordinal != 4) {
               // Locale.ROOT keeps the mapping the same on every device. For example, "MyNetwork"
               // with any other ordinal becomes "mynetwork".
               String lowerName = name.toLowerCase(Locale.ROOT);
               lowerName.getClass();
               name = lowerName;
            } else {
               name = "levelplay";
            }
         } else {
            name = "max";
         }
      } else {
         name = "admob";
      }

      return name;
   }
}
