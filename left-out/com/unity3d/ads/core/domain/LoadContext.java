/*
 * Carries a load's fixed start time, and the ad object once it is known.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.AdObject;

import j7.f_2;

public final class LoadContext {
   private final f_2 startTime;
   /**
    * Volatile, so a value set on one thread is seen by later reads on others. It is null until
    * setAdObject runs.
    */
   private volatile AdObject adObject;

   public LoadContext(f_2 startTime) {
      this.startTime = startTime;
   }

   public final AdObject getAdObject() {
      return this.adObject;
   }

   public final f_2 getStartTime() {
      return this.startTime;
   }

   public final void setAdObject(AdObject adObject) {
      this.adObject = adObject;
   }
}
