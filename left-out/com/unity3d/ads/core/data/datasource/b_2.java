/*
 * Combines a set of static helpers with one listener object whose id picks its work. Eleven of the
 * static methods only throw, ten of them with a message taken or assembled from their arguments.
 * The other four read a platform value or cast an object to a platform type. The instance answers
 * three callbacks: b() either runs AppUserRepo.runTask or builds the app's folder tree under the
 * public Downloads directory, onComplete forwards location details to AppUserRepo, and onSuccess
 * hands its result to qe.a.
 */
package com.unity3d.ads.core.data.datasource;

import android.adservices.measurement.MeasurementManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.window.OnBackInvokedDispatcher;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nextgen.R;
import com.startapp.sdk.internal.qe;

import dataRepo.userDetails.AppUserRepo;
import dataRepo.userDetails.GeoDetails;

import i6.SizeEstimate;

import j6.StorageHelper;

import k6.StringResolver;

import java.io.File;

public final class b_2 implements OnSuccessListener, GeoDetails.OnLocationDataListener, SizeEstimate {
   /**
    * Only b() reads this id; onComplete and onSuccess ignore it.
    */
   public final int a;

   public b_2(int id) {
      this.a = id;
   }

   public static int a(Configuration configuration) {
      return configuration.fontWeightAdjustment;
   }

   public static MeasurementManager c(Object value) {
      return (MeasurementManager)value;
   }

   public static OnBackInvokedDispatcher d(Object value) {
      return (OnBackInvokedDispatcher)value;
   }

   public static String e() {
      return Build.SOC_MODEL;
   }

   public static void f() {
      throw new IllegalStateException();
   }

   /**
    * The index is appended to the caller's own builder, which is changed before the throw. For
    * example, a builder holding "index: " with index 4 gives the message "index: 4".
    */
   public static void g(int index, StringBuilder builder) {
      builder.append(index);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }

   public static void h(java.lang.Object value, String prefix) {
      String message = (new StringBuilder(prefix)).append(value).toString();
      throw new RuntimeException(message);
   }

   /**
    * The index comes before the value. Prefix "at ", index 3, value "x" and suffix "!" give "at
    * 3x!".
    */
   public static void i(java.lang.Object value, String prefix, int index, java.lang.Object suffix) {
      String message = (new StringBuilder(prefix)).append(index).append(value).append(suffix).toString();
      throw new IllegalStateException(message);
   }

   public static void j(String message) {
      throw new RuntimeException(message);
   }

   /**
    * The prefix and all four objects are joined with no separator.
    */
   public static void k(String prefix, java.lang.Object first, java.lang.Object second, java.lang.Object third, java.lang.Object fourth) {
      String message = (new StringBuilder(prefix)).append(first).append(second).append(third).append(fourth).toString();
      throw new IllegalArgumentException(message);
   }

   public static void l(String prefix, java.lang.Object value, Throwable cause) {
      throw new IllegalArgumentException((new StringBuilder(prefix)).append(value).toString(), cause);
   }

   public static void m(String message, Throwable cause) {
      throw new RuntimeException(message, cause);
   }

   public static void n(StringBuilder builder, java.lang.Object value) {
      builder.append(value);
      String message = builder.toString();
      throw new IllegalArgumentException(message);
   }

   public static void o(java.lang.Object value, String prefix) {
      String message = (new StringBuilder(prefix)).append(value).toString();
      throw new IllegalArgumentException(message);
   }

   public static void p(String message) {
      throw new NullPointerException(message);
   }

   @Override
   public java.lang.Object b(com.bumptech.glide.a_2 input) {
      // Id 8 hands the input to AppUserRepo.runTask. Every other id creates the folders below and
      // returns a Boolean.
      switch(this.a) {
      case 8:
         return AppUserRepo.runTask(input);
      default: {
         // The value is read but not used.
         int storageState = StorageHelper.state;
         // If this path is empty, the result is FALSE and the file system is never touched.
         String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
         Boolean created;
         if (path.isEmpty()) {
            created = Boolean.FALSE;
         } else {
            // Runs of two or more slashes collapse to one. So if the resolved folder name starts
            // with a slash, the joined path still has a single separator.
            path = (path + '/' + StringResolver.resolve(R.string.title_default_app_folder)).replaceAll("/{2,}", "/");
            File appFolder = new File(path);
            // Leaving this block early with FALSE means the app folder is unusable, so no
            // subfolder is tried.
            createFolders: {
               if (appFolder.exists()) {
                  if (!appFolder.isDirectory()) {
                     created = Boolean.FALSE;
                     break createFolders;
                  }
               } else if (!appFolder.mkdirs()) {
                  created = Boolean.FALSE;
                  break createFolders;
               }

               String[] folderNames = new String[]{StringResolver.resolve(R.string.title_tubeaio_archives), StringResolver.resolve(R.string.title_tubeaio_sounds), StringResolver.resolve(R.string.title_tubeaio_videos), StringResolver.resolve(R.string.title_tubeaio_images), StringResolver.resolve(R.string.title_tubeaio_programs), StringResolver.resolve(R.string.title_tubeaio_documents), StringResolver.resolve(R.string.title_tubeaio_others)};
               boolean allCreated = true;

               String folderName;
               File folder;
               // All seven subfolders are tried even after one fails. The result is TRUE only if
               // every one ends up as a directory.
               for(int index = 0; index < 7; ++index) {
                  folderName = folderNames[index];
                  folder = new File(appFolder, folderName);
                  // An existing plain file with the folder's name counts as a failure and is left
                  // in place.
                  if (folder.exists()) {
                     if (!folder.isDirectory()) {
                        allCreated = false;
                     }
                  } else if (!folder.mkdirs()) {
                     allCreated = false;
                  }
               }

               created = allCreated;
            }
         }

         return created;
      }
      }
   }

   @Override
   public void onComplete(GeoDetails details) {
      AppUserRepo.handleGeoDetails(details);
   }

   @Override
   public void onSuccess(java.lang.Object result) {
      // The cast expects an AppSetIdInfo; a result of any other type throws ClassCastException.
      qe.a((AppSetIdInfo)result);
   }
}
