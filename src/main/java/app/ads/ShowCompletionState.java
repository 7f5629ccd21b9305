/*
 * Protobuf enum for how a show ended: unspecified (0), skipped (1) or completed (2), plus
 * UNRECOGNIZED (-1), which has no usable number.
 */
package app.ads;

public enum ShowCompletionState
    implements com.google.protobuf.Internal.EnumLite {
  SHOW_COMPLETION_STATE_UNSPECIFIED(0),
  SHOW_COMPLETION_STATE_SKIPPED(1),
  SHOW_COMPLETION_STATE_COMPLETED(2),
  UNRECOGNIZED(-1),
  ;
  @Override
  public final int getNumber() {
    // For UNRECOGNIZED, the method passes an error message to a helper and then returns 0.
    if (this != UNRECOGNIZED) {
      return value;
    }
    io.objectbox.query.c_2.o("Can't get the number of an unknown enum value.");
    return 0;
  }

  public final int value;

  private ShowCompletionState(int value) {
    this.value = value;
  }

}
