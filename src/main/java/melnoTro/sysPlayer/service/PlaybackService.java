/*
 * Runs media playback as an Android started service: each intent reaching onStartCommand names an
 * action, and that branch drives the shared PlaybackController, queue manager, media session,
 * notifier and audio focus kept in public fields. LOAD_AND_PLAY builds the chain in a fixed order:
 * the foreground notification, a fresh media session and connector, a QueueNavigator for the
 * queue, audio focus, a PlayQueueManager whose concatenated source goes to the ExoPlayer, and
 * finally the wake and Wi‑Fi locks. stopPlayback undoes the session, notification, focus and locks
 * but keeps the objects built in onCreate; onDestroy releases those as well. saveQueueAndStop also
 * serializes the queue to the cache directory and stops the service.
 */
package melnoTro.sysPlayer.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.media.PlaybackNotifier;

import app.background.PlayQueueManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.nextgen.R;

import coreUtils.base.BaseApplication;

import resource.PlayerDataSources;

import ea.PlaybackLocks;

import fa.MediaSessionManager;
import fa.QueueNavigator;
import fa.CustomActionProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import melnoTro.sysPlayer.model.PlaybackState;
import melnoTro.sysPlayer.model.PlayerType;
import melnoTro.sysPlayer.model.QueueEvent;
import melnoTro.sysPlayer.model.RepeatMode;
import melnoTro.sysPlayer.queue.DocumentProviderQuery;
import melnoTro.sysPlayer.queue.PlayQueue;

import audioPlayer.AudioFocusController;
import audioPlayer.PlaybackController;
import audioPlayer.PlayerListener;

import y9.WakeLockManager;

public class PlaybackService extends Service {

    /**
     * Used as the flags argument when onCommand re-enters onStartCommand; onStartCommand never
     * reads its flags.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The same id goes to startForeground and to both cancel calls, so cancelling removes the
     * notification this service posted.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Created once in onCreate and never replaced; onDestroy empties its fields but keeps the
     * reference.
     */
    public PlaybackController player;
    /**
     * Null until the first LOAD_AND_PLAY; each load releases the old manager before replacing it,
     * and saveQueueAndStop and onDestroy release and null it.
     */
    public PlayQueueManager queueManager;
    public AudioFocusController audioFocusManager;
    public MediaSessionManager mediaSessionManager;
    /**
     * Registered as a listener on its player, so every path that drops it removes that listener
     * first; keep that when adding new paths.
     */
    public QueueNavigator queueNavigator;
    public PlaybackNotifier notificationController;
    /**
     * MAIN from onCreate until an intent carries a PLAYER_TYPE extra.
     */
    public PlayerType playerType;
    /**
     * True from startForeground in showLoadingNotification until stopPlayback calls
     * stopForeground; it keeps startForeground to one call per foreground period.
     */
    public boolean foreground;
    public WakeLockManager wakeLockManager;

