/*
 * Pairs a captured target with an id. On invoke(argument), it calls the static method the id
 * picks, with the target and the argument each cast to that method's types.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.adplayer.AdPlayer;
import com.unity3d.ads.core.data.model.AdObject;

import app.continuation.g0_2;

import app.ads.e_2;
import app.ads.t_2;

public final class b_2 implements b7.l_2 {
   public final int a;
   public final Object b;

   public b_2(Object target, int id) {
      this.a = id;
      this.b = target;
   }

   @Override
   public final java.lang.Object invoke(java.lang.Object argument) {
      int id = this.a;
      Object target = this.b;
      Object result;
      // Ids 0 and 1 expect a Throwable, id 2 expects a t_2, and any other id expects an AdPlayer.
      // A type that doesn't match throws ClassCastException.
      switch(id) {
      case 0:
         result = AndroidBuildHeaderBiddingToken$invoke$2.b((g0_2)target, (Throwable)argument);
         return result;
      case 1:
         result = AdRefresh.b((AdRefresh)target, (Throwable)argument);
         return result;
      case 2:
         result = AdRefresh.a((e_2)target, (t_2)argument);
         return result;
      default:
         result = LoadAdViewer.a((AdObject)target, (AdPlayer)argument);
         return result;
      }
   }
}
