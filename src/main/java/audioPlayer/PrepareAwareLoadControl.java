/*
 * Gates ExoPlayer loading on a prepared flag: while it is false, shouldContinueLoading refuses.
 * Prepare, stop and release each set it true, which restores default loading.
 */
package audioPlayer;

import com.google.android.exoplayer2.DefaultLoadControl;

public final class PrepareAwareLoadControl extends DefaultLoadControl {

	public volatile boolean prepared;

	@Override
	public void onPrepared() {
		prepared = true;
		super.onPrepared();
	}

	@Override
	public boolean shouldContinueLoading(long p, long q, float r) {
		if (!prepared) {
			return false;
		}
		return super.shouldContinueLoading(p, q, r);
	}

	@Override
	public void onReleased() {
		prepared = true;
		super.onReleased();
	}

	@Override
	public void onStopped() {
		prepared = true;
		super.onStopped();
	}
}
