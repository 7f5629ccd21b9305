/*
 * Wraps another MediaSource together with its queue item and an expiry time, and reports its own
 * MediaItem in place of the wrapped one. That item's tag is a copy of the given StreamBundle,
 * built with this source as its last argument.
 */
package app.playback;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.WrappingMediaSource;

import app.stream2.StreamBundle;

import melnoTro.sysPlayer.queue.PlayQueueItem;

public final class TaggedMediaSource extends WrappingMediaSource implements ExpirableMediaSource {
	public final PlayQueueItem queueItem;

	/**
	 * Wall-clock milliseconds, compared against System.currentTimeMillis.
	 */
	public final long expiryMs;

	public final MediaItem mediaItem;

	public TaggedMediaSource(
		final MediaSource source,
		final StreamBundle streamBundle,
		final PlayQueueItem queueItem,
		final long expiryMs
	) {
		super(source);
		this.queueItem = queueItem;
		this.expiryMs = expiryMs;
		StreamBundle ni = new StreamBundle(streamBundle.streamType, 
										   streamBundle.priority, 
										   streamBundle.flags, 
										   streamBundle.videoStream, 
										   streamBundle.audioStream, 
										   streamBundle.videoStreams, 
										   streamBundle.audioStreams,

										   this);


		mediaItem = new MediaItem.Builder()

			.setMediaId("MediaItemTag@" + streamBundle.streamType)
			.setUri(Uri.parse("tag://mediaitem"))
			.setTag(ni)
			.build();
	}

	@Override
	public boolean isStale(final PlayQueueItem mediaItem, final boolean checkExpiry) {
		// Stale when the item differs or, with checkExpiry, once the clock reaches expiryMs: for
		// an expiryMs of 5000, a check at 5000 already counts as stale.
		return !mediaItem.isSameItem(this.queueItem) || (checkExpiry && System.currentTimeMillis() >= expiryMs);
	}
	@Override
	public MediaItem getMediaItem() {

		return mediaItem;
	}

}
