/*
 * Builds the crash screen's view binding by inflating the layout and looking up each required
 * child inside its own section: the action bar, the button bar and the crash info block. A child
 * that cannot be found has its resource name passed to b_2.p, and no binding is returned. The
 * found views go into ImageRowBinding, ButtonBarBinding and FooterBinding, and these are joined in
 * one ToolbarBinding. initialize casts binding to ToolbarBinding, so it depends on inflateBinding
 * having produced one. The positive button and the back image share CrashScreenClickListener, told
 * apart by modes 1 and 0.
 */
package userInterface.appCrashed;

import app.footer.FooterBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.actions.ActionClickListener;
import app.base.BaseActivity;
import app.ui.binding.ImageRowBinding;
import app.ui.binding.ButtonBarBinding;
import app.ui.binding.ToolbarBinding;
import app.crash.CrashScreenClickListener;
import logging.AppLogger;
import androidx.viewbinding.ViewBinding;
import app.view.ViewUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

/**
 * Crash screen. Back navigation is always on, and initialize wires the back image and both
 * buttons of the button bar.
 */
public final class AppCrashedActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public final AppLogger logger = new AppLogger(AppCrashedActivity.class);

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the returned binding becomes
        // the only holder of this root view.
        View root = inflater.inflate(R.layout.activity_app_crashed_1, null, false);
        // missingId starts as the action bar ID and is changed only when a later top-level section
        // fails. The single message at the end therefore names whichever section was missing
        // first.
        int missingId = R.id.actionBar;
        // Each lookup searches only inside its section's view, not the whole root, so a child
        // placed in the wrong section is treated as missing.
        View actionBar = ViewUtils.findViewInChildren(R.id.actionBar, root);
        if (actionBar != null) {
            ShapeableImageView btnBack = (ShapeableImageView) ViewUtils.findViewInChildren(R.id.btnBack, actionBar);
            if (btnBack == null) {
                b_2.p("Missing required view with ID: ".concat(actionBar.getResources().getResourceName(R.id.btnBack)));
                return null;
            }
            ImageRowBinding header = new ImageRowBinding((LinearLayout) actionBar, btnBack, 0);
            View actionButtons = ViewUtils.findViewInChildren(R.id.actionButtons, root);
            if (actionButtons != null) {
                // buttonId is set to the ID being checked so that the failure message names that
                // exact view.
                int buttonId = R.id.btnContinueAnyway;
                MaterialButton btnContinueAnyway = (MaterialButton) ViewUtils.findViewInChildren(R.id.btnContinueAnyway, actionButtons);
                if (btnContinueAnyway == null) {
                    b_2.p("Missing required view with ID: ".concat(actionButtons.getResources().getResourceName(buttonId)));
                    return null;
                }
                buttonId = R.id.btnSendReport;
                MaterialButton btnSendReport = (MaterialButton) ViewUtils.findViewInChildren(R.id.btnSendReport, actionButtons);
                if (btnSendReport == null) {
                    b_2.p("Missing required view with ID: ".concat(actionButtons.getResources().getResourceName(buttonId)));
                    return null;
                }
                ButtonBarBinding buttons = new ButtonBarBinding((LinearLayout) actionButtons, btnContinueAnyway, btnSendReport, 0);
                View crashInfo = ViewUtils.findViewInChildren(R.id.crashInfo, root);
                if (crashInfo != null) {
                    // infoId is moved forward before each crash-info lookup. When any one fails,
                    // the nested ifs all fall through to the shared message below, which uses the
                    // last ID set. For example, if ivAppLogo is absent, the message names
                    // R.id.ivAppLogo.
                    int infoId = R.id.appLogoBg;
                    View appLogoBg = ViewUtils.findViewInChildren(R.id.appLogoBg, crashInfo);
                    if (appLogoBg != null) {
                        infoId = R.id.btnCheckCrashLog;
                        MaterialCheckBox btnCheckCrashLog = (MaterialCheckBox) ViewUtils.findViewInChildren(R.id.btnCheckCrashLog, crashInfo);
                        if (btnCheckCrashLog != null) {
                            infoId = R.id.btnCheckDeviceInfo;
                            MaterialCheckBox btnCheckDeviceInfo = (MaterialCheckBox) ViewUtils.findViewInChildren(R.id.btnCheckDeviceInfo, crashInfo);
                            if (btnCheckDeviceInfo != null) {
                                infoId = R.id.containerAppLogo;
                                // containerAppLogo, inputLayout, ivAppLogo and both text views are
                                // only checked for presence. They are not kept in
                                // FooterBinding.
                                if ((FrameLayout) ViewUtils.findViewInChildren(R.id.containerAppLogo, crashInfo) != null) {
                                    infoId = R.id.editDescription;
                                    TextInputEditText editDescription = (TextInputEditText) ViewUtils.findViewInChildren(R.id.editDescription, crashInfo);
                                    if (editDescription != null) {
                                        infoId = R.id.inputLayout;
                                        if ((TextInputLayout) ViewUtils.findViewInChildren(R.id.inputLayout, crashInfo) != null) {
                                            infoId = R.id.ivAppLogo;
                                            if ((ShapeableImageView) ViewUtils.findViewInChildren(R.id.ivAppLogo, crashInfo) != null) {
                                                infoId = R.id.tvDescAppCrashed;
                                                if ((MaterialTextView) ViewUtils.findViewInChildren(R.id.tvDescAppCrashed, crashInfo) != null) {
                                                    infoId = R.id.tvTitleAppCrashed;
                                                    if ((MaterialTextView) ViewUtils.findViewInChildren(R.id.tvTitleAppCrashed, crashInfo) != null) {
                                                        FooterBinding info = new FooterBinding((LinearLayout) crashInfo, appLogoBg,
                                                                btnCheckCrashLog, btnCheckDeviceInfo, editDescription);
                                                        // The root and every section are cast to
                                                        // LinearLayout, so the layout must use that type at
                                                        // each of these levels.
                                                        return new ToolbarBinding((LinearLayout) root, header, buttons, info);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Shared exit for every crash-info lookup that fails; infoId holds the ID that
                    // failed.
                    b_2.p("Missing required view with ID: ".concat(crashInfo.getResources().getResourceName(infoId)));
                    return null;
                }
                // Reached when actionButtons was found but crashInfo was not.
                missingId = R.id.crashInfo;
            } else {
                // Reached when actionBar was found but actionButtons was not.
                missingId = R.id.actionButtons;
            }
        }
        // Also reached directly when actionBar itself is missing, with missingId still holding
        // R.id.actionBar.
        b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final boolean usesEdgeToEdge() {
        return true;
    }

    @Override
    public final void initialize() {
        ((ToolbarBinding) binding).header.image.setOnClickListener(new CrashScreenClickListener(this, 0));
        ((ToolbarBinding) binding).buttons.positiveButton.setOnClickListener(new CrashScreenClickListener(this, 1));

        // The negative button's listener also receives the whole button bar binding, while each
        // CrashScreenClickListener gets only the activity and a mode.
        ButtonBarBinding buttons = ((ToolbarBinding) binding).buttons;
        buttons.negativeButton.setOnClickListener(new ActionClickListener(this, 3, buttons));
    }

}
