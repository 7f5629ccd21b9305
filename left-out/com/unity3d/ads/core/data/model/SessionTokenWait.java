/*
 * Lists four session token wait states. toString gives the lower-case name, so INIT_FINISHED
 * prints as "init_finished".
 */
package com.unity3d.ads.core.data.model;

import java.util.Locale;

import ads.switchboard.j_2;

import v6.a_2;

public enum SessionTokenWait {
   STORED,
   ARRIVED,
   INIT_FINISHED,
   DEADLINE;

   private static final a_2 $ENTRIES = j_2.h(values());

   public static a_2 getEntries() {
      return $ENTRIES;
   }

   @Override
   public String toString() {
      String name = this.name();
      // Locale.ROOT makes the result the same whatever the device's default locale is.
      Locale locale = Locale.ROOT;
      String lowerName = name.toLowerCase(locale);
      lowerName.getClass();
      name = lowerName;
      return name;
   }
}
