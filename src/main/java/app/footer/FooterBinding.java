package app.footer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The crash screen's report form (crashInfo of activity_app_crashed_1): the user's description
 * and the two boxes that allow sending the crash log and the device details.
 */
public final class FooterBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final View appLogoBg;
    /**
     * btnCheckCrashLog: unticked, the report's stack trace is replaced by "user_denied".
     */
    public final MaterialCheckBox positiveButton;
    /**
     * btnCheckDeviceInfo: unticked, the report's device details are replaced by "user_denied".
     */
    public final MaterialCheckBox negativeButton;
    public final TextInputEditText feedbackInput;

    public FooterBinding(LinearLayout linearLayout, View appLogoBg, MaterialCheckBox btnCheckCrashLog,
                         MaterialCheckBox btnCheckDeviceInfo, TextInputEditText editDescription) {
        this.rootView = linearLayout;
        this.appLogoBg = appLogoBg;
        this.positiveButton = btnCheckCrashLog;
        this.negativeButton = btnCheckDeviceInfo;
        this.feedbackInput = editDescription;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
