/*
 * Handles a result according to the selector fixed at construction: selector 0 stores the received
 * String through AppUserRepo.storeUserServerId, and every other selector expects a Boolean, so a
 * value of another type throws ClassCastException at the cast.
 */
package dataRepo.userDetails;

import common.BackgroundTask;
import common.ScanStatusesWorker;
import app.state.FeatureFlags;

// Implements ScanStatusesWorker interface for handling results
public final class ResultRouter implements ScanStatusesWorker {
    public final int selector;
    public ResultRouter(int selector) {
        this.selector = selector;
    }
    @Override
    public final void onResult(Object value) {
        switch (selector) {
            case 0:
                AppUserRepo.storeUserServerId((String) value);
                break;
            case 1:
                Boolean isTest = (Boolean) value;
                BackgroundTask provider = BackgroundTask.shared;
                break;
            default:
                Boolean isTrue = (Boolean) value;
                FeatureFlags flagsInstance = FeatureFlags.instance;
                break;
        }
    }
}
