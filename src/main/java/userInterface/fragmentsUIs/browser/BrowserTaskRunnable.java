/*
 * Runs browser background work chosen by mode. Modes 0 and 1 forward a download or copy-link
 * request to the JS bridge. Any other mode builds a trending video list for the fragment from the
 * extractor's default kiosk. If the kiosk yields nothing, the list falls back to a keyword search,
 * and the result is posted to the UI thread as a BrowserUiTask in mode 1.
 */
package userInterface.fragmentsUIs.browser;

import app.download2.DownloadManager;
import keywords.KeywordSplitter;
import melnoTro.newPipeLib.cache.YtStreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public final class BrowserTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String text;

    public BrowserTaskRunnable(Object target, String text, int mode) {
        this.mode = mode;
        this.target = target;
        this.text = text;
    }

    @Override public void run() {
        switch (mode) {
            case 0:
                BrowserFragment.BrowserJsBridge.dispatchDownloadVideo((BrowserFragment.BrowserJsBridge) this.target, this.text);
                return;
            case 1:
                BrowserFragment.BrowserJsBridge.dispatchCopyLink((BrowserFragment.BrowserJsBridge) this.target, this.text);
                return;
            default:

                BrowserFragment fragment = (BrowserFragment) this.target;
                String text = this.text;
                ArrayList items = new ArrayList<VideoListItem>();
                // Any exception thrown while reading the kiosk is swallowed, so the search
                // fallback below still runs.
                try {
                    StreamingService svc = ServiceList.YouTube;
                    KioskExtractor kiosk = svc.getKioskList().getDefaultKioskExtractor();
                    if (kiosk != null) {
                        kiosk.fetchPage();
                        List raw = kiosk.getInitialPage().getItems();
                        if (raw != null) {
                            for (Object o : raw) {
                                // Caps the list at 18 entries. Entries that are not StreamInfoItem
                                // are skipped and do not count toward the cap.
                                if (items.size() >= 18) {
                                    break;
                                }
                                if (o instanceof StreamInfoItem) {
                                    YtStreamInfo item = KeywordSplitter.toStreamInfo((StreamInfoItem) o);
                                    String thumb = item.thumbnailUrl;
                                    // A missing thumbnail is rebuilt from the video id taken out
                                    // of the URL. If no id is found, the thumbnail stays empty.
                                    if (thumb == null || thumb.isEmpty()) {
                                        String id = DownloadManager.extractVideoId(item.url);
                                        thumb = id == null ? "" : "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg";
                                    }
                                    // The subtitle is the uploader plus minutes:seconds with no
                                    // hour field, so 3725 seconds gives "62:05". A non-positive
                                    // duration adds nothing.
                                    String subtitle = (item.uploaderName == null ? "YouTube" : item.uploaderName)
                                            + (item.duration > 0L ? " • " + String.format(Locale.US, "%d:%02d", item.duration / 60L, item.duration % 60L) : "");
                                    items.add(new VideoListItem(item.name == null ? "Video" : item.name, item.url, subtitle, thumb));
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // Reached when the kiosk gave no items, whether from an empty page or a caught
                // failure.
                if (items.isEmpty()) {
                    items = BrowserFragment.toVideoItems(KeywordSplitter.search("trending videos music news"));
                }
                // Nothing is posted if the list is still empty, the fragment is detached, or its
                // activity is finishing. This keeps a UI callback from reaching a dead screen.
                if (!items.isEmpty() && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    final BrowserFragment browserFragment = fragment;
                    final String finalText = text;
                    final ArrayList finalItems = items;
                    final int uiMode = 1;
                    browserFragment.getActivity().runOnUiThread(new BrowserUiTask(browserFragment, finalText, finalItems, uiMode));
                }
        }
    }

}
