/*
 * Checked exception carrying either a message or a cause.
 */
package app.playback;

public final class PlaybackException2 extends Exception {
	public PlaybackException2(final String message) {
		super(message);
	}
	public PlaybackException2(final Throwable cause) {
		super(cause);
	}

}
