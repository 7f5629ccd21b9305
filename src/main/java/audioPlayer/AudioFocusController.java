/*
 * Keeps the audio-focus state that AudioFocusListener reads and writes: whether playback should
 * resume when focus returns, whether volume is ducked, and the fade-in animator. abandonFocus
 * gives up focus and undoes that state.
 */
package audioPlayer;

import android.animation.ValueAnimator;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import coreUtils.base.BaseApplication;

import melnoTro.sysPlayer.service.PlaybackService;

public final class AudioFocusController {

	static {
		// Reads the application instance when this class is initialised.
		BaseApplication app = BaseApplication.instance;
	}

	public final PlaybackController player;
	public final AudioManager audioManager;
	/**
	 * Set outside this class; while it is null, abandonFocus skips the manager call and only
	 * cancels the fade.
	 */
	public AudioFocusRequest focusRequest;
	public final AudioFocusListener focusListener;
	public volatile boolean resumeOnFocus;
	public volatile boolean ducked;
	public volatile ValueAnimator fadeAnimator;

	static final long FADE_IN_MS = 1500;

	public AudioFocusController(PlaybackService service,
		PlaybackController player) {
		this.player = player;
		this.audioManager = ContextCompat.getSystemService(
			service.getApplicationContext(),
			AudioManager.class);
		this.focusListener = new AudioFocusListener(this);
	}

	/*
	 * focus
	 */

	public void abandonFocus() {
		if (audioManager != null && focusRequest != null) {
			// Any exception here is caught and ignored, so the fade animator below is still
			// cancelled.
			try {
				audioManager.abandonAudioFocusRequest(focusRequest);
				resumeOnFocus = false;
				if (ducked) {
					player.setVolume(1.0f);
					ducked = false;
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		if (fadeAnimator != null) {
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
	}
}
