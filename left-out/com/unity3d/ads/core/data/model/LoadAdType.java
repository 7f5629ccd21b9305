/*
 * Names the two load ad types and keeps their entries in one static field built when the class
 * loads.
 */
package com.unity3d.ads.core.data.model;

import ads.switchboard.j_2;

import v6.a_2;

public enum LoadAdType {
   FULLSCREEN,
   REWARDED_OFFERS;

   private static final a_2 $ENTRIES = j_2.h(values());

   public static a_2 getEntries() {
      return $ENTRIES;
   }
}
