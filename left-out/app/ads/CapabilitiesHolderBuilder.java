/*
 * Builds a PlatformSpecificData message, storing a Capabilities value through
 * PlatformSpecificData.setAndroid once copyOnWrite has given the builder its own instance.
 */
package app.ads;

/**
 *
 * <pre>
 * Builder for {@link PlatformSpecificData}.
 * </pre>
 */
public  final class CapabilitiesHolderBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        PlatformSpecificData, CapabilitiesHolderBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder {

  public final void setCapabilities(Capabilities value) {
    copyOnWrite();
    PlatformSpecificData.setAndroid(instance, value);
  }

  /**
   * Throws ClassCastException unless the given message is a PlatformSpecificData.
   */
  public CapabilitiesHolderBuilder(com.google.protobuf.GeneratedMessageLite message) {
    super((PlatformSpecificData) message);
  }
}
