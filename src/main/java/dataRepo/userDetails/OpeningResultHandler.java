/*
 * Receives one asynchronous result and acts on the object given at construction, chosen by
 * selector. With selector 0 the target must be a GeoDetails.OnLocationDataListener and the value a
 * GeoDetails, both handed to GeoDetails.notifyListener. Otherwise the target is an OpeningActivity
 * and the value a Boolean saying whether an update exists; the activity leaves the opening screen
 * at most once, either to AppUpdaterActivity carrying its updateInfo or through navigateNext.
 */
package dataRepo.userDetails;

import android.content.Intent;

import com.nextgen.R;

import common.ScanStatusesWorker;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.openingSplash.OpeningActivity;

// Result listener: selector 0 forwards geo details to a location listener,
// any other selector handles the opening screen's update check result.
public final class OpeningResultHandler implements ScanStatusesWorker {
  public final Object target;
  public final int selector;

  public OpeningResultHandler(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void onResult(Object v) {
    switch (selector) {
      case 0:
        final GeoDetails.OnLocationDataListener listener =
                (GeoDetails.OnLocationDataListener) target;
        GeoDetails.notifyListener(listener, (GeoDetails) v);
        break;
      default:
        OpeningActivity openingActivity = (OpeningActivity) target;
        Boolean isUpdateAvailable = (Boolean) v;
        // Navigate away from the opening screen only once
        if (!openingActivity.hasNavigated) {
          // Set before any navigation so a later result for the same activity finds it true and
          // does nothing.
          openingActivity.hasNavigated = true;
          if (isUpdateAvailable) {
            AppUpdaterUtils.UpdateInfo info = openingActivity.updateInfo;
            Intent intent = new Intent(openingActivity, AppUpdaterActivity.class);
            intent.putExtra("KEY_INTENT_RECEIVED_KEY", info);
            openingActivity.prepareNavigation();
            openingActivity.startActivity(intent);
            openingActivity.overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
            openingActivity.finish();
          } else {
            openingActivity.navigateNext();
          }
        }
    }
  }

}
