/*
 * Holds an id and two captured objects. On invoke(), it passes both objects to the static method
 * the id picks, cast to the types that method takes.
 */
package com.unity3d.ads.core.data.datasource;

import android.os.Bundle;

public final class a_2 implements b7.a_2 {
   public final int a;
   public final Object b;
   public final Object c;

   public a_2(Object first, int id, Object second) {
      this.a = id;
      this.b = first;
      this.c = second;
   }

   @Override
   public final java.lang.Object invoke() {
      // Any id other than 0 takes the default branch.
      switch(this.a) {
      case 0:
         return AndroidDynamicDeviceInfoDataSource$volumeSettingsChange$1.b((AndroidDynamicDeviceInfoDataSource)this.b, (AndroidDynamicDeviceInfoDataSource$volumeSettingsChange$1$contentObserver$1)this.c);
      default:
         return MaxAdRevenueListener.b((MaxAdRevenueListener)this.b, (Bundle)this.c);
      }
   }
}
