/*
 * Drives the Settings tab of the main screen through SettingsTabHarness. Each test opens a row's
 * dialog and acts on it as a user would. It then checks several places at once: the
 * eva_downloader_settings preferences, AppConfigsRepo's config, the DownloaderUtils getters that
 * the download code reads, and the row's summary text and any toast. Some tests instead call
 * DownloaderUtils' rules directly with edge inputs. The update-check test rewrites the served
 * version file; that edit stays within the test because the harness copies the backend tree into a
 * fresh temporary folder before each test.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.downloader.DownloaderUtils;
import app.downloader.ui.SettingsFragment;
import app.ui.binding.SettingsBinding;
import com.nextgen.R;
import dataRepo.appConfigs.AppConfigsRepo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab of the main screen: each row's dialog, what it saves and who reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends SettingsTabHarness {

    @Test
    public void screenShowsEveryRowWithSummariesAndInsets() {
        // The summaries expected here are the defaults, since Robolectric resets preferences and
        // the activity for every test, so no earlier test's choices carry over.
        SettingsBinding b = binding();
        assertEquals(8 + " Parallel Connections", b.tvSettingDownloadsSummary.getText().toString());
        assertEquals("MP3 Cover ON • Subtitles OFF • SponsorBlock OFF",
                b.tvSettingMediaOptionsSummary.getText().toString());
        assertEquals("All Networks • Unlimited • Direct", b.tvSettingNetworkSummary.getText().toString());
        assertEquals("Download/EvADownloader", b.tvSettingSaveFolderSummary.getText().toString());
        assertTrue(b.tvSettingBrowserPrivacySummary.getText().toString().startsWith("AdBlocker ON"));
        // Insets: the header gets at least 40dp on top, the scroll view 110dp clear at the bottom.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(b.rootView,
                new androidx.core.view.WindowInsetsCompat.Builder().build());
        // Padding is in pixels, so the expected values scale the dp amounts by density and
        // truncate with an int cast; at density 2.0, 40dp gives 80 and 110dp gives 220.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (40 * density), b.layoutSettingsTopBar.getPaddingTop());
        assertEquals((int) (110 * density), b.scrollSettings.getPaddingBottom());
        // Back returns to the home tab.
        b.btnSettingsBack.performClick();
        // The back click commits a fragment transaction, and idling the main looper lets it run
        // before the fragments are inspected.
        idle();
        boolean stillSettings = false;
        // Only a visible SettingsFragment counts, so one that is still added but hidden passes the
        // check.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment && f.isVisible()) stillSettings = true;
        }
        assertFalse("back leaves the settings tab", stillSettings);
    }

    @Test
    public void parallelConnectionsSavedShownAndReadByDownloader() {
        AlertDialog d = open(binding().itemSettingDownloads);
        assertEquals("Parallel Multi-Thread Acceleration", title(d));
        // The single-choice list is ordered 18, 8, 4, as the clicks below show, so the saved
        // default of 8 sits at position 1.
        assertEquals("the saved 8 marks the balanced row", 1, d.getListView().getCheckedItemPosition());
        // A single item click saves the choice; no button is pressed, unlike the media, network
        // and notification dialogs.
        clickItem(d, 0);
        // The same value must reach the preference, the app config and the downloader's getter,
        // three separate readers of the setting.
        assertEquals(18, prefs().getInt("download_thread_count", 0));
        assertEquals(18, AppConfigsRepo.getConfig().downloadConcurrencyLimit);
        assertEquals(18, DownloaderUtils.getThreadCount(activity));
        assertEquals("18 Parallel Connections", binding().tvSettingDownloadsSummary.getText().toString());
        // Reopening the dialog and picking position 2 shows that a lower count replaces the higher
        // one in the getter too.
        clickItem(open(binding().itemSettingDownloads), 2);
        assertEquals(4, DownloaderUtils.getThreadCount(activity));
    }

    @Test
    public void threadCountRules() {
        // Expected results: 12 gives 18, 11 and 6 give 8, 2 gives 4, and 1 gives 8 again, so the
        // smallest input does not get the lowest count.
        assertEquals(18, DownloaderUtils.threadCountFor(12));
        assertEquals(8, DownloaderUtils.threadCountFor(11));
        assertEquals(8, DownloaderUtils.threadCountFor(6));
        assertEquals(4, DownloaderUtils.threadCountFor(2));
        assertEquals(8, DownloaderUtils.threadCountFor(1));
        // A config limit above 1 wins over the preference.
        prefs().edit().putInt("download_thread_count", 4).commit();
        dataRepo.appConfigs.AppConfigs c = AppConfigsRepo.getConfig();
        // With a limit of 1 the getter falls through to the preference and returns 4; with 18 it
        // returns the config value despite the preference.
        c.downloadConcurrencyLimit = 1;
        AppConfigsRepo.save(c);
        assertEquals(4, DownloaderUtils.getThreadCount(activity));
        c.downloadConcurrencyLimit = 18;
        AppConfigsRepo.save(c);
        assertEquals(18, DownloaderUtils.getThreadCount(activity));
    }

    @Test
    public void mediaOptionsSavedAndShown() {
        AlertDialog d = open(binding().itemSettingMediaOptions);
        assertEquals("Pro Media Options", title(d));
        // Each click toggles one row of the multi-choice list: cover goes from ON to OFF and
        // SponsorBlock from OFF to ON, while subtitles stay OFF.
        clickItem(d, 0); // cover off
        clickItem(d, 2); // SponsorBlock on
        // Nothing is checked until the positive button is pressed, and the saved values, summary
        // and toast are all asserted after it.
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The defaults passed to getBoolean are the opposite of the expected values, so a missing
        // key fails the assertion instead of passing by default.
        assertFalse(prefs().getBoolean("embed_metadata_thumbnail", true));
        assertFalse(prefs().getBoolean("embed_subtitles", true));
        assertTrue(prefs().getBoolean("sponsorblock_remove_enabled", false));
        assertEquals("MP3 Cover OFF • Subtitles OFF • SponsorBlock ON",
                binding().tvSettingMediaOptionsSummary.getText().toString());
        assertEquals("✅ Media options saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAndProxySavedShownAndUsedByConnections() throws Exception {
        AlertDialog d = open(binding().itemSettingNetwork);
        assertEquals("Network & Proxy Settings", title(d));
        // find walks the dialog's view tree depth first and takes the first match, so this relies
        // on the first checkbox, radio group and edit text being the wanted ones.
        CheckBox wifi = find(d.getWindow().getDecorView(), CheckBox.class);
        RadioGroup speeds = find(d.getWindow().getDecorView(), RadioGroup.class);
        EditText proxy = find(d.getWindow().getDecorView(), EditText.class);
        wifi.setChecked(true);
        ((RadioButton) speeds.getChildAt(2)).setChecked(true); // 2 MB/s
        proxy.setText("  127.0.0.1:3128 ");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("download_wifi_only", false));
        assertEquals(2, prefs().getInt("download_speed_limit_mbps", 0));
        assertEquals("http://127.0.0.1:3128", prefs().getString("network_proxy_url", ""));
        assertEquals("Wi-Fi Only • 2 MB/s Cap • Proxy Active",
                binding().tvSettingNetworkSummary.getText().toString());
        // usingProxy() reports whether the connection goes through a proxy, which shows that the
        // downloader reads the saved URL.
        java.net.HttpURLConnection c = DownloaderUtils.openProxiedConnection(
                new java.net.URL("http://example.org/x"), activity);
        assertTrue("the saved proxy is used", c.usingProxy());
    }

    @Test
    public void proxyRules() throws Exception {
        assertEquals("socks5://h:1", DownloaderUtils.normalizeProxyUrl(" socks5://h:1 "));
        assertEquals("http://h:8080", DownloaderUtils.normalizeProxyUrl("h:8080"));
        assertEquals("", DownloaderUtils.normalizeProxyUrl("nohost"));
        assertEquals("", DownloaderUtils.normalizeProxyUrl(null));
        // A port out of range falls back to a direct connection.
        prefs().edit().putString("network_proxy_url", "http://127.0.0.1:70000").commit();
        assertFalse(DownloaderUtils.openProxiedConnection(
                new java.net.URL("http://example.org/x"), activity).usingProxy());
        // The speed cap is clamped to 0..50.
        prefs().edit().putInt("download_speed_limit_mbps", 80).commit();
        assertEquals(50, DownloaderUtils.getSpeedLimitMbps(activity));
    }

    @Test
    public void saveLocationPickerSubfolderAndReset() {
        AlertDialog d = open(binding().itemSettingSaveFolder);
        assertEquals("Save Location: Download/EvADownloader", title(d));
        // Row 0: the folder picker; its result stores the tree.
        clickItem(d, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        android.net.Uri tree = android.net.Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AMovies%2FSaved");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(tree.toString(), prefs().getString("custom_storage_tree_uri", ""));
        // The display path comes from the tree's document id: the primary volume shows as Internal
        // Storage, followed by the path Movies/Saved.
        assertEquals("Internal Storage/Movies/Saved", prefs().getString("custom_storage_display_path", ""));
        // The tree URI itself, not a file path, goes into the config's
        // selectedDownloadDirectoryPath.
        assertEquals(tree.toString(), AppConfigsRepo.getConfig().selectedDownloadDirectoryPath);
        // Row 1: the subfolder dialog saves a sanitised name, shown in the summary.
        d = open(binding().itemSettingSaveFolder);
        clickItem(d, 1);
        // The subfolder dialog opens on top of the save-location one, so it is fetched as the
        // latest dialog instead of through open().
        AlertDialog sub = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download Subfolder Name", title(sub));
        // The expected name keeps the letters and digits and puts one underscore where "! " stood:
        // "My Clips! 2026" becomes "My_Clips_2026".
        find(sub.getWindow().getDecorView(), EditText.class).setText("My Clips! 2026");
        press(sub, DialogInterface.BUTTON_POSITIVE);
        assertEquals("My_Clips_2026", DownloaderUtils.getDownloadSubfolder(activity));
        // No write grant is held for the tree under the host, so the subfolder label shows.
        assertEquals("Download/My_Clips_2026", binding().tvSettingSaveFolderSummary.getText().toString());
        // Row 2: reset.
        clickItem(open(binding().itemSettingSaveFolder), 2);
        // Reset clears the stored tree, so the summary and the toast both fall back to the default
        // folder.
        assertEquals("", prefs().getString("custom_storage_tree_uri", ""));
        assertEquals("Download/EvADownloader", binding().tvSettingSaveFolderSummary.getText().toString());
        assertEquals("Reset to default: Download/EvADownloader", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayPathRules() {
        // A tree on the primary volume with an empty path shows as plain Internal Storage; any
        // other volume id shows as SD Card with the id in brackets.
        assertEquals("Internal Storage", DownloaderUtils.displayPathOf(android.net.Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3A")));
        assertEquals("SD Card (ABCD-1234)", DownloaderUtils.displayPathOf(android.net.Uri.parse(
                "content://com.android.externalstorage.documents/tree/ABCD-1234%3A")));
        // The dot before the extension is replaced too, and input with no letters or digits falls
        // back to EvADownloader, the default folder name.
        assertEquals("My_Song_Live_mp3", DownloaderUtils.sanitizeFileName("My Song! (Live).mp3"));
        assertEquals("EvADownloader", DownloaderUtils.sanitizeFileName("!!!"));
    }

    @Test
    public void browserPrivacyTogglesAdBlockerClearsCookiesAndOpensSignIn() {
        AlertDialog d = open(binding().itemSettingBrowserPrivacy);
        assertEquals("Browser AdBlocker & Cookies", title(d));
        // Row 0 toggles at once with no confirm button: the default true becomes false, and the
        // summary changes with it.
        clickItem(d, 0);
        assertFalse(prefs().getBoolean("webview_adblocker_enabled", true));
        assertTrue(binding().tvSettingBrowserPrivacySummary.getText().toString().startsWith("AdBlocker OFF"));
        clickItem(open(binding().itemSettingBrowserPrivacy), 1);
        assertEquals("🧹 Browser cookies cleared cleanly!", ShadowToast.getTextOfLatestToast());
        // Row 2 is expected to add some fragment other than SettingsFragment; any such added
        // fragment is taken as the in-app browser.
        clickItem(open(binding().itemSettingBrowserPrivacy), 2);
        boolean browserShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof SettingsFragment) && f.isAdded()) browserShown = true;
        }
        assertTrue("the sign-in page opens in the in-app browser", browserShown);
    }

    @Test
    public void notificationsSavedAndReadByDownloadService() {
        // The start notification is on before any change is made.
        assertTrue(DownloaderUtils.isStartNotificationEnabled(activity));
        AlertDialog d = open(binding().itemSettingNotifications);
        assertEquals("Notification Preferences", title(d));
        // Rows 0 and 2 are toggled, and row 1 keeps its default.
        clickItem(d, 0); // start notification off
        clickItem(d, 2); // vibrate off
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("notif_on_start", true));
        assertFalse(prefs().getBoolean("notif_vibrate_on_complete", true));
        // Turning the start notification off also sets isDownloadNotificationHidden in the app
        // config, and the downloader's getter follows the preference.
        assertTrue(AppConfigsRepo.getConfig().isDownloadNotificationHidden);
        assertFalse(DownloaderUtils.isStartNotificationEnabled(activity));
        assertEquals("✅ Notification preferences saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpGuideSwitchesLanguageAndAboutOpens() {
        AlertDialog d = open(binding().itemInfoHelpGuide);
        // The body view is looked up once and reused, so the checks show that the language buttons
        // replace its text in place.
        TextView body = d.findViewById(R.id.tvHelpBodyText);
        String english = body.getText().toString();
        assertFalse(english.isEmpty());
        d.findViewById(R.id.btnHelpLangUr).performClick();
        idle();
        assertFalse("Urdu text replaces English", english.equals(body.getText().toString()));
        d.findViewById(R.id.btnHelpLangEn).performClick();
        // Switching back must restore the exact English text, not just any non-Urdu text.
        assertEquals(english, body.getText().toString());
        d.findViewById(R.id.btnHelpClose).performClick();
        idle();
        assertFalse(d.isShowing());

        binding().itemInfoAbout.performClick();
        idle();
        // About is a separate activity started directly, not a dialog.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(userInterface.aboutUs.AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void manualUpdateCheckSaysUpToDateOrOpensUpdater() throws Exception {
        // The served version (52) is the app's own.
        String served52 = new String(Files.readAllBytes(
                new File(served, "downloader/api/version").toPath()), "UTF-8");
        // The file was read before this first click so that its text can be rewritten below with
        // only version_code changed.
        binding().itemInfoCheckUpdate.performClick();
        // waitForToast polls with real sleeps, giving work on other threads time to finish before
        // the toast is compared.
        waitForToast("✅ You're on the latest version.");
        // A newer version opens the update screen.
        Files.write(new File(served, "downloader/api/version").toPath(),
                served52.replace("\"version_code\": 52", "\"version_code\": 99").getBytes("UTF-8"));
        binding().itemInfoCheckUpdate.performClick();
        Intent next = null;
        // Up to 60 rounds of a 50 ms sleep plus 100 ms of looper time, about 3 s of real time,
        // before the null check fails.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the update screen opens", next);
        // Only the end of the class name is matched, so the package of AppUpdaterActivity is left
        // open.
        assertTrue(next.getComponent().getClassName().endsWith("AppUpdaterActivity"));
    }

    /**
     * Polls until the latest toast equals text or 60 rounds pass, then asserts; on a timeout the
     * failure shows the last toast seen.
     */
    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 60 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
