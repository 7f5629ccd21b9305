/*
 * Reacts to focus changes for its AudioFocusController by changing the shared ducked,
 * resumeOnFocus and fadeAnimator fields. Ducking lowers volume to 0.2. Loss pauses playback and
 * restores full volume. Gain fades volume back up over FADE_IN_MS if it was ducked, and resumes
 * playback that a loss paused.
 */
package audioPlayer;

import android.animation.ValueAnimator;
import android.media.AudioManager;

import com.google.android.exoplayer2.SimpleExoPlayer;

import callbacks.AnimatorCallback;

import updates.ValueUpdateCallback;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	public final AudioFocusController owner;

	public AudioFocusListener(AudioFocusController owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		AudioFocusController controller = owner;

		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (!controller.ducked) {
					controller.player.setVolume(0.2f);
					controller.ducked = true;
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				SimpleExoPlayer lossPlayer = controller.player.player;
				// Playing counts, and so does being set to play while still buffering, so a
				// buffering stream also resumes when focus returns.
				controller.resumeOnFocus = controller.player.isPlaying()
					|| (lossPlayer != null && lossPlayer.getPlayWhenReady());
				if (controller.resumeOnFocus) {
					controller.player.pause();
				}
				// Volume is reset at once here, so a later gain finds ducked false and skips the
				// fade.
				if (controller.ducked) {
					controller.player.setVolume(1.0f);
					controller.ducked = false;
				}
				break;

			case AudioManager.AUDIOFOCUS_GAIN:
				if (controller.ducked) {
					if (controller.fadeAnimator != null
						&& controller.fadeAnimator.isRunning()) {
						controller.fadeAnimator.cancel();
					}
					controller.fadeAnimator = ValueAnimator
						.ofFloat(0.2f, 1.0f);
					controller.fadeAnimator.setDuration(
						AudioFocusController.FADE_IN_MS);
					controller.fadeAnimator.addListener(
						new AnimatorCallback(controller, 9));
					controller.fadeAnimator
						.addUpdateListener(
							new ValueUpdateCallback(controller, 3));
					controller.fadeAnimator.start();
					controller.ducked = false;
				}
				if (controller.resumeOnFocus
					&& !controller.player.isPlaying()) {
					SimpleExoPlayer p = controller.player.player;
					if (p != null) {
						p.setPlayWhenReady(true);
					}
				}
				// Cleared on every gain, so only the first gain after a loss can resume.
				controller.resumeOnFocus = false;
				break;
		}
	}
}
