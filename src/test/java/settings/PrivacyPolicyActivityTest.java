/*
 * Checks that the privacy screen's three toggles change only its icons until the Save button,
 * btnOpenPrivacyPolicy, writes them. It then checks that the stored AppConfigs row and the
 * telemetry switch read them back. The test records the starting values, so each expectation is a
 * negation of those values and does not depend on the defaults. A second screen must start from
 * the stored values. A toggle left unsaved on that screen must not reach storage, even when the
 * shared config returned by AppConfigsRepo.getConfig is saved afterwards.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.telemetry.Analytics;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.userPrivacy.PrivacyPolicyActivity;

/** The privacy toggles are stored on Save, and only then, and read back by what uses them. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Returns the resource id of the drawable currently shown by the ImageView, as Robolectric's
     * drawable shadow recorded it.
     */
    private static int icon(PrivacyPolicyActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesAreSavedAndReadBack() {
        AppConfigs before = AppConfigsRepo.getConfig();
        boolean crash = before.isCrashReportingEnabled;
        boolean analytics = before.isAnalyticsEnabled;
        boolean recommendations = before.isPersonalizedRecommendationsEnabled;

        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The icon starts from the current analytics setting, whatever it is.
        assertEquals(analytics ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box, icon(activity, R.id.ivEnableAnalytics));
        activity.findViewById(R.id.btnEnableCrashReport).performClick();
        activity.findViewById(R.id.btnEnableAnalytics).performClick();
        activity.findViewById(R.id.btnRecommendations).performClick();
        // The click flips the icon at once, before anything is saved.
        assertEquals(!analytics ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box, icon(activity, R.id.ivEnableAnalytics));

        assertEquals("nothing is stored before Save", analytics, stored().isAnalyticsEnabled);
        assertEquals("nor in effect", analytics, Analytics.isTelemetryEnabled(RuntimeEnvironment.getApplication()));

        // This button is the screen's Save; after it, all three stored flags are flipped.
        activity.findViewById(R.id.btnOpenPrivacyPolicy).performClick();
        AppConfigs after = stored();
        assertEquals(!crash, after.isCrashReportingEnabled);
        assertEquals(!analytics, after.isAnalyticsEnabled);
        assertEquals(!recommendations, after.isPersonalizedRecommendationsEnabled);
        // Telemetry reads the same switch.
        assertEquals(!analytics, Analytics.isTelemetryEnabled(RuntimeEnvironment.getApplication()));

        // A new screen starts from the stored values.
        PrivacyPolicyActivity again = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(!analytics ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box, icon(again, R.id.ivEnableAnalytics));
        assertEquals(!crash ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box, icon(again, R.id.ivCrashReport));

        // A toggle left without Save is dropped: another screen's save does not store it.
        again.findViewById(R.id.btnEnableAnalytics).performClick();
        // Back leaves the screen without saving. The first screen stays open, because Save does
        // not finish it.
        again.findViewById(R.id.btnBack).performClick();
        assertTrue(again.isFinishing());
        assertFalse(activity.isFinishing());
        // Saving the shared config must not write the unsaved toggle. The screen's edits therefore
        // did not touch the object that getConfig returns.
        AppConfigsRepo.getConfig().save();
        assertEquals(!analytics, stored().isAnalyticsEnabled);
        assertEquals(!analytics, Analytics.isTelemetryEnabled(RuntimeEnvironment.getApplication()));
    }

    /**
     * Reads the first stored AppConfigs entity straight from the ObjectBox box, skipping any
     * repository object. The test relies on that entity being the one in use.
     */
    private static AppConfigs stored() {
        return ObjectBoxHelper.getAppConfigBox().getAll().get(0);
    }
}
