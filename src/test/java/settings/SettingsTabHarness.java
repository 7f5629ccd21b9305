/*
 * Puts every Settings-tab test on the same footing. Before each test it copies the served tree
 * into a fresh temporary folder and hands it to BackendStandIn. It then builds MainActivity,
 * dismisses its start-up dialogs and clicks the Settings tab so that settings holds the fragment.
 * The helpers depend on that order, since binding() reads settings. After each test the nextgen
 * base properties are cleared and the backend is closed.
 */
package settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.downloader.ui.SettingsFragment;
import app.ui.binding.SettingsBinding;

import backend.BackendStandIn;

import com.nextgen.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.ServedBackend;

import userInterface.mainScreen.MainActivity;

/**
 * Shared set-up of the Settings-tab tests (not a test itself): the backend stand-in serving
 * src/test/resources/backend, MainActivity started as the language screen starts it, its
 * start-up dialogs dismissed and the Settings tab opened; helpers for the rows' dialogs.
 */
public abstract class SettingsTabHarness {

    /**
     * A new folder for each test, so one test's edits to the served files never reach the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    protected BackendStandIn backend;
    protected MainActivity activity;
    protected SettingsFragment settings;
    protected File served;

    @Before
    public void startOnSettingsTab() throws Exception {
        served = tmp.newFolder("backend");
        // The copy is served instead of the resource tree, which is what lets tests rewrite served
        // files.
        ServedBackend.copyTree(new File("src/test/resources/backend").toPath(), served.toPath());
        backend = new BackendStandIn(served);
        backend.install();
        Context app = RuntimeEnvironment.getApplication();
        // The intent the language screen starts the main screen with.
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start, resume and visible, so its view tree
        // exists before the tab button is looked up.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Start-up dialogs are dismissed so that no earlier dialog is still showing when a test
        // opens a row.
        dismissAll();
        activity.findViewById(R.id.btnSettingsTab).performClick();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
        assertNotNull("the Settings tab shows SettingsFragment", settings);
    }

    @After
    public void stop() {
        // System properties live for the whole JVM, so they are cleared after each test rather
        // than left for the next.
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.clearProperty("nextgen." + name + ".base");
        }
        // backend is null when set-up failed before creating it, and close is skipped then.
        if (backend != null) backend.close();
    }

    protected static void idle() {
        // Four rounds of 500 ms advance the main looper by 2 s in all, running posted and delayed
        // work due within that time.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static void dismissAll() {
        // Only dialogs still showing are dismissed, and the idle afterwards lets their dismiss
        // callbacks run.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        idle();
    }

    protected SettingsBinding binding() {
        return (SettingsBinding) settings.binding;
    }

    protected SharedPreferences prefs() {
        return activity.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
    }

    /** Clicks a row and returns the dialog it opened. */
    protected AlertDialog open(View row) {
        row.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the click opened no dialog or a non-AppCompat one; a dialog from an earlier
        // step that has since closed fails the isShowing check.
        assertTrue("a dialog opens", d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    protected static String title(AlertDialog d) {
        // Returns an empty string when the dialog has no title view, so a missing title fails by
        // comparison instead of by exception.
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t == null ? "" : t.getText().toString();
    }

    protected static void clickItem(AlertDialog d, int position) {
        ListView list = d.getListView();
        // The row view is built from the adapter and passed to performItemClick, which calls the
        // dialog's item listener for that position as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    protected static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }


    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
