package app.playback;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import melnoTro.sysPlayer.queue.PlayQueueItem;

/**
 * Stands in the playlist for a queue item whose stream is not resolved yet. It never publishes a
 * timeline, so a player that reaches it waits (buffering) until PlayQueueManager replaces it.
 * It is not an ExpirableMediaSource, which is how PlaylistSource.getItemAt tells it apart.
 */
public final class PlaceholderSource extends BaseMediaSource {

	public final MediaItem mediaItem;

	public PlaceholderSource(final PlayQueueItem item) {
		mediaItem = new MediaItem.Builder()
			.setMediaId("Placeholder@" + item.getUrl())
			.setUri(Uri.parse("placeholder://mediaitem"))
			.build();
	}

	@Override
	protected void prepareSourceInternal(final TransferListener mediaTransferListener) {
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
		// Not reached while no timeline is published.
		return new EmptyMediaPeriod();
	}

	@Override
	public void releasePeriod(final MediaPeriod mediaPeriod) {
	}

}
