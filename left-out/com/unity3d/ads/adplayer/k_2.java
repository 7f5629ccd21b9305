/*
 * Maps an integer id, fixed at construction, to one of thirty no-argument static calls, so one
 * class can serve as many separate b7.a_2 implementations. The instance keeps no state beyond the
 * id. Each invoke() call makes a fresh call to the chosen static method and hands back whatever
 * that method returns.
 */
package com.unity3d.ads.adplayer;

import com.unity3d.ads.core.data.datasource.AppForegroundDurationObserver;
import com.unity3d.ads.core.data.repository.AccelerometerRepository;
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;
import com.unity3d.ads.core.domain.WebViewScreenCapture;
import com.unity3d.services.core.di.ServiceProvider;

public final class k_2 implements b7.a_2 {
   /**
    * Picks the branch in invoke(). It is final, so a given instance always makes the same call.
    */
   public final int a;

   public k_2(int id) {
      this.a = id;
   }

   @Override
   public final java.lang.Object invoke() {
      // Ids 0 to 28 each pick one call. Every other value, negatives included, falls to the
      // default branch. For example, id 15 calls ServiceProvider.V1() and id 29 calls
      // ServiceProvider.T0().
      switch(this.a) {
      case 0:
         return WebViewAdPlayer.e();
      case 1:
         return AppForegroundDurationObserver.a();
      case 2:
         return AppForegroundDurationObserver.b();
      case 3:
         return AccelerometerRepository.b();
      case 4:
         return AccelerometerRepository.a();
      case 5:
         return AndroidGetInitializationRequestPayload.a();
      case 6:
         return HandleInvocationsFromAdViewer.c0();
      case 7:
         return HandleInvocationsFromAdViewer.m();
      case 8:
         return HandleInvocationsFromAdViewer.q();
      case 9:
         return HandleInvocationsFromAdViewer.d();
      case 10:
         return HandleInvocationsFromAdViewer.Q();
      case 11:
         return HandleInvocationsFromAdViewer.x();
      case 12:
         return HandleInvocationsFromAdViewer.s();
      case 13:
         return HandleInvocationsFromAdViewer.G();
      case 14:
         return WebViewScreenCapture.a();
      case 15:
         return ServiceProvider.V1();
      case 16:
         return ServiceProvider.M0();
      case 17:
         return ServiceProvider.k1();
      case 18:
         return ServiceProvider.I3();
      case 19:
         return ServiceProvider.M1();
      case 20:
         return ServiceProvider.C();
      case 21:
         return ServiceProvider.T2();
      case 22:
         return ServiceProvider.X2();
      case 23:
         return ServiceProvider.i3();
      case 24:
         return ServiceProvider.R2();
      case 25:
         return ServiceProvider.m2();
      case 26:
         return ServiceProvider.k();
      case 27:
         return ServiceProvider.j2();
      case 28:
         return ServiceProvider.p3();
      default:
         return ServiceProvider.T0();
      }
   }
}
