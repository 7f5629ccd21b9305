/*
 * Starts MainActivity through the harness and checks the bottom tabs and their colours, the light
 * theme read from preferences, the clipboard link offer, back-press handling, the status saver
 * folder pick and the notification permission prompt. Each test builds its own activity. It drives
 * the activity by clicking views or by calling lifecycle and dispatcher methods directly. It then
 * advances the main looper with idle or waitFor so posted work runs before the assertions. The
 * find helper walks the decor view tree to locate the shown snackbar.
 */
package mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ui.binding.ScreenBinding2;

import app.downloader.ui.SettingsFragment;
import app.downloads.DownloadsFragment;
import app.home.ui.DownloaderFragment;

import bindings.BottomTabsBinding;

import com.google.android.material.snackbar.SnackbarContentLayout;

import dataRepo.appConfigs.AppConfigsRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import userInterface.mainScreen.MainActivity;

/** The main screen, its bottom tabs, theme and clipboard offer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenHarness {

    @Test
    public void mainShowsItsTabsWithHomeOpen() {
        MainActivity main = startMain();

        BottomTabsBinding tabs = scope(main).bottomTabs;
        // All eight labels must have non-empty text, so a label left without its string shows up
        // here by name.
        TextView[] labels = {tabs.tvHomeTab, tabs.tvPlayTab, tabs.tvSettingsTab, tabs.tvMusicsTab,
                tabs.tvMoviesTab, tabs.tvGamesTab, tabs.tvBrowserTab, tabs.tvFilesTab};
        for (TextView label : labels) {
            assertTrue("tab label " + label.getText(), label.getText().length() > 0);
        }
        assertEquals("Home", tabs.tvHomeTab.getText().toString());
        assertTrue(shownFragment(main) instanceof DownloaderFragment);
        // The open tab is painted in the primary colour, the others dimmed.
        int primary = main.getColor(com.nextgen.R.color.style_color_primary);
        // The active colour is read from the resource, while the inactive one is the fixed value
        // expected when no theme preference is stored; the light-theme test checks a different
        // value for the same label.
        assertEquals(primary, tabs.tvHomeTab.getCurrentTextColor());
        assertEquals(0xFF94A3B8, tabs.tvPlayTab.getCurrentTextColor());
    }

    @Test
    public void eachTabOpensItsFragment() {
        MainActivity main = startMain();
        BottomTabsBinding tabs = scope(main).bottomTabs;

        // Order matters: each call starts from the tab the previous one left open, so Play,
        // Settings and then Home also check switching away from a tab other than Home.
        assertTabOpens(main, tabs.btnPlayTab, DownloadsFragment.class, tabs.tvPlayTab);
        assertTabOpens(main, tabs.btnSettingsTab, SettingsFragment.class, tabs.tvSettingsTab);
        assertTabOpens(main, tabs.btnHomeTab, DownloaderFragment.class, tabs.tvHomeTab);
        // The other tabs forward: Music, Movies and Files to Play; Games and Browser to Home.
        assertTabOpens(main, tabs.btnMusicTab, DownloadsFragment.class, tabs.tvPlayTab);
        assertTabOpens(main, tabs.btnGamesTab, DownloaderFragment.class, tabs.tvHomeTab);
        assertTabOpens(main, tabs.btnMoviesTab, DownloadsFragment.class, tabs.tvPlayTab);
        assertTabOpens(main, tabs.btnBrowserTab, DownloaderFragment.class, tabs.tvHomeTab);
        assertTabOpens(main, tabs.btnFilesTab, DownloadsFragment.class, tabs.tvPlayTab);
    }

    /**
     * activeLabel is passed separately so that the forwarding tabs can check that the label of the
     * tab they forward to, not their own, becomes highlighted.
     */
    private static void assertTabOpens(MainActivity main, View button, Class<? extends Fragment> expected,
                                       TextView activeLabel) {
        // isShown() needs the button and every ancestor to be visible and attached to a window, so
        // a tab inside a hidden container fails here before the click.
        assertTrue("a user can see the tab " + button.getResources().getResourceEntryName(button.getId()), button.isShown());
        button.performClick();
        idle(300);
        Fragment shown = shownFragment(main);
        assertNotNull(shown);
        assertEquals(expected, shown.getClass());
        // Requiring the resumed state rules out a fragment that was added but not brought fully up
        // by the transaction.
        assertTrue(shown.isResumed());
        assertEquals(main.getColor(com.nextgen.R.color.style_color_primary), activeLabel.getCurrentTextColor());
    }

    @Test
    public void lightThemePreferenceColoursTheScreen() {
        // The preference is written before startMain so that the activity sees light mode when it
        // builds its views.
        context.getSharedPreferences("eva_theme_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("is_dark_mode", false).commit();
        MainActivity main = startMain();

        // Both backgrounds are cast to ColorDrawable, so the screen must set plain colours there;
        // any other drawable fails with a ClassCastException.
        assertEquals(Color.parseColor("#FAF8FF"),
                ((ColorDrawable) scope(main).rootView.getBackground()).getColor());
        assertEquals(Color.parseColor("#FFFFFF"),
                ((ColorDrawable) scope(main).bottomTabs.rootView.getBackground()).getColor());
        // In light mode the inactive label is 0xFF64748B, darker than the 0xFF94A3B8 that the tab
        // test checks with no preference stored.
        assertEquals(0xFF64748B, scope(main).bottomTabs.tvPlayTab.getCurrentTextColor());
    }

    @Test
    public void copiedLinkIsOfferedOnceAndItsDownloadOpensThePicker() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the link inside other text with a trailing full stop; both the snackbar
        // and the stored lastProcessedClipboardText are checked, and only the bare URL may be
        // remembered.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "watch this: " + VIDEO_URL + "."));
        MainActivity main = startMain();

        // Calling onWindowFocusChanged directly triggers the clipboard check that the activity
        // performs when it gains focus.
        main.onWindowFocusChanged(true);
        idle(300);
        SnackbarContentLayout snackbar = find(main.getWindow().getDecorView(), SnackbarContentLayout.class);
        assertNotNull("clipboard snackbar", snackbar);
        assertEquals("Video link found in clipboard", snackbar.getMessageView().getText().toString());
        assertEquals(VIDEO_URL, AppConfigsRepo.getConfig().lastProcessedClipboardText);

        // The snackbar action must hand the clipboard link to the same format picker that a shared
        // link reaches.
        snackbar.getActionView().performClick();
        assertNotNull("format picker", awaitPickerWithServedTitle());

        // The same link is not offered a second time.
        idle(10000);
        // The 10 s idle before this gives the first snackbar time to go away; because find only
        // returns shown views, a null result then means no new offer was made.
        main.onWindowFocusChanged(true);
        idle(300);
        assertNull(find(main.getWindow().getDecorView(), SnackbarContentLayout.class));
    }

    @Test
    public void backOnAnotherTabGoesHomeAndOnHomeAsksBeforeLeaving() {
        MainActivity main = startMain();
        // The location prompt (at 1.2 s) and the start prompts (2.8 s) come first.
        idle(3000);
        scope(main).bottomTabs.btnSettingsTab.performClick();
        idle(300);

        main.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
        assertTrue(shownFragment(main) instanceof DownloaderFragment);
        assertFalse(main.isFinishing());

        // On Home, back opens a confirmation dialog, and getLatestDialog returns the most recent
        // dialog; that is why the earlier prompts were let through first, since otherwise the cast
        // or the title check could hit one of them.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertEquals("Leave EvA Downloader?",
                ((TextView) leave.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // isFinishing is expected to become true only after the positive button is pressed;
        // showing the dialog alone leaves the activity running.
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue("Exit finishes the task", main.isFinishing());
    }

    @Test
    public void chosenWhatsAppFolderIsKeptAndOpensTheStatusSaver() throws Exception {
        // The host's part: the device's shared storage (the status saver asks about it).
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getAbsolutePath());
        MainActivity main = startMain();
        // The fragment's binding is read directly; its fourth button is the one expected to launch
        // the folder picker.
        ScreenBinding2 home = ((DownloaderFragment) shownFragment(main)).binding;
        home.buttonFour.performClick();
        idle(100);
        // The picker is launched for a result, so Robolectric records the request on the activity
        // instead of showing anything; receiveResult then returns a tree URI as if the user had
        // chosen it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("folder picker", request);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AWhatsApp");
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle(300);

        // The test expects the URI string to be kept under wa_status_tree_uri and the status saver
        // dialog, recognised by its title view, to open straight after.
        assertEquals(tree.toString(), context.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE)
                .getString("wa_status_tree_uri", null));
        Dialog saver = ShadowDialog.getLatestDialog();
        assertTrue(saver.isShowing());
        assertNotNull("status saver dialog", saver.findViewById(com.nextgen.R.id.tvWaTitle));
    }

    @Test
    public void notificationPermissionIsAskedOnlyOnce() {
        // The first start must request POST_NOTIFICATIONS and set asked_post_notif in
        // eva_perm_prefs; the second start in the same test then finds that flag already set.
        MainActivity first = startMain();
        assertTrue(java.util.Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.POST_NOTIFICATIONS"));
        assertTrue(context.getSharedPreferences("eva_perm_prefs", Context.MODE_PRIVATE)
                .getBoolean("asked_post_notif", false));

        MainActivity second = startMain();
        ShadowActivity.PermissionsRequest again = shadowOf(second).getLastRequestedPermission();
        // A null request also passes, since the second activity may request nothing at all; any
        // request it does make must leave out the notification permission.
        assertTrue(again == null || !java.util.Arrays.asList(again.requestedPermissions)
                .contains("android.permission.POST_NOTIFICATIONS"));
    }

    /**
     * Depth-first search from view that returns the first visible instance of type, testing a
     * group itself before its children in index order; it returns null when none is shown.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
