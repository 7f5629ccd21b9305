/*
 * Shows a privacy settings screen with three checkbox rows and a save button. inflateBinding
 * inflates the layout, checks that every required view is present and wraps them in binding
 * objects, or returns null after reporting the first missing id. initialize loads the stored
 * AppConfigs and wires each row through bindToggle. Each click flips that row's icon and writes
 * the new value into the shared appConfigs field. Nothing is persisted until the action button is
 * pressed, which hands the same appConfigs object to AppConfigsRepo.save.
 */
package userInterface.userPrivacy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.binding.ButtonRowBinding;
import app.ui.binding.FrameBinding;
import app.ui.binding.ImageRowBinding;
import app.ui.binding.PlayerItemBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import app.base.BaseActivity;

import logging.AppLogger;

import androidx.viewbinding.ViewBinding;

import app.view.ViewUtils;

import java.util.function.Consumer;

public class PrivacyPolicyActivity extends BaseActivity {
    public static final int defaultFlag = 0;

    public final AppLogger logger = new AppLogger(getClass());
    /**
     * Null until initialize assigns it. The toggle click handlers check it before writing through
     * their consumers, but the icon still flips when it is null.
     */
    public AppConfigs appConfigs;

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_privacy_policy_1, null, false);
        // Holds the id named in the fall-through error at the end. It is updated before each
        // top-level lookup, so if that lookup returns null the message names that id. For example,
        // if safetyBadges2 is absent, missingId is safetyBadges2 when control reaches the final
        // report.
        int missingId = R.id.actionButtons;
        // Top-level sections are searched from the root view. Their children are searched only
        // inside the matching section.
        View actionButtons = ViewUtils.findViewInChildren(R.id.actionButtons, view);
        if (actionButtons != null) {
            MaterialButton btnOpenPrivacyPolicy =
                    (MaterialButton) ViewUtils.findViewInChildren(R.id.btnOpenPrivacyPolicy, actionButtons);
            if (btnOpenPrivacyPolicy == null) {
                // Child lookups report and return null on the spot, naming the child's id rather
                // than the section's id.
                b_2.p("Missing required view with ID: "
                        .concat(actionButtons.getResources().getResourceName(R.id.btnOpenPrivacyPolicy)));
                return null;
            }
            ButtonRowBinding content = new ButtonRowBinding((LinearLayout) actionButtons, btnOpenPrivacyPolicy, 0);
            missingId = R.id.configurations;
            View configurations = ViewUtils.findViewInChildren(R.id.configurations, view);
            if (configurations != null) {
                // A separate id variable for the configurations children, so a missing child is
                // named without disturbing missingId.
                int configMissingId = R.id.btnEnableAnalytics;
                LinearLayout btnEnableAnalytics =
                        (LinearLayout) ViewUtils.findViewInChildren(R.id.btnEnableAnalytics, configurations);
                if (btnEnableAnalytics == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                configMissingId = R.id.btnEnableCrashReport;
                LinearLayout btnEnableCrashReport =
                        (LinearLayout) ViewUtils.findViewInChildren(R.id.btnEnableCrashReport, configurations);
                if (btnEnableCrashReport == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                configMissingId = R.id.btnRecommendations;
                LinearLayout btnRecommendations =
                        (LinearLayout) ViewUtils.findViewInChildren(R.id.btnRecommendations, configurations);
                if (btnRecommendations == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                configMissingId = R.id.ivCrashReport;
                ImageView ivCrashReport = (ImageView) ViewUtils.findViewInChildren(R.id.ivCrashReport, configurations);
                if (ivCrashReport == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                configMissingId = R.id.ivEnableAnalytics;
                ImageView ivEnableAnalytics =
                        (ImageView) ViewUtils.findViewInChildren(R.id.ivEnableAnalytics, configurations);
                if (ivEnableAnalytics == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                configMissingId = R.id.ivRecommendations;
                ImageView ivRecommendations =
                        (ImageView) ViewUtils.findViewInChildren(R.id.ivRecommendations, configurations);
                if (ivRecommendations == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(configurations.getResources().getResourceName(configMissingId)));
                    return null;
                }
                // Bundles the configurations section with its three clickable rows and three check
                // icons. initialize later reads these back through the binding's fields.
                PlayerItemBinding item = new PlayerItemBinding((LinearLayout) configurations, btnEnableAnalytics,
                        btnEnableCrashReport, btnRecommendations, ivCrashReport, ivEnableAnalytics,
                        ivRecommendations, 1);
                missingId = R.id.safetyBadges;
                View safetyBadges = ViewUtils.findViewInChildren(R.id.safetyBadges, view);
                // Both safety badge sections are only checked for presence and cast; neither is
                // kept in the returned binding. Their absence still fails the whole inflation, and
                // a non-LinearLayout would throw on the cast.
                if (safetyBadges != null) {
                    LinearLayout safetyBadgesLayout = (LinearLayout) safetyBadges;
                    missingId = R.id.safetyBadges2;
                    View safetyBadges2 = ViewUtils.findViewInChildren(R.id.safetyBadges2, view);
                    if (safetyBadges2 != null) {
                        LinearLayout safetyBadges2Layout = (LinearLayout) safetyBadges2;
                        missingId = R.id.topBar;
                        View topBar = ViewUtils.findViewInChildren(R.id.topBar, view);
                        if (topBar != null) {
                            ShapeableImageView btnBack =
                                    (ShapeableImageView) ViewUtils.findViewInChildren(R.id.btnBack, topBar);
                            if (btnBack != null) {
                                ImageRowBinding header = new ImageRowBinding((LinearLayout) topBar, btnBack, 3);
                                // Only reached when every section and child above was found. This
                                // is the binding that initialize casts back to FrameBinding.
                                return new FrameBinding((FrameLayout) view, content, item, header);
                            }
                            b_2.p("Missing required view with ID: "
                                    .concat(topBar.getResources().getResourceName(R.id.btnBack)));
                            return null;
                        }
                    }
                }
            }
        }
        // Reached when a top-level section lookup returns null, using the id most recently stored
        // in missingId.
        b_2.p("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initialize() {

        appConfigs = AppConfigsRepo.getStoredCopy();
        // Read only for the log line; the toggle below reads the field again directly.
        boolean crashReportingEnabled = appConfigs.isCrashReportingEnabled;
        logger.info("Crash report: " + crashReportingEnabled);

        ((FrameBinding) binding).header.image.setOnClickListener(v -> {
            finish();
        });

        PlayerItemBinding crashItem = ((FrameBinding) binding).item;
        // Each row starts from the stored flag and writes clicks back into the matching appConfigs
        // field. All three rows come from the same item binding but use different field pairs.
        bindToggle((LinearLayout) crashItem.entries, (ImageView) crashItem.title, appConfigs.isCrashReportingEnabled, isEnabled -> appConfigs.isCrashReportingEnabled = isEnabled);

        PlayerItemBinding analyticsItem = ((FrameBinding) binding).item;
        bindToggle((LinearLayout) analyticsItem.backupUrl, (ImageView) analyticsItem.label, appConfigs.isAnalyticsEnabled, isEnabled -> appConfigs.isAnalyticsEnabled = isEnabled);

        PlayerItemBinding recommendationsItem = ((FrameBinding) binding).item;
        bindToggle((LinearLayout) recommendationsItem.entriesById, (ImageView) recommendationsItem.callback, appConfigs.isPersonalizedRecommendationsEnabled, isEnabled -> appConfigs.isPersonalizedRecommendationsEnabled = isEnabled);

        ((FrameBinding) binding).content.button.setOnClickListener(v -> {
            // Runs before save so that whatever it sets on appConfigs is part of what gets
            // saved. Pressing the button again saves again with the current checkbox values.
            appConfigs.initializeUniqueId();
            // Persists the flags as they stand at the time of the click; toggles made after a save
            // need another press to be stored.
            AppConfigsRepo.save(appConfigs);
        });
    }


    @Override
    public final boolean usesEdgeToEdge() {
        return true;
    }

    /**
     * Keeps the on/off state for one row in a one-element array, because the lambda can only
     * capture effectively final locals yet must change the value. Each call owns its own array.
     * For example, initialState true shows the checked icon; the first click makes it false, shows
     * the unchecked icon and passes false to onToggle.
     */
    public final void bindToggle(View view, ImageView imageView, boolean initialState, Consumer<Boolean> onToggle) {
        final boolean[] state = {initialState};
        // Sets the icon before any click so it matches the stored value when the screen opens.
        imageView.setImageResource(state[0] ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box);
        view.setOnClickListener(v -> {
            state[0] = !state[0];
            imageView.setImageResource(state[0] ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box);
            if(appConfigs!=null){
                onToggle.accept(state[0]);
            }
        });
    }
}
