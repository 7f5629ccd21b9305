/*
 * A MediaPeriod with no tracks: it prepares at once, selects no streams, never loads, and reports
 * its buffer as reaching the end of the source.
 */
package app.playback;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.Arrays;

public final class EmptyMediaPeriod implements MediaPeriod {

	public MediaPeriod.Callback callback;

	@Override
	public void prepare(final MediaPeriod.Callback callback, final long positionUs) {
		this.callback = callback;
		// onPrepared is called inside prepare, so the callback runs before prepare returns.
		callback.onPrepared(this);
	}

	@Override
	public void maybeThrowPrepareError() {

	}

	@Override
	public TrackGroupArray getTrackGroups() {

		return TrackGroupArray.EMPTY;
	}

	@Override
	public long selectTracks(
		final ExoTrackSelection[] selections,
		final boolean[] mayRetainStreamFlags,
		final SampleStream[] streams,
		final boolean[] streamResetFlags,
		final long positionUs
	) {
		// With no track groups, every stream slot is cleared to null whatever was selected, and
		// the position is accepted unchanged.
		Arrays.fill(streams, null);
		return positionUs;
	}

	@Override
	public void discardBuffer(final long positionUs, final boolean toKeyframe) {

	}

	@Override
	public long readDiscontinuity() {

		// TIME_UNSET tells the player no discontinuity is pending.
		return C.TIME_UNSET;
	}

	@Override
	public long getBufferedPositionUs() {

		return C.TIME_END_OF_SOURCE;
	}

	@Override
	public long seekToUs(final long positionUs) {

		// With no content, any seek target is accepted as given.
		return positionUs;
	}

	@Override
	public long getAdjustedSeekPositionUs(final long positionUs, final SeekParameters seekParameters) {

		return positionUs;
	}

	@Override
	public long getNextLoadPositionUs() {

		return C.TIME_END_OF_SOURCE;
	}

	@Override
	public boolean continueLoading(final long positionUs) {

		return false;
	}

	@Override
	public boolean isLoading() {

		return false;
	}

	@Override
	public void reevaluateBuffer(final long positionUs) {

	}

}
