/*
 * Stores two objects and an id. invoke() casts both objects to the parameter types of the static
 * method the id picks, then returns that method's result.
 */
package com.unity3d.ads.core.domain;

import android.app.Application;

import app.core.callback.a_2;

import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.data.model.HeaderBiddingTokenResult;
import com.unity3d.ads.core.data.model.LoadResult;

public final class d_2 implements a_2 {
   public final int a;
   public final Object b;
   public final Object c;

   /**
    * The id sits between the two objects in the argument list. The first object goes to b, the
    * second to c, and b is always passed to the method first.
    */
   public d_2(Object first, int id, Object second) {
      this.a = id;
      this.b = first;
      this.c = second;
   }

   @Override
   public final java.lang.Object invoke() {
      Object result;
      switch(this.a) {
      case 0:
         result = AndroidGetLifecycleFlow$invoke$1.b((Application)this.b, (AndroidGetLifecycleFlow$invoke$1$listener$1)this.c);
         return result;
      case 1:
         result = CommonInitAwaitingGetHeaderBiddingToken.b((CommonInitAwaitingGetHeaderBiddingToken)this.b, (HeaderBiddingTokenResult)this.c);
         return result;
      case 2:
         result = LegacyLoadUseCase.a((LegacyLoadUseCase)this.b, (AdObject)this.c);
         return result;
      // Ids 2 and 3 both call LegacyLoadUseCase, one with an ad object and one with a failure.
      // Every id above 2 takes this failure branch.
      default:
         result = LegacyLoadUseCase.b((LegacyLoadUseCase)this.b, (LoadResult.Failure)this.c);
         return result;
      }
   }
}
