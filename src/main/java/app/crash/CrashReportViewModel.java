package app.crash;

import androidx.lifecycle.ViewModel;

import logging.AppLogger;

public final class CrashReportViewModel extends ViewModel {
    /**
     * Logger tagged with this class. The view model holds no other state.
     */
    public final AppLogger logger = new AppLogger(CrashReportViewModel.class);

    public CrashReportViewModel() {
        super();
    }

}
