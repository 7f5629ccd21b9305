package app.crash;

import androidx.lifecycle.z0_2;

import logging.AppLogger;

public final class CrashReportViewModel extends z0_2 {
    /**
     * Logger tagged with this class. The view model holds no other state.
     */
    public final AppLogger logger = new AppLogger(CrashReportViewModel.class);

    public CrashReportViewModel() {
        super();
    }

}
