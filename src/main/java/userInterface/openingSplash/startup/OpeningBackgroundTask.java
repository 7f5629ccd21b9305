/*
 * Runs one of two splash-screen startup jobs, chosen by mode. Mode 0 syncs the download engine
 * configuration for the current user's device id and reports success as a Boolean; any other mode
 * fetches the latest update info, stores it on the activity, and returns the result of
 * AppUpdateRepository.isNewerVersion for it.
 */
package userInterface.openingSplash.startup;

import dataRepo.appConfigs.AppConfigsHelper;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.userDetails.AppUserRepo;

import app.core2.AppUpdateRepository;

import common.ManualAd;
import common.SizeEstimate;

import userInterface.openingSplash.OpeningActivity;

public final class OpeningBackgroundTask implements SizeEstimate {
    public final int mode;

    public final OpeningActivity activity;

    public OpeningBackgroundTask(OpeningActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object call(com.bumptech.glide.a_2 cancellationToken) {

        switch (mode) {
            case 0 -> {
                try {
                    // Any exception from reading the user, the config or the sync becomes FALSE
                    // rather than propagating, so mode 0 never fails out of call.
                    AppConfigsHelper.syncDownloadEngineConfig(AppUserRepo.getUser().userDeviceId,
                            AppConfigsRepo.getConfig());
                    return Boolean.TRUE;
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
            }
            default -> {
                OpeningActivity activity = this.activity;

                AppUpdateRepository repo = new AppUpdateRepository();
                // Writes updateInfo on the activity before the version check reads it back, so the
                // fetched info remains on the activity after call returns.
                activity.updateInfo = repo.fetchLatestUpdate(ManualAd.getInstance(activity.getApplicationContext()).load());

                return AppUpdateRepository.isNewerVersion(activity.getApplicationContext(), activity.updateInfo);
            }
        }
    }
}
