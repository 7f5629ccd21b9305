/*
 * Holds one target and an id. invoke() casts the target to the type the id expects, passes it to
 * one static method and returns that method's result.
 */
package com.unity3d.ads.core.domain;

import app.core.callback.a_2;

import com.unity3d.ads.core.data.repository.SessionRepository;

public final class c_2 implements a_2 {
   public final int a;
   public final Object b;

   public c_2(Object target, int id) {
      this.a = id;
      this.b = target;
   }

   @Override
   public final java.lang.Object invoke() {
      int id = this.a;
      Object target = this.b;
      // Ids 0 to 3 each pick a use case. Any other id casts the target to SessionRepository for
      // CommonTokenNumberProvider.
      switch(id) {
      case 0:
         return AndroidGetClientInfo.a((AndroidGetClientInfo)target);
      case 1:
         return AndroidGetInitModuleListeners.a((AndroidGetInitModuleListeners)target);
      case 2:
         return AndroidGetIsAdActivity.a((AndroidGetIsAdActivity)target);
      case 3:
         return CommonInitAwaitingGetHeaderBiddingToken.a((CommonInitAwaitingGetHeaderBiddingToken)target);
      default:
         return CommonTokenNumberProvider.a((SessionRepository)target);
      }
   }
}
