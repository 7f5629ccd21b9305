/*
 * Request kinds with wire numbers 0 to 14. AdRequest.getRequestType maps stored numbers to these
 * values and falls back to UNRECOGNIZED for any other number.
 */
package app.ads;

public enum RequestType implements com.google.protobuf.Internal.EnumLite {
  REQUEST_TYPE_UNSPECIFIED(0),
  REQUEST_TYPE_INITIALIZATION_COMPLETED(1),
  REQUEST_TYPE_AD(2),
  REQUEST_TYPE_OPERATIVE_EVENT(3),
  REQUEST_TYPE_DIAGNOSTIC_EVENT(4),
  REQUEST_TYPE_AD_PLAYER_CONFIG(5),
  REQUEST_TYPE_GET_TOKEN_EVENT(6),
  REQUEST_TYPE_PRIVACY_UPDATE(7),
  REQUEST_TYPE_AD_DATA_REFRESH(8),
  REQUEST_TYPE_TRANSACTION_EVENT(9),
  REQUEST_TYPE_AD_REVENUE_EVENT(10),
  REQUEST_TYPE_MONITORING_EVENT(11),
  REQUEST_TYPE_LIFECYCLE_EVENT(12),
  REQUEST_TYPE_REWARDED_OFFERS(13),
  REQUEST_TYPE_AD_VIEWER(14),
  UNRECOGNIZED(-1);

  public final int number;

  @Override
  public final int getNumber() {
    // Only UNRECOGNIZED skips this return, so its -1 is never handed out. After the message call,
    // the method returns 0.
    if (this != UNRECOGNIZED) {
      return number;
    }
    io.objectbox.query.c_2.o("Can't get the number of an unknown enum value.");
    return 0;
  }

  private RequestType(int number) {
    this.number = number;
  }
}
