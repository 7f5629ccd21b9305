/*
 * Drives IntentHandlerActivity with view and share intents through the handle helper, checks which
 * link it forwards to MainActivity in the target_download_url extra, then starts MainActivity with
 * that intent to see which screen opens. The servers, configs and looper helpers come from
 * MainScreenHarness, whose set-up runs before each test, so the watch and playlist links resolve
 * against pages served locally.
 */
package mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.fragmentsUIs.browser.BrowserFragment;
import userInterface.intentHandler.IntentHandlerActivity;
import userInterface.mainScreen.MainActivity;

/** Links opened in or shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class IncomingLinkTest extends MainScreenHarness {

    /** Runs IntentHandlerActivity on the intent and returns the intent it started, if any. */
    private Intent handle(Intent incoming) {
        // setup() runs the whole create, start and resume sequence, and the handler is expected to
        // have finished by the end of it; the 100 ms idle lets work posted to the main looper run
        // before the checks.
        IntentHandlerActivity handler = Robolectric.buildActivity(IntentHandlerActivity.class, incoming).setup().get();
        idle(100);
        assertTrue("the handler never stays on screen", handler.isFinishing());
        // Null when the handler started nothing, which the tests below use as the sign that an
        // intent was ignored.
        return shadowOf(handler).getNextStartedActivity();
    }

    @Test
    public void sharedLinkOpensBrowserThenFormatPicker() {
        // The link sits inside prose, parentheses and a full stop, so the equality check that
        // follows shows the handler cuts the bare URL out of the surrounding text.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this (" + VIDEO_URL + ").");
        Intent toMain = handle(share);
        assertNotNull(toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(VIDEO_URL, toMain.getStringExtra("target_download_url"));
        assertEquals("EvA Downloader: Processing Link...", ShadowToast.getTextOfLatestToast());

        MainActivity main = startMain(toMain);
        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof BrowserFragment);
        assertEquals(VIDEO_URL, shown.getArguments().getString("initial_url"));
        assertFalse("the link is routed once", main.getIntent().hasExtra("target_download_url"));
        assertNotNull("format picker", awaitPickerWithServedTitle());
    }

    @Test
    public void linkIsTakenFromViewDataClipDataOrSubject() {
        // Three sources are tried in turn: the data URI of a view intent, the clip data's text,
        // and the subject extra; the clip text again carries extra words around the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URL));
        assertEquals(VIDEO_URL, handle(view).getStringExtra("target_download_url"));

        Intent clip = new Intent(Intent.ACTION_SEND).setType("text/plain");
        clip.setClipData(ClipData.newPlainText("shared", "via clip " + VIDEO_URL));
        assertEquals(VIDEO_URL, handle(clip).getStringExtra("target_download_url"));

        Intent subject = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, VIDEO_URL);
        assertEquals(VIDEO_URL, handle(subject).getStringExtra("target_download_url"));
        // The subject is read only when the intent declares a type.
        Intent untyped = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, VIDEO_URL);
        assertNull(handle(untyped));
    }

    @Test
    public void intentWithoutContentJustFinishes() {
        // Text made only of spaces counts as no content, and so does an action that carries no
        // link at all; in both cases the handler must finish without starting anything.
        assertNull(handle(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "   ")));
        assertNull(handle(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void playlistLinkGoesToThePlaylistLoader() {
        Intent toMain = handle(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/playlist?list=PLtest123456"));
        MainActivity main = startMain(toMain);

        // The playlist page is fetched from the local server on background work, so waitFor keeps
        // idling the looper for up to 15 s until an AlertDialog is showing.
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing();
        }, 15000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The served playlist page lists two entries, so the loader's list has two rows, and the
        // first row's text starts with the first entry's title.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertTrue(dialog.getListView().getAdapter().getItem(0).toString().startsWith("First entry"));
        // Unlike the single video link in the first test, a playlist link is not handed to the
        // browser.
        assertFalse(shownFragment(main) instanceof BrowserFragment);
    }
}
