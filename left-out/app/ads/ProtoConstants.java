package app.ads;

public abstract class ProtoConstants {
  // Built from two STRING types and an empty string default.
  public static final com.google.protobuf.y0 stringValue;

  static {
    com.google.protobuf.a2_2 fieldType = com.google.protobuf.e2_2.STRING;
    stringValue = new com.google.protobuf.y0(fieldType, fieldType, "");
  }

}
