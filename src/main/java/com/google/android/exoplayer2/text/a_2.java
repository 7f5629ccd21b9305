package com.google.android.exoplayer2.text;

/**
 * Throw helpers; the app's own code under a library package name (ExoPlayer has no such class).
 * Each one always throws and never returns normally; the callers' own return after the call is
 * never reached.
 */
public final class a_2 {

   /**
    * A protocol message's dynamic method asked for a step it does not have.
    */
   public static void d() {
      throw new UnsupportedOperationException();
   }

   /**
    * The message is the prefix followed by the value, for example "Cannot create an instance of
    * class app.Model"; the cause is kept, so its stack trace stays attached.
    */
   public static void i(String prefix, java.lang.Object value, Throwable cause) {
      throw new RuntimeException((new StringBuilder(prefix)).append(value).toString(), cause);
   }

   /**
    * The message is the format filled with the arguments, as String.format does.
    */
   public static void j(String format, java.lang.Object[] args) {
      throw new IllegalArgumentException(String.format(format, args));
   }
}
