/*
 * Forwards every reported exception, unchanged, to AppUserRepo.logError.
 */
package dataRepo.userDetails;

import common.ErrorListener;

public final class ErrorReporter implements ErrorListener {
    @Override
    public final void onError(Exception e) {
        AppUserRepo.logError(e);
    }
}
