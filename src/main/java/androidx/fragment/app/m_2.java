package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import ads.switchboard.AdConfig;
import ads.switchboard.AdListener;
import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerOffer;

import app.download.VideoEntry;
import app.downloader.ui.MediaStatus;
import app.downloader.ui.StatusAdapter;
import app.downloader.ui.StatusViewHolder;
import app.downloader.ui.WhatsAppStatuses;

import java.util.ArrayList;

import media.MediaDownloader;

import okhttp3.Request;
import okhttp3.Response;

import util.HttpSupport;

/**
 * A background task whose work is chosen by kind in the constructor; the three Object fields
 * mean what that kind's case casts them to.
 * <ul>
 *   <li>19: batch download. first = the selected ArrayList of VideoEntry, second = the Activity,
 *   third = the format label; every entry is enqueued with that format.</li>
 *   <li>20: remote ad config fetch. first = the AdSwitchboard, second = a Context, third = the
 *   AdListener to tell when done, or null.</li>
 *   <li>22: save one WhatsApp status (run on WhatsAppStatuses.executor). first = the
 *   StatusAdapter, second = the MediaStatus, third = the StatusViewHolder whose Save button the
 *   caller disabled; the outcome is shown on the main thread through the adapter's handler.</li>
 * </ul>
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public m_2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19: {
                ArrayList<VideoEntry> entries = (ArrayList<VideoEntry>) first;
                Activity activity = (Activity) second;
                String format = (String) third;
                // Each entry is its own download with the entry's title and thumbnail; the title
                // is not a custom name, so the engine may replace it with the site's title.
                for (VideoEntry entry : entries) {
                    if (entry == null || entry.url == null || entry.url.isEmpty()) continue;
                    MediaDownloader.getInstance().enqueue(activity, entry.url, null, format, entry.title, entry.thumbnailUrl, false);
                }
                break;
            }
            case 20: {
                AdSwitchboard switchboard = (AdSwitchboard) first;
                Context context = (Context) second;
                AdListener listener = (AdListener) third;
                // A config that parses and names this app is cached and applied; a failed or
                // rejected fetch keeps the config in use.
                try {
                    Request request = new Request.Builder()
                            .url(app.core2.AppUpdateRepository.updatesBase() + "/downloader/api/config")
                            .addHeader("Accept", "application/json")
                            .addHeader("Cache-Control", "no-cache")
                            .get()
                            .build();
                    try (Response response = HttpSupport.getClientWithTimeouts(5, 8).newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            String body = response.body().string();
                            AdConfig parsed = AdSwitchboard.parseConfig(body);
                            if (parsed != null) {
                                context.getApplicationContext()
                                        .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("cached_cloud_ad_json", body)
                                        .apply();
                                // Under the switchboard's lock, so pickNextAd never sees the order
                                // half rebuilt.
                                synchronized (switchboard) {
                                    switchboard.config = parsed;
                                    switchboard.refreshProviderOrder(parsed);
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // The default offer of the config in use becomes lastAd, so the next offers carry
                // its session token; the listener hears on the main thread.
                final PartnerOffer offer = AdSwitchboard.defaultOffer(switchboard.config);
                switchboard.lastAd = offer;
                if (listener != null) {
                    if (switchboard.mainHandler != null) {
                        switchboard.mainHandler.post(() -> listener.onAdLoaded(offer));
                    } else {
                        listener.onAdLoaded(offer);
                    }
                }
                break;
            }
            case 22: {
                StatusAdapter adapter = (StatusAdapter) first;
                MediaStatus status = (MediaStatus) second;
                StatusViewHolder holder = (StatusViewHolder) third;
                String savedName = WhatsAppStatuses.saveStatus(adapter.activity.getApplicationContext(), status);
                adapter.handler.post(() -> {
                    // A saved status keeps its button disabled; a failed one can be tried again.
                    if (savedName != null) {
                        holder.saveButton.setText("Saved");
                        Toast.makeText(adapter.activity, "✅ Saved to Downloads/EvADownloader/WhatsApp: " + savedName, Toast.LENGTH_SHORT).show();
                    } else {
                        holder.saveButton.setEnabled(true);
                        holder.saveButton.setText("Save");
                        Toast.makeText(adapter.activity, "Failed to save status.", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
