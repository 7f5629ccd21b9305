/*
 * Fills in a ResourceEvent message field by field. Each setter first calls copyOnWrite so the
 * builder works on its own instance, then passes that instance and the value to the matching
 * static setter on ResourceEvent.
 */
package app.ads;

/**
 *
 * <pre>
 * Builder for {@link ResourceEvent}.
 * </pre>
 */
public  final class ResourceEventBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        ResourceEvent, ResourceEventBuilder> implements com.google.protobuf.MessageLiteOrBuilder {

  public final void setPayloadBytes(com.google.protobuf.l_2 value) {
    // Without this step the write could land on a message already returned from build.
    copyOnWrite();
    ResourceEvent.setPayloadBytes(instance, value);
  }

  public final void setKey(String value) {
    copyOnWrite();
    ResourceEvent.setKey(instance, value);
  }

  public final void setValue(String value) {
    copyOnWrite();
    ResourceEvent.setValue(instance, value);
  }

  public final void setLabel(String value) {
    copyOnWrite();
    ResourceEvent.setLabel(instance, value);
  }

  public final void setDuration(com.google.protobuf.r1_2 value) {
    copyOnWrite();
    ResourceEvent.setDuration(instance, value);
  }

  public final void setTitle(String value) {
    copyOnWrite();
    ResourceEvent.setTitle(instance, value);
  }

  public final void setMessage(String value) {
    copyOnWrite();
    ResourceEvent.setMessage(instance, value);
  }

  public final void setHeader(ResourceHeader value) {
    copyOnWrite();
    ResourceEvent.setHeader(instance, value);
  }

  /**
   * Throws ClassCastException unless the given message is a ResourceEvent.
   */
  public ResourceEventBuilder(com.google.protobuf.GeneratedMessageLite message) {
    super((ResourceEvent) message);
  }
}
