/*
 * Handles taps on the downloader screen's navigation and main button, with the action code given
 * at construction choosing a branch. Action 0 is the submit path. In batch mode it pulls one link
 * per line of inputOne; in single mode it submits a link from inputTwo or sends other text to a
 * mobile YouTube search through openUrl. The other codes open the about screen or settings, start
 * the folder picker, animate a card, pick a tab, or show a fixed playlist built from VideoItem
 * entries.
 */
package app.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ads.callbacks.BackgroundTask;
import app.download2.DownloadManager;
import app.downloader.ui.SettingsFragment;
import app.ui.binding.ScreenBinding2;

import java.util.Arrays;

import userInterface.aboutUs.AboutActivity;
import userInterface.mainScreen.MainActivity;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 11 have their own branches; any other value selects tab 4.
     */
    public final int action;
    public final DownloaderFragment fragment;

    public NavClickListener(DownloaderFragment downloaderFragment, int i) {
        this.action = i;
        this.fragment = downloaderFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        DownloaderFragment downloaderFragment = this.fragment;
        switch (i) {
            case 0: {
                // Batch mode is recognized only by contentColumn being VISIBLE, the state that
                // ActionClickListener action 2 sets.
                if (((ScreenBinding2) downloaderFragment.binding).contentColumn.getVisibility() == 0) {
                    String text = ((ScreenBinding2) downloaderFragment.binding).inputOne.getText().toString().trim();
                    if (!text.isEmpty()) {
                        // Lines split on LF or CRLF. Every line that yields a URL is
                        // submitted. The error toast shows only
                        // when no line yields one.
                        boolean submitted = false;
                        for (String line : text.split("\\r?\\n")) {
                            // An empty result from extractFirstUrl means the line had no link and
                            // is skipped, so blank lines between links cost nothing.
                            String clean = DownloadManager.extractFirstUrl(line.trim());
                            if (!clean.isEmpty()) {
                                downloaderFragment.submitUrl(clean, null, null);
                                submitted = true;
                            }
                        }
                        if (submitted) {
                            return;
                        }
                        Toast.makeText(downloaderFragment.requireContext(), "No valid http/https URLs found in batch text.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(downloaderFragment.requireContext(), "Paste one or more URLs into the batch box!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String rawQuery = ((ScreenBinding2) downloaderFragment.binding).inputTwo.getText().toString().trim();
                if (rawQuery.isEmpty()) {
                    Toast.makeText(downloaderFragment.requireContext(), "Please paste or enter a video link or search query!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (rawQuery.startsWith("http://") || rawQuery.startsWith("https://") || rawQuery.startsWith("www.")) {
                    String singleUrl = DownloadManager.extractFirstUrl(rawQuery);
                    if (singleUrl.isEmpty()) {
                        // Uri.encode escapes the query so spaces or & cannot break the search
                        // address; cat videos becomes cat%20videos.
                        downloaderFragment.openUrl("https://m.youtube.com/results?search_query=" + Uri.encode(rawQuery));
                        return;
                    } else {
                        downloaderFragment.submitUrl(singleUrl, null, null);
                        return;
                    }
                } else {
                    downloaderFragment.openUrl("https://m.youtube.com/results?search_query=" + Uri.encode(rawQuery));
                    return;
                }
            }
            case 1: {
                downloaderFragment.startActivity(new Intent(downloaderFragment.requireContext(), AboutActivity.class));
                return;
            }
            case 2: {
                // Settings open through MainActivity's navigator; under any other host activity
                // the tap does nothing.
                if (downloaderFragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) downloaderFragment.getActivity()).navigator.showFragment(new SettingsFragment());
                    return;
                }
                return;
            }
            // Actions 3 and 4 lead to the same folder picker.
            case 3: {
                downloaderFragment.pickFolder();
                return;
            }
            case 4: {
                downloaderFragment.pickFolder();
                return;
            }
            // Shrinks tileCardOne to 97% over 90 ms, then runs BackgroundTask with code 5 when the
            // animation ends. Any further work for this tap lives in that task.
            case 5: {
                ((ScreenBinding2) downloaderFragment.binding).tileCardOne.animate().scaleX(0.97f).scaleY(0.97f).setDuration(90L).withEndAction(new BackgroundTask(downloaderFragment, 5)).start();
                return;
            }
            // Tab branches map 6 to tab 0, 9 to 1, 10 to 2, 11 to 3 and any unknown code to 4.
            case 6: {
                downloaderFragment.selectTab(0);
                return;
            }
            // Each tap builds a new fixed list of id, title and subtitle entries and hands it with
            // a heading to showPlaylist. Action 8 does the same with a second list.
            case 7: {
                downloaderFragment.showPlaylist("🎵 New Releases & Trending Hits", Arrays.asList(new VideoItem("d5gf9dXFKCA", "Die With A Smile", "Lady Gaga & Bruno Mars • 04:12"), new VideoItem("kJQP7kiw5Fk", "Despacito", "Luis Fonsi ft. Daddy Yankee • 04:42"), new VideoItem("evkCsdg9jrw", "Shape of You", "Ed Sheeran • 04:24"), new VideoItem("4NRXx6U8ABQ", "BIRDS OF A FEATHER", "Billie Eilish • 03:05"), new VideoItem("5Eqb_-j3FDA", "Espresso", "Sabrina Carpenter • 02:55"), new VideoItem("LsoLEjrDogU", "Blinding Lights", "The Weeknd • 04:30"), new VideoItem("k2qgadSvNyU", "New Rules", "Dua Lipa • 03:45"), new VideoItem("7wtfhZwyrcc", "Believer", "Imagine Dragons • 03:37"), new VideoItem("09R8_2nJtjg", "Sugar", "Maroon 5 • 05:02"), new VideoItem("RgKAFK5djSk", "See You Again", "Wiz Khalifa ft. Charlie Puth • 03:58"), new VideoItem("e-ORhEE9VVg", "Blank Space", "Taylor Swift • 04:33"), new VideoItem("YQHsXMglC9A", "Hello", "Adele • 06:07")));
                return;
            }
            case 8: {
                downloaderFragment.showPlaylist("🔥 Regional & Global Classics", Arrays.asList(new VideoItem("fJ9rUzIMcZQ", "Bohemian Rhapsody", "Queen • 06:00"), new VideoItem("v2AC41dglnM", "Thunderstruck", "AC/DC • 04:53"), new VideoItem("hT_nvWreIhg", "Counting Stars", "OneRepublic • 04:44"), new VideoItem("OPf0YbXqDm0", "Uptown Funk", "Mark Ronson ft. Bruno Mars • 04:31"), new VideoItem("uelHwf8o7_U", "Love The Way You Lie", "Eminem ft. Rihanna • 04:27"), new VideoItem("pRpeEdMmmQ0", "Waka Waka", "Shakira • 03:31"), new VideoItem("34Na4j8AVgA", "Starboy", "The Weeknd ft. Daft Punk • 03:50"), new VideoItem("hLQl3WQQoQ0", "Someone Like You", "Adele • 04:45"), new VideoItem("SlPhMPnQ58k", "Memories", "Maroon 5 • 03:16"), new VideoItem("JGwWNGJdvx8", "Thinking Out Loud", "Ed Sheeran • 04:57"), new VideoItem("9bZkp7q19f0", "Gangnam Style", "PSY • 04:13"), new VideoItem("CevxZvSJLk8", "Roar", "Katy Perry • 04:30")));
                return;
            }
            case 9: {
                downloaderFragment.selectTab(1);
                return;
            }
            case 10: {
                downloaderFragment.selectTab(2);
                return;
            }
            case 11: {
                downloaderFragment.selectTab(3);
                return;
            }
            default: {
                downloaderFragment.selectTab(4);
                return;
            }
        }
    }
}
