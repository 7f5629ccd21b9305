/*
 * Lists three token types, and toString gives each one's lower-case name, so FULL prints as
 * "full".
 */
package com.unity3d.ads.core.data.model;

import java.util.Locale;

import ads.switchboard.j_2;

import v6.a_2;

public enum HeaderBiddingTokenType {
   FULL,
   INIT,
   LIMITED;

   private static final a_2 $ENTRIES = j_2.h(values());

   public static a_2 getEntries() {
      return $ENTRIES;
   }

   @Override
   public String toString() {
      String name = this.name();
      // Locale.ROOT keeps INIT as "init" even under a Turkish default locale, where lower-casing
      // would give a dotless i.
      Locale locale = Locale.ROOT;
      String lowerName = name.toLowerCase(locale);
      lowerName.getClass();
      name = lowerName;
      return name;
   }
}
