package app.playback;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import melnoTro.sysPlayer.queue.PlayQueueItem;

/**
 * Takes a queue item's place when its stream could not be resolved. It publishes a zero-length
 * item with no tracks (EmptyMediaPeriod), so the player passes over it to the next item instead
 * of failing the whole playlist; error keeps the reason. Its media item is tagged with the source
 * itself, which is how PlaylistSource.getItemAt finds it again.
 */
public final class SourceFailure extends BaseMediaSource implements ExpirableMediaSource {

	public final PlayQueueItem queueItem;

	public final PlaybackException2 error;

	public final long expiryMs;

	public final MediaItem mediaItem;

	public SourceFailure(final PlayQueueItem queueItem, final PlaybackException2 error, final long expiryMs) {
		this.queueItem = queueItem;
		this.error = error;
		this.expiryMs = expiryMs;
		mediaItem = new MediaItem.Builder()
			.setMediaId("SourceFailure@" + queueItem.getUrl())
			.setUri(Uri.parse("failure://mediaitem"))
			.setTag(this)
			.build();
	}

	@Override
	public boolean isStale(final PlayQueueItem mediaItem, final boolean checkExpiry) {
		return !mediaItem.isSameItem(this.queueItem) || (checkExpiry && System.currentTimeMillis() >= expiryMs);
	}

	@Override
	protected void prepareSourceInternal(final TransferListener mediaTransferListener) {
		refreshSourceInfo(new SinglePeriodTimeline(0L, false, false, false, null, mediaItem));
	}

	@Override
	protected void releaseSourceInternal() {
	}

	@Override
	public MediaItem getMediaItem() {
		return mediaItem;
	}

	@Override
	public void maybeThrowSourceInfoRefreshError() {
	}

	@Override
	public MediaPeriod createPeriod(final MediaSource.MediaPeriodId id, final Allocator allocator, final long startPositionUs) {
		return new EmptyMediaPeriod();
	}

	@Override
	public void releasePeriod(final MediaPeriod mediaPeriod) {
	}

}
