/*
 * Owns a lazily built SimpleExoPlayer and turns its callbacks into a Phase that drives registered
 * notifiers and a progress loop. ExoPlayer state and play-when-ready changes go through setPhase.
 * setPhase notifies listeners, and posts or removes progressUpdater on a main-thread handler
 * depending on whether the phase is PLAYING or BUFFERING. It also broadcasts when an audio-effect
 * session opens or closes, and pushes the current item's metadata to notifiers. A stream that ends
 * more than a second early is reloaded. Every listener is cast to PlaybackNotifier, so registering
 * any other PlayerListener makes those loops throw ClassCastException.
 */
package audioPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import coreUtils.base.BaseApplication;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.background.TaskRunnable;

import app.media.PlaybackNotifier;

import app.media.TaskRunner;

import extraction.StreamExtractor;

import org.schabi.newpipe.extractor.Image;

import renderers.PlayerRenderersFactory;

import resource.ItagList;

import resource.PlayerDataSources;

import resource.StreamFilters;

import melnoTro.sysPlayer.model.PlaybackState.Phase;
import melnoTro.sysPlayer.model.RepeatMode;
import melnoTro.sysPlayer.queue.PlayQueue;
import melnoTro.sysPlayer.queue.PlayQueueItem;
import melnoTro.sysPlayer.service.PlaybackService;

