package com.unity3d.ads.core.domain;

import ads.switchboard.j_2;

import v6.a_2;

/**
 * Records which rule in CommonGetTokenTimeout chose the timeout value.
 */
public enum TokenTimeoutSource {
   OVERRIDE,
   BASE,
   DEFAULT;

   private static final a_2 $ENTRIES = j_2.h(values());

   public static a_2 getEntries() {
      return $ENTRIES;
   }
}
