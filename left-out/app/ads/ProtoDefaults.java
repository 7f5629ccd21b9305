package app.ads;

/**
 * Holds only static constants, so no instance is ever needed.
 */
public abstract class ProtoDefaults {
  // Default entry for a map with string keys and string values.
  public static final com.google.protobuf.y0 emptyString = new com.google.protobuf.y0(com.google.protobuf.e2_2.STRING, com.google.protobuf.e2_2.STRING, "");
}
