/*
 * Binds one HandleInvocationsFromAdViewer instance and an id. On invoke(), it calls the static
 * method the id picks with that instance and returns the result. One class thus stands in for
 * twenty-four callbacks that share a viewer but differ in the call made.
 */
package com.unity3d.ads.core.domain;

import app.core.callback.a_2;

public final class i_2 implements a_2 {
   public final int a;
   /**
    * Shared by every call from this instance; the id decides which of the viewer's static helpers
    * receives it.
    */
   public final HandleInvocationsFromAdViewer b;

   public i_2(HandleInvocationsFromAdViewer viewer, int id) {
      this.a = id;
      this.b = viewer;
   }

   @Override
   public final java.lang.Object invoke() {
      int id = this.a;
      HandleInvocationsFromAdViewer viewer = this.b;
      // Ids 0 to 22 each map to one helper, and every other id, negatives included, runs B. For
      // example, id 9 calls Y(viewer) and id 40 calls B(viewer).
      switch(id) {
      case 0:
         return HandleInvocationsFromAdViewer.C(viewer);
      case 1:
         return HandleInvocationsFromAdViewer.g(viewer);
      case 2:
         return HandleInvocationsFromAdViewer.w(viewer);
      case 3:
         return HandleInvocationsFromAdViewer.U(viewer);
      case 4:
         return HandleInvocationsFromAdViewer.R(viewer);
      case 5:
         return HandleInvocationsFromAdViewer.A(viewer);
      case 6:
         return HandleInvocationsFromAdViewer.p(viewer);
      case 7:
         return HandleInvocationsFromAdViewer.E(viewer);
      case 8:
         return HandleInvocationsFromAdViewer.N(viewer);
      case 9:
         return HandleInvocationsFromAdViewer.Y(viewer);
      case 10:
         return HandleInvocationsFromAdViewer.T(viewer);
      case 11:
         return HandleInvocationsFromAdViewer.e(viewer);
      case 12:
         return HandleInvocationsFromAdViewer.W(viewer);
      case 13:
         return HandleInvocationsFromAdViewer.L(viewer);
      case 14:
         return HandleInvocationsFromAdViewer.V(viewer);
      case 15:
         return HandleInvocationsFromAdViewer.o(viewer);
      case 16:
         return HandleInvocationsFromAdViewer.j(viewer);
      case 17:
         return HandleInvocationsFromAdViewer.b(viewer);
      case 18:
         return HandleInvocationsFromAdViewer.t(viewer);
      case 19:
         return HandleInvocationsFromAdViewer.z(viewer);
      case 20:
         return HandleInvocationsFromAdViewer.v(viewer);
      case 21:
         return HandleInvocationsFromAdViewer.D(viewer);
      case 22:
         return HandleInvocationsFromAdViewer.k(viewer);
      default:
         return HandleInvocationsFromAdViewer.B(viewer);
      }
   }
}
