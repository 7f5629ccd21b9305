/*
 * Tests the Home tab, where a link is typed, pasted or picked and then submitted. Each test
 * reaches the tab's view binding through home(), which starts the main screen only once per test
 * and asserts that DownloaderFragment is showing. From there a test presses the submit card, the
 * keyboard's search key, the paste and clear buttons, the batch switch or the playlist tile. It
 * then checks the toast, the fragment shown, or the format picker dialogs that open.
 */
package mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.DownloadDialog;
import app.home.ui.DownloaderFragment;
import app.ui.binding.ScreenBinding2;
import com.nextgen.R;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.fragmentsUIs.browser.BrowserFragment;
import userInterface.mainScreen.MainActivity;

/** The Home tab, where a link is typed or pasted and submitted. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainScreenHarness {

    /**
     * Kept so that later checks in the same test can look at the fragment this screen shows.
     */
    private MainActivity main;

    private ScreenBinding2 home() {
        if (main == null) main = startMain();
        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof DownloaderFragment);
        return ((DownloaderFragment) shown).binding;
    }

    @Test
    public void typedLinkSubmittedReachesFormatPicker() {
        ScreenBinding2 home = home();
        // The padding spaces do not stop the link from being recognised.
        home.inputTwo.setText("  " + VIDEO_URL + "  ");
        // The summary card acts as the submit button.
        home.summaryCard.performClick();

        assertNotNull("format picker", awaitPickerWithServedTitle());
    }

    @Test
    public void searchKeyOnTheKeyboardSubmitsToo() {
        ScreenBinding2 home = home();
        home.inputTwo.setText(VIDEO_URL);
        home.inputTwo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertNotNull("format picker", awaitPickerWithServedTitle());
    }

    @Test
    public void emptyInputAsksForALink() {
        ScreenBinding2 home = home();
        // Input made only of spaces counts as empty, so no picker opens and the tab stays on Home.
        home.inputTwo.setText("   ");
        home.summaryCard.performClick();
        idle(100);

        assertEquals("Please paste or enter a video link or search query!", ShadowToast.getTextOfLatestToast());
        assertNull(shownPicker());
        assertTrue(shownFragment(main) instanceof DownloaderFragment);
    }

    @Test
    public void textThatIsNotALinkSearchesYouTubeInTheBrowser() {
        ScreenBinding2 home = home();
        // Text that is not a link opens the browser fragment on a search page. The query is
        // percent-encoded, so "cats & dogs" becomes cats%20%26%20dogs, with the space as %20 and
        // the ampersand as %26.
        home.inputTwo.setText("cats & dogs");
        home.summaryCard.performClick();
        idle(300);

        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof BrowserFragment);
        assertEquals("https://m.youtube.com/results?search_query=cats%20%26%20dogs",
                shown.getArguments().getString("initial_url"));
        assertNull(shownPicker());
    }

    @Test
    public void batchModeSubmitsEveryLinkAndAnswersMistakes() {
        ScreenBinding2 home = home();
        // The batch switch shows the multi-line box in contentColumn and hides panelOne.
        home.actionLabelThree.performClick();
        assertEquals(View.VISIBLE, home.contentColumn.getVisibility());
        assertEquals(View.GONE, home.panelOne.getVisibility());

        home.summaryCard.performClick();
        assertEquals("Paste one or more URLs into the batch box!", ShadowToast.getTextOfLatestToast());

        // Lines without an http or https URL give a different toast from an empty box, and no
        // picker opens.
        home.inputOne.setText("no link here\nnor here");
        home.summaryCard.performClick();
        assertEquals("No valid http/https URLs found in batch text.", ShadowToast.getTextOfLatestToast());
        assertNull(shownPicker());

        // The first line ends in \r\n and has no link, so only the two lines with links open
        // pickers. Only the first picker is then awaited for its title.
        home.inputOne.setText("no link here\r\n" + VIDEO_URL + "\nhttps://example.org/other");
        home.summaryCard.performClick();
        // Each line with a link opens its own format picker, in the order of the lines.
        List<Dialog> pickers = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DownloadDialog).collect(Collectors.toList());
        assertEquals(2, pickers.size());
        TextView first = pickers.get(0).findViewById(R.id.tvProbeTitle);
        assertTrue("first link's title", waitFor(() -> VIDEO_TITLE.contentEquals(first.getText()), 15000));
    }

    @Test
    public void pasteFillsTheFieldOrSaysTheClipboardIsEmpty() {
        ScreenBinding2 home = home();
        // buttonOne pastes. With nothing on the clipboard, it only shows a toast.
        home.buttonOne.performClick();
        assertEquals("Clipboard is empty. Copy a video link first!", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The spaces around the clipped link are trimmed before it fills the single-link field.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "  " + VIDEO_URL + " "));
        home.buttonOne.performClick();
        assertEquals(VIDEO_URL, home.inputTwo.getText().toString());
        assertEquals("Link pasted from clipboard!", ShadowToast.getTextOfLatestToast());

        // In batch mode a pasted link is added as a new line.
        home.actionLabelThree.performClick();
        home.inputOne.setText("https://example.org/first");
        // In batch mode, a pasted link is added after the existing text, separated by a newline.
        home.buttonOne.performClick();
        assertEquals("https://example.org/first\n" + VIDEO_URL, home.inputOne.getText().toString());

        // Clear empties both fields.
        home.buttonTwo.performClick();
        assertEquals("", home.inputTwo.getText().toString());
        assertEquals("", home.inputOne.getText().toString());
    }

    @Test
    public void fixedPlaylistEntryConfirmedReachesFormatPicker() {
        ScreenBinding2 home = home();
        // The tile opens a list dialog of 12 entries and keeps the same entries in
        // DownloaderFragment.cachedItems.
        home.tileCardTwo.performClick();
        idle(100);
        androidx.appcompat.app.AlertDialog list =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(12, list.getListView().getAdapter().getCount());
        assertEquals(12, DownloaderFragment.cachedItems.size());
        // The second entry of "New Releases" is the served video; picking it asks first.
        list.getListView().performItemClick(null, 1, 1);
        idle(100);
        androidx.appcompat.app.AlertDialog confirm =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Despacito", ((android.widget.TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertNotNull("format picker", awaitPickerWithServedTitle());
    }
}
