/*
 * A Runnable whose id picks one of three static calls made with the stored target. run() returns
 * nothing.
 */
package com.unity3d.ads.core.domain;

import app.core.callback.a_2;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.InitializationListener;

public final class g_2 implements Runnable {
   public final int a;
   public final Object b;

   public g_2(Object target, int id) {
      this.a = id;
      this.b = target;
   }

   @Override
   public final void run() {
      int id = this.a;
      Object target = this.b;
      switch(id) {
      case 0:
         CommonSafeCallbackInvoke$invoke$1.b((a_2)target);
         break;
      case 1:
         AndroidMissingContextInitFailure.b((IUnityAdsInitializationListener)target);
         break;
      // Every id other than 0 and 1 casts the target to InitializationListener.
      default:
         AndroidMissingContextInitFailure.a((InitializationListener)target);
      }

   }
}
