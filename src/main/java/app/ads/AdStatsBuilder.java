/*
 * Builder for AdStats. Each setter calls copyOnWrite, then writes its int through the AdStats
 * static setter for seq, starts or wins.
 */
package app.ads;

public final class AdStatsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
  public final void setSeq(int value) {
    copyOnWrite();
    AdStats.setSeq((AdStats) instance, value);
  }

  public final void setStarts(int value) {
    copyOnWrite();
    AdStats.setStarts((AdStats) instance, value);
  }

  public final void setWins(int value) {
    copyOnWrite();
    AdStats.setWins((AdStats) instance, value);
  }

  /**
   * AdStats.dynamicMethod creates this from the default instance when newBuilder asks for a
   * builder.
   */
  public AdStatsBuilder(com.google.protobuf.GeneratedMessageLite instance) {
    super(instance);
  }
}
