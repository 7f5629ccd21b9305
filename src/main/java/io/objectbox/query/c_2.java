package io.objectbox.query;

/**
 * Throw helpers. Each one always throws and never returns normally; the callers' own throw or
 * return after the call is never reached.
 */
public final class c_2 {

   /**
    * The message is the prefix followed by the value, for example "Cannot create an instance of
    * class app.Model". No cause is attached.
    */
   public static void n(java.lang.Object value, String prefix) {
      String message = (new StringBuilder(prefix)).append(value).toString();
      throw new RuntimeException(message);
   }

   public static void o(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void s(String message) {
      throw new IllegalStateException(message);
   }

   public static void v(String message) {
      throw new IllegalStateException(message);
   }

   public static void x(String message) {
      throw new IndexOutOfBoundsException(message);
   }
}
