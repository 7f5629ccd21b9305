/*
 * Handles taps on the downloader screen's controls, with the action code fixed at construction
 * choosing one branch of onClick. Each branch works through the owning DownloaderFragment, mostly
 * through its binding cast to ScreenBinding2. A branch may edit the link inputs, switch between
 * the single-link panel and the batch column, open a site with openUrl, submit a fixed link with
 * submitUrl, open a dialog or flip the theme. The fragment's binding must be set whenever a tap
 * arrives, since most branches read it without a null check.
 */
package app.home.ui;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.downloader.DownloaderUtils;
import app.downloader.ui.WhatsAppStatuses;
import app.ui.binding.ScreenBinding2;

import java.util.List;

import userInterface.mainScreen.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 28 have their own branches. Any other value, negatives included, falls to default
     * and pastes from the clipboard.
     */
    public final int action;
    /**
     * Owning fragment; its binding, darkMode flag and helper methods are all reached through this
     * one reference.
     */
    public final DownloaderFragment fragment;

    public ActionClickListener(DownloaderFragment downloaderFragment, int i) {
        this.action = i;
        this.fragment = downloaderFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        DownloaderFragment downloaderFragment = this.fragment;
        switch (i) {
            // Clearing is delegated to the fragment's clearInput rather than done on the binding
            // here.
            case 0: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.clearInput();
                return;
            }
            // Switches to single-link mode. Label four gets the accent fill with white text (-1),
            // and label three goes transparent (0) with a muted text color chosen by darkMode.
            // Then panelOne is shown (0 is VISIBLE) and contentColumn removed (8 is GONE).
            case 1: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).actionLabelFour.setBackgroundColor(Color.parseColor("#10B981"));
                ((ScreenBinding2) downloaderFragment.binding).actionLabelFour.setTextColor(-1);
                ((ScreenBinding2) downloaderFragment.binding).actionLabelThree.setBackgroundColor(0);
                ((ScreenBinding2) downloaderFragment.binding).actionLabelThree.setTextColor(downloaderFragment.darkMode ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B"));
                ((ScreenBinding2) downloaderFragment.binding).panelOne.setVisibility(0);
                ((ScreenBinding2) downloaderFragment.binding).contentColumn.setVisibility(8);
                return;
            }
            // Mirror of branch 1 for batch mode. contentColumn being VISIBLE is the flag that the
            // default branch here and NavClickListener action 0 test to treat input as a batch.
            case 2: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).actionLabelThree.setBackgroundColor(Color.parseColor("#10B981"));
                ((ScreenBinding2) downloaderFragment.binding).actionLabelThree.setTextColor(-1);
                ((ScreenBinding2) downloaderFragment.binding).actionLabelFour.setBackgroundColor(0);
                ((ScreenBinding2) downloaderFragment.binding).actionLabelFour.setTextColor(downloaderFragment.darkMode ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B"));
                ((ScreenBinding2) downloaderFragment.binding).panelOne.setVisibility(8);
                ((ScreenBinding2) downloaderFragment.binding).contentColumn.setVisibility(0);
                return;
            }
            // Branches 3 to 6 are presets that clear inputTwo, swap its hint, focus it and show a
            // short toast (duration 0 is LENGTH_SHORT). Nothing else records which preset was
            // picked.
            case 3: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText("");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setHint("Paste TikTok URL (Auto-removes Watermark)...");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.requestFocus();
                Toast.makeText(downloaderFragment.requireContext(), "🎵 TikTok No-WM Preset Active", 0).show();
                return;
            }
            case 4: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText("");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setHint("Paste Instagram Reel or Story link...");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.requestFocus();
                Toast.makeText(downloaderFragment.requireContext(), "📸 Instagram Reels & Stories Preset", 0).show();
                return;
            }
            case 5: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText("");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setHint("Paste YouTube 4K or Shorts URL...");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.requestFocus();
                Toast.makeText(downloaderFragment.requireContext(), "▶ YouTube 4K & Shorts Preset", 0).show();
                return;
            }
            case 6: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText("");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setHint("Paste X (Twitter) post or media link...");
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.requestFocus();
                Toast.makeText(downloaderFragment.requireContext(), "𝕏 Media Preset Active", 0).show();
                return;
            }
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this tap must come while the fragment is on screen.
            case 7: {
                List items = DownloaderFragment.cachedItems;
                DownloaderUtils.showVaultPinDialog(downloaderFragment.requireActivity());
                return;
            }
            // Only a toast is shown; no download setting is changed here.
            case 8: {
                List items = DownloaderFragment.cachedItems;
                Toast.makeText(downloaderFragment.requireContext(), "⚡ 16-Thread Multi-Stream Sniffer Active (5x Direct Acceleration)", 0).show();
                return;
            }
            // Focus comes first so the keyboard has a focused target; flag 1 passed below is
            // SHOW_IMPLICIT.
            case 9: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.requestFocus();
                // A missing input manager or any exception ends the tap quietly, with focus moved
                // but no keyboard shown.
                try {
                    InputMethodManager imm = (InputMethodManager) downloaderFragment.requireContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.showSoftInput(((ScreenBinding2) downloaderFragment.binding).inputTwo, 1);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Branches 10 to 19, 21 and 22 each hand one fixed address to openUrl and differ only
            // in the target.
            case 10: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.instagram.com/reels/");
                return;
            }
            case 11: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://m.youtube.com/feed/trending");
                return;
            }
            case 12: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.tiktok.com/explore");
                return;
            }
            case 13: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://m.facebook.com/watch/");
                return;
            }
            case 14: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://x.com");
                return;
            }
            case 15: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.reddit.com");
                return;
            }
            case 16: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.pinterest.com");
                return;
            }
            case 17: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.dailymotion.com");
                return;
            }
            case 18: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://vimeo.com/watch");
                return;
            }
            case 19: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.threads.net");
                return;
            }
            // Flips darkMode and stores the new value under is_dark_mode in eva_theme_prefs. It
            // then applies the value to the fragment and to the host activity, so the saved and
            // the shown theme agree.
            case 20: {
                boolean newVal = !downloaderFragment.darkMode;
                android.content.Context ctx = downloaderFragment.getContext();
                // Storing is skipped when the fragment has no context, but the fragment and
                // activity are still switched.
                if (ctx != null) {
                    downloaderFragment.requireContext().getSharedPreferences("eva_theme_prefs", 0).edit().putBoolean("is_dark_mode", newVal).apply();
                }
                downloaderFragment.setDarkMode(newVal);
                // Activity-wide colors are refreshed only for a MainActivity host; under another
                // host only the fragment's own views change.
                if (downloaderFragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) downloaderFragment.getActivity()).applyThemeColors();
                }
                Toast.makeText(downloaderFragment.requireContext(), newVal ? "🌙 Dark Flagship Theme" : "\u2600\ufe0f Light Clean Theme", 0).show();
                return;
            }
            case 21: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://www.snapchat.com");
                return;
            }
            case 22: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.openUrl("https://accounts.google.com/ServiceLogin?service=youtube");
                return;
            }
            // Branches 23 to 26 submit fixed watch links straight away. Like every submitUrl call
            // in these listeners, they pass null for the two extra arguments.
            case 23: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.submitUrl("https://www.youtube.com/watch?v=kJQP7kiw5Fk", null, null);
                return;
            }
            case 24: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.submitUrl("https://www.youtube.com/watch?v=d5gf9dXFKCA", null, null);
                return;
            }
            case 25: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.submitUrl("https://www.youtube.com/watch?v=evkCsdg9jrw", null, null);
                return;
            }
            case 26: {
                List items = DownloaderFragment.cachedItems;
                downloaderFragment.submitUrl("https://www.youtube.com/watch?v=9bZkp7q19f0", null, null);
                return;
            }
            case 27: {
                List items = DownloaderFragment.cachedItems;
                WhatsAppStatuses.showStatusDialog(downloaderFragment.getActivity());
                return;
            }
            // Only inputTwo is cleared; its hint, the batch text and the current mode stay as they
            // are.
            case 28: {
                List items = DownloaderFragment.cachedItems;
                ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText("");
                return;
            }
            // Clipboard paste. Null or blank clipboard text shows a hint toast and leaves both
            // inputs untouched.
            default: {
                List items = DownloaderFragment.cachedItems;
                String clip = downloaderFragment.getClipboardText();
                if (clip != null && !clip.trim().isEmpty()) {
                    // Batch mode appends the link as a new line; single mode replaces the input.
                    if (((ScreenBinding2) downloaderFragment.binding).contentColumn.getVisibility() == 0) {
                        // The trimmed link is appended after a newline, so batch text a plus
                        // clipboard b gives a, newline, b. NavClickListener action 0 later splits
                        // that back into lines.
                        String currentMulti = ((ScreenBinding2) downloaderFragment.binding).inputOne.getText().toString();
                        // An empty batch box takes the link alone, so the text never starts with a
                        // blank line.
                        if (currentMulti.isEmpty()) {
                            ((ScreenBinding2) downloaderFragment.binding).inputOne.setText(clip.trim());
                        } else {
                            ((ScreenBinding2) downloaderFragment.binding).inputOne.setText(new StringBuilder(currentMulti).append("\n").append(clip.trim()).toString());
                        }
                        Toast.makeText(downloaderFragment.requireContext(), "Link added to batch queue!", 0).show();
                        return;
                    } else {
                        ((ScreenBinding2) downloaderFragment.binding).inputTwo.setText(clip.trim());
                        Toast.makeText(downloaderFragment.requireContext(), "Link pasted from clipboard!", 0).show();
                        return;
                    }
                } else {
                    Toast.makeText(downloaderFragment.requireContext(), "Clipboard is empty. Copy a video link first!", 0).show();
                    return;
                }
            }
        }
    }
}
