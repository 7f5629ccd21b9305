/*
 * Builds and posts the ongoing media playback notification for a playback service, on a
 * low-importance channel created in the constructor. Title, artist, artwork, playing, active and
 * repeatMode are public fields set by other code and read each time showNotification builds the
 * notification. Artwork arrives from TaskRunner actions 0 and 1, which download off the main
 * thread and set it through this handler. scheduleUpdate posts a delayed update at most once while
 * one is pending, and showNotification cancels any pending update and clears the flag, so a direct
 * redraw supersedes a scheduled one.
 */
package app.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.activity.d_2;
import androidx.media.app.NotificationCompat;

import audioPlayer.PlayerListener;

import com.nextgen.R;

import coreUtils.base.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util2.Utils2;

import melnoTro.sysPlayer.model.RepeatMode;
import melnoTro.sysPlayer.service.PlaybackService;

final public class PlaybackNotifier implements PlayerListener {

    public final Context context;
    public final NotificationManager notificationManager;
    /**
     * Bound to the main looper, so redraws and artwork updates posted here run on the main thread.
     */
    public final Handler handler;
    /**
     * Single thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor;
    public Bitmap artwork;
    public String title;
    public String artist;
    public boolean playing;
    /**
     * Only while active do scheduleUpdate and the artwork step redraw the notification.
     */
    public boolean active;
    public RepeatMode repeatMode = RepeatMode.NONE;
    public MediaSessionCompat.Token mediaSessionToken;
    /**
     * Set when an update is posted and cleared by showNotification; this is what lets
     * scheduleUpdate coalesce calls.
     */
    public boolean updatePending;

    // Runnable is created once and reused for every scheduled update.
    public final d_2 updateRunnable = new d_2(this, 4);

    static {
        // Reads the application instance when this class is first loaded
        BaseApplication app = BaseApplication.instance;
    }

    public PlaybackNotifier(final PlaybackService ps) {
        this.context = ps.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
        // The channel id must match the one the builder uses; low importance shows the
        // notification without sound, and recreating an existing channel does not reset its
        // importance.
        final NotificationChannel channel = new NotificationChannel("playback_channel", context.getString(R.string.player_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(R.string.player_notification_channel_desc));
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }

    /** Posts updateRunnable after 200 ms; calls while one is pending are no-ops. */
    public final void scheduleUpdate() {
        // Three calls within 200 ms post one runnable: the first sets updatePending, the second
        // and third return at once.
        if (active && !updatePending) {
            updatePending = true;
            handler.postDelayed(updateRunnable, 200L);
        }
    }

    public final void showNotification(final boolean isPlaying) {
        // Cancel any pending debounce runnable — we're posting right now
        handler.removeCallbacks(updateRunnable);
        updatePending = false;

        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "playback_channel");

        // Title
        builder.setSmallIcon(R.drawable.ic_play_arrow);
        // Falls back to a placeholder title; a null artist simply leaves the text line empty.
        String t = title != null ? title : context.getString(R.string.player_no_title);
        builder.setContentTitle(t);
        builder.setContentText(artist);

        builder.setOngoing(true);
        builder.setShowWhen(false);

        // Media session
        if (mediaSessionToken != null) {
            // Compact view shows indices 0, 1 and 2, which with the order added below are repeat,
            // previous and play or pause.
            builder.setStyle(new NotificationCompat.MediaStyle().setMediaSession(mediaSessionToken).setShowActionsInCompactView(0, 1, 2));
        }

        // Artwork
        if (artwork != null) {
            builder.setLargeIcon(artwork);
        }

        // Repeat icon and action buttons
        final int repeatIcon;
        switch (repeatMode) {
            case ONE:
                repeatIcon = R.drawable.ic_repeat_one;
                break;
            case ALL:
                repeatIcon = R.drawable.ic_repeat_all;
                break;
            case NONE:
            default:
                repeatIcon = R.drawable.ic_repeat_disable;
                break;
        }

        // Each action uses its own request code (107, 104, 102, 103, 106) for its pending intent;
        // play and pause share 102 and one action string, and only the icon and label differ.
        builder.addAction(repeatIcon, context.getString(R.string.player_notification_repeat), Utils2.createServicePendingIntent(107, context, "melnoTro.player.action.CYCLE_REPEAT"));
        builder.addAction(R.drawable.ic_skip_previous, context.getString(R.string.player_notification_previous), Utils2.createServicePendingIntent(104, context, "melnoTro.player.action.PREVIOUS"));

        if (isPlaying) {
            builder.addAction(R.drawable.ic_pause_solid, context.getString(R.string.player_notification_pause), Utils2.createServicePendingIntent(102, context, "melnoTro.player.action.PLAY_PAUSE"));
        } else {
            builder.addAction(R.drawable.ic_play_arrow, context.getString(R.string.player_notification_play), Utils2.createServicePendingIntent(102, context, "melnoTro.player.action.PLAY_PAUSE"));
        }

        builder.addAction(R.drawable.ic_skip_next, context.getString(R.string.player_notification_next), Utils2.createServicePendingIntent(103, context, "melnoTro.player.action.NEXT"));
        builder.addAction(R.drawable.ic_close_cross, context.getString(R.string.player_notification_close), Utils2.createServicePendingIntent(106, context, "melnoTro.player.action.CLOSE"));

        // Fixed id 1001 makes every call replace the same notification rather than add another.
        notificationManager.notify(1001, builder.build());
    }
}
