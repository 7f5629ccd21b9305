/*
 * Holds one MethodEntry in a final field, set once at construction.
 */
package app.ads;

public final class MethodHolder {
  public final MethodEntry method;

  public MethodHolder(MethodEntry method) {
    this.method = method;
  }
}
