/*
 * Holds one AndroidStaticDeviceInfoDataSource and an id. On invoke(), it calls the static accessor
 * the id picks, passing that source.
 */
package com.unity3d.ads.core.data.datasource;

public final class c_2 implements b7.a_2 {
   public final int a;
   public final AndroidStaticDeviceInfoDataSource b;

   public c_2(AndroidStaticDeviceInfoDataSource source, int id) {
      this.a = id;
      this.b = source;
   }

   @Override
   public final java.lang.Object invoke() {
      int id = this.a;
      AndroidStaticDeviceInfoDataSource source = this.b;
      // Ids 2 and 3 read a primitive long, which is boxed to a Long when returned. Other ids
      // return the accessor's result as it is.
      long value;
      switch(id) {
      case 0:
         return AndroidStaticDeviceInfoDataSource.a(source);
      case 1:
         return AndroidStaticDeviceInfoDataSource.d(source);
      case 2:
         value = AndroidStaticDeviceInfoDataSource.c(source);
         return value;
      case 3:
         value = AndroidStaticDeviceInfoDataSource.b(source);
         return value;
      default:
         return AndroidStaticDeviceInfoDataSource.e(source);
      }
   }
}
