package app.crash;

import androidx.lifecycle.ViewModel;

public final class CrashReportViewModel extends ViewModel {
    /**
     * Logger tagged with this class; it also sends the user's crash report. The view model holds
     * no other state.
     */
    public final CrashReportLogger logger = new CrashReportLogger(CrashReportViewModel.class);

    public CrashReportViewModel() {
        super();
    }

}
