/*
 * Mutable builder for AdResponse messages. Getters read straight from the wrapped instance. Each
 * setter first calls copyOnWrite, then hands the value to the matching static setter on
 * AdResponse.
 */
package app.ads;

public final class AdResponseBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
  public final Creative getCreative() {
    return ((AdResponse) instance).getCreative();
  }

  public final int getCreativeCount() {
    return ((AdResponse) instance).getCreativeCount();
  }

  public final void setBid(SessionEventMessage value) {
    // copyOnWrite must run before the static setter, so that a message already returned by build()
    // is not changed by later sets.
    copyOnWrite();
    AdResponse.setBid((AdResponse) instance, value);
  }

  public final void setCreative(Creative value) {
    copyOnWrite();
    AdResponse.setCreative((AdResponse) instance, value);
  }

  public final void setFormat(AdFormat value) {
    copyOnWrite();
    AdResponse.setFormat((AdResponse) instance, value);
  }

  public final void setPlacement(AdPlacement value) {
    copyOnWrite();
    AdResponse.setPlacement((AdResponse) instance, value);
  }

  /**
   * Several setters here take a Creative, and each one forwards to its own AdResponse static
   * setter.
   */
  public final void setCreativeBase(Creative value) {
    copyOnWrite();
    AdResponse.setCreativeBase((AdResponse) instance, value);
  }

  public final void setCreativeCount(int value) {
    copyOnWrite();
    AdResponse.setCreativeCount((AdResponse) instance, value);
  }

  public final void setMarkup(Creative value) {
    copyOnWrite();
    AdResponse.setMarkup((AdResponse) instance, value);
  }

  public final void setTracking(Creative value) {
    copyOnWrite();
    AdResponse.setTracking((AdResponse) instance, value);
  }

  /**
   * The message passed in seeds the builder's instance, which every getter and setter casts to
   * AdResponse.
   */
  public AdResponseBuilder(com.google.protobuf.GeneratedMessageLite instance) {
    super(instance);
  }
}
