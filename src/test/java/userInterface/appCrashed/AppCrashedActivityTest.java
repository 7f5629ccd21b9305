/*
 * Drives the crash screen under Robolectric and checks what each of its buttons does. A crash
 * record travels in the intent extra "CRASHED_INFO_INTENT_KEY". A ServedBackend is created before
 * every test and closed after it, so the crash reports the screen posts can be read back from the
 * telemetry path. Each test builds a fresh activity, clicks one button, then checks what reached
 * the backend, which activity was started next and whether the screen is finishing.
 */
package userInterface.appCrashed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.nextgen.R;

import melnoTro.crashedHandler.AppCrashedInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.ServedBackend;

import userInterface.openingSplash.LauncherActivity;

/** The crash screen, opened as the launcher opens it after a crash. */
@RunWith(RobolectricTestRunner.class)
public class AppCrashedActivityTest {

    private ServedBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new ServedBackend();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /**
     * Builds a crash record with a fixed trace, device text, version and time, and starts the
     * screen with it. setup() runs create, start and resume, so the views exist before any click.
     */
    private static AppCrashedActivity open() {
        AppCrashedInfo info = new AppCrashedInfo();
        info.id = 1L;
        info.setStackStraceInfo("java.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)");
        info.setDetailedInfo("Robolectric device");
        info.setApplicationVersion("1.0");
        info.setCrashTimestamp("16th Dec 2026 | 08:00:00 PM");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCrashedActivity.class)
                .putExtra("CRASHED_INFO_INTENT_KEY", info);
        return Robolectric.buildActivity(AppCrashedActivity.class, intent).setup().get();
    }

    /**
     * Returns the class name of the next activity the screen asked to start, or null when it
     * started none. Robolectric's shadow records each start without launching it.
     */
    private static String startedClass(AppCrashedActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void sendReportSendsTheUsersTextThanksAndContinues() throws Exception {
        AppCrashedActivity activity = open();
        ((TextInputEditText) activity.findViewById(R.id.editDescription)).setText("It crashed on start");
        ((MaterialCheckBox) activity.findViewById(R.id.btnCheckCrashLog)).setChecked(false);

        activity.findViewById(R.id.btnSendReport).performClick();

        // Waits on the telemetry path for a POST tied to CRASH_REPORT, with a 10 s limit. The test
        // reads a null result as no report.
        String body = backend.awaitPost("/downloader/api/telemetry", "CRASH_REPORT", 10_000);
        assertNotNull("no crash report reached /downloader/api/telemetry", body);
        // The body is an object holding an "events" array. The loop keeps the last event whose
        // error_type is CRASH_REPORT, so any other events in the same batch are skipped.
        JSONArray events = new JSONObject(body).getJSONArray("events");
        JSONObject report = null;
        for (int i = 0; i < events.length(); i++) {
            if ("CRASH_REPORT".equals(events.getJSONObject(i).optString("error_type"))) {
                report = events.getJSONObject(i);
            }
        }
        // The typed description is sent as error_message, while device_info and crash_time come
        // unchanged from the record built in open().
        assertEquals("It crashed on start", report.getString("error_message"));
        assertEquals("user_denied", report.getString("stack_trace"));
        assertEquals("Robolectric device", report.getString("device_info"));
        assertEquals("16th Dec 2026 | 08:00:00 PM", report.getString("crash_time"));

        // texts() gathers every TextView under the dialog's decor view, so the check does not
        // depend on which view holds the message.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertNotNull(thanks);
        assertTrue(texts(thanks.getWindow().getDecorView()).contains("Thank you! Your report has been sent."));
        // After thanking, the screen both starts the launcher again and finishes itself.
        assertEquals(LauncherActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUntickedDeviceBoxWithholdsTheDeviceDetails() throws Exception {
        AppCrashedActivity activity = open();
        ((MaterialCheckBox) activity.findViewById(R.id.btnCheckDeviceInfo)).setChecked(false);

        activity.findViewById(R.id.btnSendReport).performClick();

        String body = backend.awaitPost("/downloader/api/telemetry", "CRASH_REPORT", 10_000);
        assertNotNull(body);
        // Only the device box is unticked here, so device_info becomes user_denied while the
        // trace's first line is still sent. The checks match the raw JSON text of the body.
        assertTrue(body.contains("\"device_info\":\"user_denied\""));
        assertTrue(body.contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void continueAnywayRestartsTheLauncher() {
        AppCrashedActivity activity = open();
        activity.findViewById(R.id.btnContinueAnyway).performClick();
        assertEquals(LauncherActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreenWithoutSending() throws Exception {
        AppCrashedActivity activity = open();
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        assertNull(startedClass(activity));
        // A short 300 ms wait: Back must leave without posting anything, so a null result is
        // expected.
        assertNull(backend.awaitPost("/downloader/api/telemetry", "CRASH_REPORT", 300));
    }

    @Test
    public void withoutACrashRecordSendReportDoesNothing() {
        // Built without the intent extra, so the screen holds no crash record. Send Report must
        // then neither finish the screen nor start anything.
        AppCrashedActivity activity = Robolectric.buildActivity(AppCrashedActivity.class).setup().get();
        activity.findViewById(R.id.btnSendReport).performClick();
        assertFalse(activity.isFinishing());
        assertNull(startedClass(activity));
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by a newline. A view
     * that is neither a TextView nor a ViewGroup adds an empty string.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
