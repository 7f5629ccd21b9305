package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.downloader.DownloaderUtils;
import app.downloader.ui.SettingsFragment;
import app.ui.binding.SettingsBinding;
import backend.BackendStandIn;
import com.nextgen.R;
import dataRepo.appConfigs.AppConfigsRepo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.mainScreen.MainActivity;

/** The private vault from its Settings row: PIN, change PIN, lock a download, restore. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVaultTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn backend;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void startOnSettingsTab() throws Exception {
        File served = tmp.newFolder("backend");
        copyTree(new File("src/test/resources/backend").toPath(), served.toPath());
        backend = new BackendStandIn(served);
        backend.install();
        Context app = RuntimeEnvironment.getApplication();
        // The intent the language screen starts the main screen with.
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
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
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.clearProperty("nextgen." + name + ".base");
        }
        if (backend != null) backend.close();
    }

    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
    }

    private static void idle() {
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void dismissAll() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        idle();
    }

    private SettingsBinding binding() {
        return (SettingsBinding) settings.binding;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
    }

    /** Clicks a row and returns the dialog it opened. */
    private AlertDialog open(View row) {
        row.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog opens", d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    private static String title(AlertDialog d) {
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t == null ? "" : t.getText().toString();
    }

    private static void clickItem(AlertDialog d, int position) {
        ListView list = d.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enterPin(String pin) {
        AlertDialog d = open(binding().itemToolVault);
        assertEquals("🔒 Private Vault", title(d));
        find(d.getWindow().getDecorView(), EditText.class).setText(pin);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void wrongPinRefusedRightPinOpensVault() {
        enterPin("9999");
        assertEquals("❌ Incorrect PIN! Try default '1234'", ShadowToast.getTextOfLatestToast());
        enterPin(" 1234 ");
        assertEquals("🔒 Private Vault (Empty)", title(latest()));
    }

    @Test
    public void changePinNeedsFourDigitsAndReplacesDefault() {
        AlertDialog d = open(binding().itemToolVault);
        press(d, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog change = latest();
        assertEquals("Change Vault PIN", title(change));
        find(change.getWindow().getDecorView(), EditText.class).setText("12a");
        press(change, DialogInterface.BUTTON_POSITIVE);
        assertEquals("PIN must be exactly 4 digits. PIN not changed.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", activity.getSharedPreferences("eva_vault_prefs", Context.MODE_PRIVATE)
                .getString("vault_pin", "1234"));

        press(open(binding().itemToolVault), DialogInterface.BUTTON_NEUTRAL);
        change = latest();
        find(change.getWindow().getDecorView(), EditText.class).setText("4321");
        press(change, DialogInterface.BUTTON_POSITIVE);
        assertEquals("🔒 Vault PIN updated", ShadowToast.getTextOfLatestToast());
        enterPin("1234");
        assertEquals("❌ Incorrect PIN! Try default '1234'", ShadowToast.getTextOfLatestToast());
        enterPin("4321");
        assertTrue(title(latest()).startsWith("🔒 Private Vault ("));
    }

    @Test
    public void lockFinishedDownloadThenRestoreIt() throws Exception {
        File finished = new File(activity.getExternalFilesDir(null), "clip.mp4");
        finished.getParentFile().mkdirs();
        Files.write(finished.toPath(), new byte[] {1, 2, 3, 4, 5});
        dataRepo.downloads.DownloadInfo info = new dataRepo.downloads.DownloadInfo();
        info.fileName = "clip.mp4";
        info.finalFilePath = finished.getAbsolutePath();
        info.isComplete = true;
        dataRepo.downloads.DownloadsInfoRepo.save(info);

        enterPin("1234");
        press(latest(), DialogInterface.BUTTON_POSITIVE); // Lock a Download
        AlertDialog pick = latest();
        assertEquals("Select File to Lock", title(pick));
        clickItem(pick, 0);
        File locked = new File(DownloaderUtils.getPrivateVaultDir(activity), "clip.mp4");
        assertTrue("the file is in the vault", locked.isFile() && locked.length() == 5);
        assertFalse("the download's file is gone", finished.exists());
        assertEquals("🔒 Moved to Private Vault: clip.mp4", ShadowToast.getTextOfLatestToast());
        assertTrue("a locked download leaves the list",
                dataRepo.downloads.DownloadsInfoRepo.getCompletedDownloads().isEmpty());

        AlertDialog vault = latest();
        assertEquals("🔒 Private Vault (1 Files)", title(vault));
        ListView list = find(vault.getWindow().getDecorView(), ListView.class);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        idle();
        assertEquals("🔓 File restored to Downloads/EvADownloader: clip.mp4", ShadowToast.getTextOfLatestToast());
        assertFalse("restored files leave the vault", locked.exists());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        return SettingsScreenTest.find(root, type);
    }
}