public final class PlaybackController
	implements Player.Listener, AnalyticsListener {

	static {
		// Reads the application instance when this class is initialised.
		BaseApplication app = BaseApplication.instance;
	}

	public final Context context;
	/**
	 * Bound to the main looper, so the progress loop runs on the main thread.
	 */
	public final Handler handler;

	public PlayerDataSources loader;
	public PrepareAwareLoadControl loadControl;
	public DefaultTrackSelector trackSelector;
	public PlayerRenderersFactory renderersFactory;
	public SimpleExoPlayer player;

	public final StreamFilters playQueueStore;
	public final ItagList analyticsStore;

	public final CopyOnWriteArrayList<PlayerListener> listeners =
		new CopyOnWriteArrayList<>();

	public int audioSessionId;
	public boolean released;
	public boolean ready;
	public boolean progressScheduled;
	/**
	 * Set by LOAD_AND_PLAY; the stream-info callback (g0_2 kind 10) then picks an audio stream.
	 */
	public boolean audioOnly;
	/**
	 * The elapsedRealtime of the last early-end reload; an end within RECOVERY_COOLDOWN_MS of it
	 * is taken as real completion.
	 */
	public long lastRecoveryTime;

	public static final int NO_AUDIO_SESSION = 0;
	private static final long RECOVERY_COOLDOWN_MS = 5000;
	/**
	 * An end counts as early when the position is more than this before the duration. With a
	 * duration of 180000 ms, position 120000 is below 179000 and reloads, while position 179500
	 * completes.
	 */
	private static final long END_THRESHOLD_MS = 1000;

	/*
	 * state
	 */

	public Phase phase = Phase.PREFLIGHT;
	public PlayQueue playQueue;
	public PlayQueueItem currentItem;
	public RepeatMode repeatMode = RepeatMode.NONE;

	/**
	 * Posted by startProgressLoop; progressScheduled keeps it from being posted twice.
	 */
	public final TaskRunnable progressUpdater =
		new TaskRunnable(this, 17);

	public PlaybackController(PlaybackService service) {
		this.context = service.getApplicationContext();
		this.handler = new Handler(Looper.getMainLooper());

		this.loader = new PlayerDataSources(context);
		PrepareAwareLoadControl control = new PrepareAwareLoadControl();
		// Starting prepared lets shouldContinueLoading defer to the default policy from the first
		// load.
		control.prepared = true;
		this.loadControl = control;
		this.trackSelector = new DefaultTrackSelector(context);
		this.renderersFactory = new PlayerRenderersFactory(context);

		this.playQueueStore = new StreamFilters(loader);
		this.analyticsStore = new ItagList(loader);
	}

	/*
	 * player lifecycle
	 */

	public void ensurePlayerCreated() {
		// Builds at most once and never after release. It returns without building while any
		// component is null, so getPlayer can still return null.
		if (released || player != null) {
			return;
		}
		if (renderersFactory == null
			|| trackSelector == null
			|| loadControl == null) {
			return;
		}

		SimpleExoPlayer.Builder b = new SimpleExoPlayer.Builder(
			context, renderersFactory);
		b.setTrackSelector(trackSelector);
		b.setLoadControl(loadControl);
		player = b.build();
		player.addListener(this);
		player.addAnalyticsListener(this);
		// Playback starts once the player is ready, and ExoPlayer pauses it when audio becomes
		// noisy.
		player.setPlayWhenReady(true);
		player.setHandleAudioBecomingNoisy(true);
	}

	public SimpleExoPlayer getPlayer() {
		if (released) {
			return null;
		}
		ensurePlayerCreated();
		return player;
	}

	/**
	 * BUFFERING counts as not playing here, unlike the phase-based flag in notifyListenersState.
	 */
	public boolean isPlaying() {
		return player != null
			&& player.getPlaybackState() == Player.STATE_READY
			&& player.getPlayWhenReady();
	}

	/*
	 * audio session
	 */

	public void broadcastAudioSession(boolean open) {
		// Session id 0 means none, so nothing is broadcast.
		if (audioSessionId == NO_AUDIO_SESSION) {
			return;
		}
		// The intent carries the session id and package name so audio effect apps can attach to or
		// detach from this session.
		Intent intent = new Intent(open
			? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
			: AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
		intent.putExtra(
			AudioEffect.EXTRA_AUDIO_SESSION,
			audioSessionId);
		intent.putExtra(
			AudioEffect.EXTRA_PACKAGE_NAME,
			context.getPackageName());
		context.sendBroadcast(intent);
	}

	/*
	 * progress loop
	 */

	public void notifyListenersProgress() {
		// Each value falls back to 0 when no player exists.
		long position = player != null
			? player.getCurrentPosition() : 0;
		long duration = player != null
			? player.getDuration() : 0;
		int buffered = player != null
			? player.getBufferedPercentage() : 0;

		for (PlayerListener listener : listeners) {
			listener.getClass();
		}
	}

	/*
	 * playback control
	 */

	public void pause() {
		if (player != null) {
			player.setPlayWhenReady(false);
			// PLAYING and BUFFERING (which listeners show as playing) move to PAUSED. Other
			// phases are kept.
			if (phase == Phase.PLAYING || phase == Phase.BUFFERING) {
				setPhase(Phase.PAUSED);
			}
		}
	}

	public void updateCurrentItem(PlayQueueItem item) {
		currentItem = item;

		if (item != null) {
			item.getStreamInfo();
		}

		// A null item clears currentItem and leaves notifiers unchanged.
		if (currentItem != null) {
			for (PlayerListener listener : listeners) {
				PlaybackNotifier n = (PlaybackNotifier) listener;
				n.title = currentItem.getTitle();
				n.artist = currentItem.getUploader();
				// Old artwork is cleared first. When thumbnails exist, a TaskRunner on the
				// notifier's executor gets the selected URL. getThumbnails must not return null.
				n.artwork = null;
				List<Image> thumbs = currentItem
					.getThumbnails();
				if (!thumbs.isEmpty()) {
					String artworkUrl = StreamExtractor
						.selectThumbnailUrl(thumbs);
					n.executor.execute(
						new TaskRunner(n, 0, artworkUrl));
				}
				// Only active notifiers redraw, using their current playing flag.
				if (n.active) {
					n.showNotification(n.playing);
				}
			}
		}
	}

	/*
	 * phase
	 */

	public void setPhase(Phase newPhase) {
		// Repeating the current phase does nothing, so listeners are not notified again and the
		// loop is not posted again.
		if (phase == newPhase) {
			return;
		}
		if (!phase.canTransitionTo(newPhase)) {
			// Invalid transitions are still applied.
			Objects.toString(phase);
			Objects.toString(newPhase);
		}

		// The phase is stored before notifying because notifyListenersState reads it.
		phase = newPhase;
		notifyListenersState();

		if (newPhase == Phase.PLAYING
			|| newPhase == Phase.BUFFERING) {
			startProgressLoop();
		} else {
			stopProgressLoop();
		}
	}

	public void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume);
		}
	}

	private void startProgressLoop() {
		if (!progressScheduled) {
			progressScheduled = true;
			handler.post(progressUpdater);
		}
	}

	private void stopProgressLoop() {
		// Clearing the flag lets the next start post again; removeCallbacks drops any pending
		// post.
		progressScheduled = false;
		handler.removeCallbacks(progressUpdater);
	}

	public void notifyListenersState() {
		for (PlayerListener listener : listeners) {
			PlaybackNotifier n = (PlaybackNotifier) listener;
			// BUFFERING is reported as playing, matching pause, which also treats it as playing.
			n.playing = phase == Phase.PLAYING
				|| phase == Phase.BUFFERING;
			n.scheduleUpdate();
		}
	}

	/*
	 * Player.Listener
	 */

	@Override
	public void onPlaybackStateChanged(int state) {
		switch (state) {
			case Player.STATE_BUFFERING:
				setPhase(Phase.BUFFERING);
				break;
			case Player.STATE_READY:
				// READY maps to PLAYING or PAUSED according to the play-when-ready flag.
				if (player != null
					&& player.getPlayWhenReady()) {
					setPhase(Phase.PLAYING);
				} else {
					setPhase(Phase.PAUSED);
				}
				break;
			case Player.STATE_ENDED:
				if (player != null) {
					long now = SystemClock.elapsedRealtime();
					// An end within 5 s of a reload is accepted as completion, so a stream that
					// keeps stopping short is not reloaded forever.
					if (now
						- lastRecoveryTime < RECOVERY_COOLDOWN_MS) {
						setPhase(Phase.COMPLETED);
						break;
					}
					long pos = player.getCurrentPosition();
					long dur = player.getDuration();
					// Ended early: reload and resume from the same position.
					if (dur > 0
						&& pos < dur
							- END_THRESHOLD_MS) {
						// The reload stops, prepares again and seeks back to pos, leaving the
						// phase for the state callbacks that follow.
						lastRecoveryTime = now;
						player.stop();
						player.prepare();
						player.seekTo(pos);
						break;
					}
				}
				setPhase(Phase.COMPLETED);
				break;
			case Player.STATE_IDLE:
				setPhase(Phase.PREFLIGHT);
				break;
		}
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady,
		int reason) {
		for (PlayerListener listener : listeners) {
			listener.getClass();
		}
		// Outside READY, the phase is left for onPlaybackStateChanged to set once READY arrives.
		if (player != null
			&& player.getPlaybackState() == Player.STATE_READY) {
			setPhase(playWhenReady ? Phase.PLAYING : Phase.PAUSED);
		}
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
		for (PlayerListener listener : listeners) {
			PlaybackNotifier n = (PlaybackNotifier) listener;
			// Uses ExoPlayer's own isPlaying, which can differ from the flag derived from the
			// phase.
			n.playing = isPlaying;
			n.scheduleUpdate();
		}
	}

	@Override
	public void onAudioSessionIdChanged(EventTime eventTime,
		int sessionId) {
		// The previous session is closed before the new id is stored, because the broadcast reads
		// the field.
		if (audioSessionId != sessionId) {
			broadcastAudioSession(false);
		}
		audioSessionId = sessionId;
		// When the new id is 0, this open broadcast is skipped.
		broadcastAudioSession(true);
	}

	@Override
	public void onPlaybackParametersChanged(
		PlaybackParameters params) {
		notifyListenersProgress();
	}

	@Override
	public void onPlayerError(PlaybackException error) {
		error.getMessage();
		for (PlayerListener listener : listeners) {
			PlaybackNotifier notifier = (PlaybackNotifier) listener;
			error.getMessage();
		}
		// BLOCKED is neither PLAYING nor BUFFERING, so the progress loop stops.
		setPhase(Phase.BLOCKED);
	}

	@Override
	public void onTracksChanged(Tracks tracks) {
		for (PlayerListener listener : listeners) {
			listener.getClass();
		}
	}

	@Override
	public void onCues(CueGroup cueGroup) {
		for (PlayerListener listener : listeners) {
			listener.getClass();
		}
	}

	@Override
	public void onVideoSizeChanged(VideoSize videoSize) {
		for (PlayerListener listener : listeners) {
			int width = videoSize.width;
			listener.getClass();
		}
	}

}