    static {
        BaseApplication application = BaseApplication.instance;
    }


    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by started intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Built first because the focus controller and session manager both take it.
        player = new PlaybackController(this);
        audioFocusManager = new AudioFocusController(this, player);
        mediaSessionManager = new MediaSessionManager(this, player);
        notificationController = new PlaybackNotifier(this);
        playerType = PlayerType.MAIN;
        wakeLockManager = new WakeLockManager(this);
        // The contains check keeps the notifier registered once even if onCreate runs its setup
        // again on the same controller.
        if (!player.listeners.contains(notificationController)) {
            player.listeners.add(notificationController);
        }
    }

    @Override
    public final void onDestroy() {
        // Waits for any thread currently holding the playback lock
        synchronized (PlaybackLocks.lock) {
        }
        // The notifier is detached and marked inactive before its executor is shut down;
        // shutdownNow interrupts running tasks and drops queued ones.
        player.listeners.remove(notificationController);
        notificationController.active = false;
        notificationController.executor.shutdownNow();
        notificationController.notificationManager.cancel(NOTIFICATION_ID);

        mediaSessionManager.reset();
        if (queueNavigator != null) {
            queueNavigator.player.removeListener(queueNavigator);
            queueNavigator = null;
        }
        audioFocusManager.abandonFocus();
        if (queueManager != null) {
            queueManager.release();
            queueManager = null;
        }

        // Tear down the player and everything it holds
        player.released = true;
        // Clearing the flag and removing the posted runnable stops the periodic progress updates
        // on the handler.
        player.progressScheduled = false;
        player.handler.removeCallbacks(player.progressUpdater);
        // Listeners are removed before release, and the field is nulled so later null checks on
        // player.player see the player gone.
        if (player.player != null) {
            player.broadcastAudioSession(false);
            player.player.removeListener(player);
            player.player.removeAnalyticsListener(player);
            player.player.release();
            player.player = null;
        }
        player.trackSelector = null;
        player.loadControl = null;
        player.renderersFactory = null;
        PlayerDataSources dataSources = player.loader;
        if (dataSources != null) {
            // A failure while releasing the cache is swallowed so the remaining teardown still
            // runs.
            try {
                dataSources.cache.release();
            } catch (Exception ignored) {
            }
            player.loader = null;
        }
        player.currentItem = null;
        player.listeners.clear();
        // Locks are released after the player is torn down, so playback is no longer running while
        // they are dropped.
        releaseLocks();

        // stopForeground(true) also removes the foreground notification.
        if (foreground)
            stopForeground(true);
        super.onDestroy();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart may deliver a null intent; then nothing runs and the sticky
        // result is returned again.
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "melnoTro.player.action.LOAD_AND_PLAY":
                        // Entering the foreground happens before any slow setup, and audioOnly is
                        // stored even if no queue is found below.
                        showLoadingNotification();
                        boolean audioOnly = intent.getBooleanExtra("melnoTro.player.extra.AUDIO_ONLY", false);
                        player.audioOnly = audioOnly;

                        PlayQueue playQueue = null;
                        // Only a real PlayQueue is accepted; a missing extra, another type or a
                        // cast failure leaves playQueue null and the load does nothing beyond the
                        // loading notification.
                        if (intent.hasExtra("melnoTro.player.extra.PLAY_QUEUE")) {
                            try {
                                Object extra = intent.getSerializableExtra("melnoTro.player.extra.PLAY_QUEUE");
                                if (extra instanceof PlayQueue) {
                                    playQueue = (PlayQueue) extra;
                                }
                            } catch (ClassCastException e) {
                                playQueue = null;
                            }
                        }

                        if (playQueue == null) {
                            // No cached queue is available as a fallback
                            synchronized (DocumentProviderQuery.class) {
                                playQueue = null;
                            }
                        }

                        if (playQueue != null) {
                            playQueue.size();
                            playQueue.getIndex();
                            if (playQueue.getItem() != null) {
                                playQueue.getItem().getTitle();
                            }

                            // Recreate the media session and its connector
                            mediaSessionManager.reset();
                            mediaSessionManager.mediaSession = new MediaSessionCompat(mediaSessionManager.context, "TubeAIOPlayback");
                            mediaSessionManager.mediaSession.setActive(true);
                            mediaSessionManager.connector = new MediaSessionConnector(mediaSessionManager.mediaSession);
                            mediaSessionManager.connector.setEnabledPlaybackActions(895L);
                            mediaSessionManager.connector.setMediaMetadataProvider(mediaSessionManager::buildMetadata);
                            // Attaches whatever navigator the session manager still holds; the
                            // navigator built for this queue further down replaces it through
                            // setQueueNavigator.
                            if (mediaSessionManager.queueNavigator != null) {
                                mediaSessionManager.connector.setQueueNavigator(mediaSessionManager.queueNavigator);
                            }

                            SimpleExoPlayer exoPlayer = player.getPlayer();
                            MediaSessionConnector connector = mediaSessionManager.connector;
                            if (connector != null) {
                                connector.setPlayer(exoPlayer);
                            }

                            // Custom actions sent to the session come back to onCommand, which
                            // handles previous, next and repeat cycling.
                            CustomActionProvider.Callback customActionsCallback = this::onCommand;
                            MediaSessionConnector actionsConnector = mediaSessionManager.connector;
                            if (actionsConnector != null) {
                                actionsConnector.setCustomActionProviders(new CustomActionProvider(customActionsCallback));
                            }

                            // The queue is stored before the navigator and queue manager are
                            // built, so NEXT and PREVIOUS intents already see it.
                            player.playQueue = playQueue;

                            // The previous navigator stops listening before the new one is
                            // created, so only one navigator follows the player.
                            if (queueNavigator != null) {
                                queueNavigator.player.removeListener(queueNavigator);
                                queueNavigator = null;
                            }

                            if (mediaSessionManager.mediaSession != null) {
                                queueNavigator = new QueueNavigator(
                                        mediaSessionManager.mediaSession,
                                        playQueue,
                                        player
                                );
                                mediaSessionManager.queueNavigator = queueNavigator;
                                MediaSessionConnector navigatorConnector = mediaSessionManager.connector;
                                if (navigatorConnector != null) {
                                    navigatorConnector.setQueueNavigator(queueNavigator);
                                }
                            }

                            MediaSessionCompat mediaSession = mediaSessionManager.mediaSession;
                            // Without a session the notifier gets a null token and builds the
                            // notification without one.
                            notificationController.mediaSessionToken = mediaSession != null ? mediaSession.getSessionToken() : null;

                            showLoadingNotification();
                            // The notifier is marked active before it is asked to show, because
                            // stopPlayback and onDestroy clear the flag.
                            notificationController.active = true;
                            notificationController.showNotification(false);

                            if (audioFocusManager.audioManager != null) {
                                try {
                                    // Focus is requested with AUDIOFOCUS_GAIN and delayed gain
                                    // accepted, so the system may grant it later through
                                    // focusListener; any exception is ignored and loading
                                    // continues without focus.
                                    AudioFocusRequest request = audioFocusManager.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                            .setOnAudioFocusChangeListener(audioFocusManager.focusListener)
                                            .setAcceptsDelayedFocusGain(true)
                                            .setAudioAttributes(new AudioAttributes.Builder()
                                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                    .build())
                                            .build();
                                    audioFocusManager.audioManager.requestAudioFocus(request);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }

                            // The old manager is released before a new one takes over, so two
                            // managers never act on the player at once.
                            if (queueManager != null) queueManager.release();
                            queueManager = new PlayQueueManager(this, playQueue);

                            // Order matters here: the queue listener is attached first, the init
                            // runnable is posted to run later on the handler, then the InitEvent
                            // is delivered right away.
                            queueManager.playQueue.addListener(queueManager.queueListener);
                            queueManager.handler.post(queueManager.initRunnable);
                            queueManager.onQueueEvent(new QueueEvent.InitEvent());

                            // The concatenated source is read only after the init event, from the
                            // manager just created for this queue.
                            ConcatenatingMediaSource mediaSource = queueManager.playlist.playlist;
                            // ensurePlayerCreated must run before exoPlayer is used below. Passing false to
                            // setMediaSource keeps the current position instead of resetting it,
                            // and the phase is set to BUFFERING only after prepare.
                            player.ensurePlayerCreated();
                            player.player.setMediaSource(mediaSource, false);
                            player.player.prepare();
                            player.setPhase(PlaybackState.Phase.BUFFERING);
                            synchronized (PlaybackLocks.lock) {
                                Objects.toString(playerType);
                            }
                            // Locks are taken last, once the player has been prepared and set to
                            // buffering.
                            acquireLocks();
                        }
                        break;

                    case "melnoTro.player.action.CLOSE":
                        saveQueueAndStop();
                        break;
                    case "melnoTro.player.action.PLAY": {
                        // With no player yet, only the notification and locks are handled and
                        // nothing starts playing.
                        SimpleExoPlayer exoPlayer = player.player;
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(true);
                        }
                        showLoadingNotification();
                        acquireLocks();
                        break;
                    }
                    case "melnoTro.player.action.PAUSE":
                        // Pausing drops the locks straight away so a paused service does not keep
                        // the CPU or Wi‑Fi awake.
                        player.pause();
                        releaseLocks();
                        break;
                    case "melnoTro.player.action.NEXT":
                        // NEXT is ignored without a queue; otherwise the phase shows buffering
                        // before offsetIndex(1) moves one item forward.
                        if (player.playQueue == null)
                            break;
                        player.setPhase(PlaybackState.Phase.BUFFERING);
                        player.playQueue.offsetIndex(1);
                        break;
                    case "melnoTro.player.action.PLAY_PAUSE":
                        // Decided by playWhenReady, so a pause while buffering is not taken for
                        // a play request.
                        if (player.player != null && player.player.getPlayWhenReady()) {
                            player.pause();
                        } else {
                            SimpleExoPlayer exoPlayer = player.player;
                            if (exoPlayer != null) {
                                exoPlayer.setPlayWhenReady(true);
                            }
                        }
                        showLoadingNotification();
                        // playWhenReady is read after the toggle: a playing player is paused,
                        // reads false and releases the locks; a paused one reads true and acquires
                        // them.
                        if (player.getPlayer().getPlayWhenReady())
                            acquireLocks();
                        else releaseLocks();
                        break;
                    case "melnoTro.player.action.PREVIOUS":
                        if (player.playQueue == null)
                            break;
                        player.setPhase(PlaybackState.Phase.BUFFERING);
                        player.playQueue.previous();
                        break;
                    case "melnoTro.player.action.CYCLE_REPEAT":
                        player.notifyListenersState();
                        // cycleNext yields the next repeat mode, which is then pushed to the
                        // notifiers and the ExoPlayer.
                        player.repeatMode = player.repeatMode.cycleNext();
                        // Every registered listener is cast to PlaybackNotifier, so this branch
                        // expects only notifiers in the listener list.
                        for (PlayerListener listener : player.listeners) {
                            RepeatMode mode = player.repeatMode;
                            PlaybackNotifier notifier = (PlaybackNotifier) listener;
                            notifier.repeatMode = mode;
                            notifier.scheduleUpdate();
                        }
                        if (player.player != null) {
                            // Maps the service's own repeat mode to the ExoPlayer constant; any
                            // other value leaves the player's mode unchanged.
                            switch (player.repeatMode) {
                                case NONE:
                                    player.player.setRepeatMode(Player.REPEAT_MODE_OFF);
                                    break;
                                case ONE:
                                    player.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                                    break;
                                case ALL:
                                    player.player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case "melnoTro.player.action.STOP":
                        stopPlayback();
                        break;
                }
            }

            // Read after any action, and also for intents with no action, so a PLAYER_TYPE extra
            // alone updates playerType.
            if (intent.hasExtra("melnoTro.player.extra.PLAYER_TYPE")) {
                try {
                    Object extra = intent.getSerializableExtra("melnoTro.player.extra.PLAYER_TYPE");
                    if (extra instanceof PlayerType) {
                        playerType = (PlayerType) extra;
                    }
                } catch (ClassCastException ignored) {
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, possibly
        // calling onStartCommand with a null intent.
        return START_STICKY;
    }

    /**
     * Stops playback but keeps the player, focus controller and session manager from onCreate, so
     * a later LOAD_AND_PLAY can reuse them.
     */
    public final void stopPlayback() {
        audioFocusManager.abandonFocus();
        SimpleExoPlayer exoPlayer = player.player;
        if (exoPlayer != null) {
            // stop() halts playback without releasing the ExoPlayer instance.
            exoPlayer.stop();
        }
        player.setPhase(PlaybackState.Phase.PREFLIGHT);
        releaseLocks();

        // Clearing foreground here lets the next showLoadingNotification call startForeground
        // again.
        if (foreground) {
            stopForeground(true);
            foreground = false;
        }

        // The notifier's executor stays up (onDestroy shuts it down): the next LOAD_AND_PLAY loads
        // the artwork through it.
        notificationController.active = false;
        notificationController.notificationManager.cancel(NOTIFICATION_ID);

        // The session is reset and the navigator detached, so a new load builds both from scratch.
        mediaSessionManager.reset();
        if (queueNavigator != null) {
            queueNavigator.player.removeListener(queueNavigator);
            queueNavigator = null;
        }
    }

    /**
     * Handles custom actions coming from the media session; any other action string is ignored.
     */
    private void onCommand(String action, Bundle extras) {
        switch (action) {
            case "melnoTro.player.action.PREVIOUS":
                // Skips are dropped unless the load control reports prepared and both a queue and
                // a navigator exist.
                if (player.loadControl.prepared && player.playQueue != null && queueNavigator != null) {
                    queueNavigator.onSkipToPrevious(player.getPlayer());
                }
                break;
            case "melnoTro.player.action.NEXT":
                if (player.loadControl.prepared && player.playQueue != null && queueNavigator != null) {
                    queueNavigator.onSkipToNext(player.getPlayer());
                }
                break;
            case "melnoTro.player.action.CYCLE_REPEAT":
                // Re-enters onStartCommand with a fresh intent, so repeat cycling from the session
                // follows the same path as the intent.
                onStartCommand(new Intent("melnoTro.player.action.CYCLE_REPEAT"), DEFAULT_FLAGS, 0);
                break;
        }
    }

    public final void showLoadingNotification() {
        // Only the first call in a foreground period posts the loading notification; later calls
        // do nothing until stopPlayback clears the flag.
        if (!foreground) {
            Notification notification = new NotificationCompat.Builder(this, "playback_channel")
                    .setSmallIcon(R.drawable.ic_play_arrow)
                    .setContentTitle(getString(R.string.player_loading))
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
            foreground = true;
        }
    }

    /**
     * Stops playback, writes the manager's queue to the cache, releases the manager and stops the
     * service, which then reaches onDestroy.
     */
    public final void saveQueueAndStop() {
        stopPlayback();
        PlayQueue queue = queueManager != null ? queueManager.playQueue : null;
        if (queue != null) {
            File cacheFile = new File(getCacheDir(), "play_queue_cache.dat");
            // Java serialization overwrites play_queue_cache.dat in the app cache directory; a
            // write failure is only logged and shutdown continues.
            try (FileOutputStream fos = new FileOutputStream(cacheFile);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(queue);
                oos.flush();
            } catch (IOException e) {
                Log.e("SerializedCache", "Failed to write play queue cache", e);
            }
        }

        if (queueManager != null) {
            queueManager.release();
            queueManager = null;
        }

        // The queue is cleared so NEXT and PREVIOUS intents arriving before destruction are
        // ignored.
        player.playQueue = null;
        stopSelf();
    }

    /**
     * Takes a partial wake lock and a Wi‑Fi lock for playback; acquiring several times in a row
     * holds them only once.
     */
    public final void acquireLocks() {
        WakeLockManager locks = wakeLockManager;
        if (locks == null) {
            return;
        }
        // Only acquire when neither lock is currently held
        if ((locks.wakeLock != null && locks.wakeLock.isHeld())
                || (locks.wifiLock != null && locks.wifiLock.isHeld())) {
            return;
        }
        if (locks.powerManager != null) {
            locks.wakeLock = locks.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TubeAIO:LockManager");
            // The timeout is in milliseconds: 1,800,000 ms is 30 minutes, after which the wake
            // lock releases itself.
            locks.wakeLock.acquire(1800000L);
        }
        if (locks.wifiManager != null) {
            locks.wifiLock = locks.wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "TubeAIO:LockManager");
            // The Wi‑Fi lock has no timeout and stays held until releaseLocks.
            locks.wifiLock.acquire();
        }
    }

    /**
     * Releases whichever of the two locks is still held and forgets both, so the next acquireLocks
     * creates fresh ones.
     */
    public final void releaseLocks() {
        WakeLockManager locks = wakeLockManager;
        if (locks == null) {
            return;
        }
        PowerManager.WakeLock wakeLock = locks.wakeLock;
        WifiManager.WifiLock wifiLock = locks.wifiLock;
        // Returns early only when neither lock is held. Example: the wake lock timed out after 30
        // minutes but the Wi‑Fi lock is held, so the check passes and only the Wi‑Fi lock is
        // released.
        if ((wakeLock == null || !wakeLock.isHeld()) && (wifiLock == null || !wifiLock.isHeld())) {
            return;
        }
        if (locks.wakeLock != null && locks.wakeLock.isHeld()) {
            locks.wakeLock.release();
        }
        if (locks.wifiLock != null && locks.wifiLock.isHeld()) {
            locks.wifiLock.release();
        }
        // Both references are cleared even if only one was held, matching the both-unheld state
        // acquireLocks checks for.
        locks.wakeLock = null;
        locks.wifiLock = null;
    }
}
