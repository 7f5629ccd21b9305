package app.ads;

public final class AdStats extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
  private static volatile com.google.protobuf.Parser PARSER;
  public static final int SEQ_FIELD_NUMBER = 1;
  public static final int STARTS_FIELD_NUMBER = 3;
  public static final int WINS_FIELD_NUMBER = 2;
  private static final AdStats DEFAULT_INSTANCE = new AdStats();
  private int seq_;
  private int starts_;
  private int wins_;

  public static void setSeq(AdStats instance, int value) {
    instance.seq_ = value;
  }

  public static void setWins(AdStats instance, int value) {
    instance.wins_ = value;
  }

  public static void setStarts(AdStats instance, int value) {
    instance.starts_ = value;
  }

  @Override
  public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object first, Object second) {
    // Dispatch on the ordinal of the requested operation.
    switch (methodToInvoke.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2: {
        Object[] objects = {"seq_", "wins_", "starts_",};
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0004\u0002\u0004\u0003\u0004", objects);
      }
      case 3:
        return new AdStats();
      case 4:
        return new AdStatsBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Lazily create the shared parser with double-checked locking.
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (AdStats.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    com.google.android.exoplayer2.text.a_2.d();
    return null;
  }

  static {
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AdStats.class, DEFAULT_INSTANCE);
  }

  public static AdStatsBuilder newBuilder() {
    return (AdStatsBuilder) DEFAULT_INSTANCE.createBuilder();
  }
}
