/*
 * Holds one OperationResult in a final field, set once at construction.
 */
package app.ads;

public final class ResultHolder {
  public final OperationResult result;

  public ResultHolder(OperationResult result) {
    this.result = result;
  }
}
