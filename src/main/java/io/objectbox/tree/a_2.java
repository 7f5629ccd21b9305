package io.objectbox.tree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Xml;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.alert.AlertBuilder;
import app.background.TaskRunnable2;
import app.core2.AppUpdateRepository;
import app.downloader.ui.SettingsFragment;

import common.ExecutorHolder;

import coreUtils.base.BaseApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.mainScreen.MainActivity;
import userInterface.mainScreen.listeners.UpdatePromptClickListener;

import util.HttpSupport;

/**
 * The app's own background runnable, one class branched by kind; owner and argument are typed by
 * kind. Kind 10 is the main screen's update check: owner is the MainActivity, argument the
 * application context. Kinds 1 and 9 serve the partner ad screen (owner: the
 * FullscreenPartnerAdActivity): 1 resolves the offer's video link (argument: the url), 9 runs the
 * reward gate's pending action after the ad (argument: a Runnable, or null). Kind 7 is the
 * Settings screen's manual update check: owner is the SettingsFragment, argument the application
 * context.
 */
public final class a_2 implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public a_2(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // Runs on the activity's background executor. A direct media file plays as is; a
                // VAST document gives its first media file, its click-through and its impression
                // trackers, following wrappers up to three documents deep. An empty video url
                // (nothing found, a failure) makes TaskRunnable2 kind 4 show the web page instead.
                FullscreenPartnerAdActivity activity = (FullscreenPartnerAdActivity) this.owner;
                String url = (String) this.argument;
                String videoUrl = "";
                String clickUrl = activity.targetUrl;
                List<String> trackers = new ArrayList<>();
                try {
                    if (isMediaFile(url)) {
                        videoUrl = url;
                    } else {
                        String next = url;
                        for (int hop = 0; hop < 3 && next != null; hop++) {
                            Request request = new Request.Builder().url(next).get().build();
                            try (Response response = HttpSupport.getClientWithTimeouts(5, 8).newCall(request).execute()) {
                                if (!response.isSuccessful() || response.body() == null) {
                                    break;
                                }
                                MediaType type = response.body().contentType();
                                if (type != null && "video".equals(type.type())) {
                                    videoUrl = next;
                                    break;
                                }
                                String[] vast = readVast(response.body().string(), trackers);
                                videoUrl = vast[0];
                                if (!vast[1].isEmpty()) clickUrl = vast[1];
                                next = vast[0].isEmpty() && !vast[2].isEmpty() ? vast[2] : null;
                            }
                        }
                    }
                } catch (Throwable t) {
                    videoUrl = "";
                }
                activity.mainHandler.post(new TaskRunnable2(activity, videoUrl, clickUrl, trackers, 4));
                return;
            }
            case 7: {
                // Runs on its own thread. Unlike kind 10, a version put off with Later is offered
                // again, and every outcome is reported: a newer version opens the update screen,
                // otherwise a toast says why not.
                final SettingsFragment fragment = (SettingsFragment) this.owner;
                Context appContext = (Context) this.argument;
                AppUpdaterUtils.UpdateInfo fetched = null;
                try {
                    fetched = new AppUpdateRepository().fetchLatestUpdate(BaseApplication.getDeviceId(appContext));
                } catch (Throwable t) {
                    t.getMessage();
                }
                final AppUpdaterUtils.UpdateInfo info = fetched;
                final boolean newer = AppUpdateRepository.isNewerVersion(appContext, info);
                ExecutorHolder.mainHandler.post(() -> {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (info == null) {
                        Toast.makeText(activity, "Could not reach updates.example. Try again later.", Toast.LENGTH_SHORT).show();
                    } else if (!newer) {
                        Toast.makeText(activity, "✅ You're on the latest version.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, AppUpdaterActivity.class);
                        intent.putExtra("KEY_INTENT_RECEIVED_KEY", info);
                        activity.startActivity(intent);
                    }
                });
                return;
            }
            case 9: {
                // The gate's reward action (the download) runs on the main thread; a screen opened
                // without the gate has none.
                Runnable reward = (Runnable) this.argument;
                if (reward != null) {
                    reward.run();
                }
                return;
            }
            case 10: {
                final MainActivity activity = (MainActivity) this.owner;
                Context appContext = (Context) this.argument;
                // Stays set while the check runs and while its prompt is open; the prompt's
                // buttons clear it.
                activity.isUpdateCheckRunning = true;
                AppUpdaterUtils.UpdateInfo fetched = null;
                try {
                    fetched = new AppUpdateRepository().fetchLatestUpdate(BaseApplication.getDeviceId(appContext));
                } catch (Throwable t) {
                    t.getMessage();
                }
                final AppUpdaterUtils.UpdateInfo info = fetched;
                if (!AppUpdateRepository.isNewerVersion(appContext, info)) {
                    activity.isUpdateCheckRunning = false;
                    return;
                }
                // A version put off with Later is not offered again for a day.
                SharedPreferences prefs = appContext.getSharedPreferences("eva_ota_prefs", Context.MODE_PRIVATE);
                if (prefs.getInt("dismissed_ver_code", 0) == info.getVersionCode()
                        && System.currentTimeMillis() - prefs.getLong("dismissed_ver_at", 0L) < 24L * 60L * 60L * 1000L) {
                    activity.isUpdateCheckRunning = false;
                    return;
                }
                ExecutorHolder.mainHandler.post(() -> {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity.isUpdateCheckRunning = false;
                        return;
                    }
                    AlertBuilder builder = new AlertBuilder(activity, 0).setTitle("Update available");
                    builder.params.message = "Version " + info.getVersionName() + " is ready to install.";
                    builder.setPositiveButton("Update", new UpdatePromptClickListener(activity, info, 0));
                    builder.setNegativeButton("Later", new UpdatePromptClickListener(activity, info, 1));
                    AlertDialog dialog = builder.show();
                    // Only the two buttons close it, so the running flag is always cleared.
                    dialog.setCancelable(false);
                });
                return;
            }
            default:
                return;
        }
    }

    /** Kind 1: whether the url names a media file by its extension (query and fragment ignored). */
    private static boolean isMediaFile(String url) {
        String path = url.toLowerCase(Locale.US).split("[?#]", 2)[0];
        return path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(".m3u8")
                || path.endsWith(".mov") || path.endsWith(".3gp");
    }

    /**
     * Kind 1: reads a VAST document into {first MediaFile, first ClickThrough, VASTAdTagURI of a
     * wrapper}, each "" when absent, and adds every Impression url to trackers.
     */
    private static String[] readVast(String xml, List<String> trackers) throws Exception {
        String[] found = {"", "", ""};
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if (text.isEmpty()) {
                    continue;
                }
                if ("MediaFile".equals(tag) && found[0].isEmpty()) {
                    found[0] = text;
                } else if ("ClickThrough".equals(tag) && found[1].isEmpty()) {
                    found[1] = text;
                } else if ("VASTAdTagURI".equals(tag) && found[2].isEmpty()) {
                    found[2] = text;
                } else if ("Impression".equals(tag)) {
                    trackers.add(text);
                }
            }
        }
        return found;
    }
}
