/*
 * A MediaSource that can tell whether it is stale for a queue item.
 */
package app.playback;

import com.google.android.exoplayer2.source.MediaSource;

import melnoTro.sysPlayer.queue.PlayQueueItem;

public interface ExpirableMediaSource extends MediaSource {
	boolean isStale(PlayQueueItem mediaItem, boolean checkExpiry);

}
