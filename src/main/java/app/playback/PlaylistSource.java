package app.playback;

import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;

import app.stream2.StreamBundle;

public final class PlaylistSource {


	public final ConcatenatingMediaSource playlist;

	public PlaylistSource() {
		// Non-atomic playlist whose shuffle order starts with zero items and keeps insertion
		// order.
		playlist = new ConcatenatingMediaSource(false, new ShuffleOrder.UnshuffledShuffleOrder(0));
	}

	/**
	 * Returns null for an out-of-range index or for a source that is not expirable.
	 */
	public ExpirableMediaSource getItemAt(final int index) {
		if(index >= 0 && index < playlist.getSize()) {
			final MediaSource item = playlist.getMediaSource(index);
			// The playlist hands back its own wrapper of each source, so the source is found again
			// through the tag of the media item that the wrapper reports.
			final MediaItem.LocalConfiguration local = item.getMediaItem().localConfiguration;
			final Object tag = local != null ? local.tag : null;
			if(tag instanceof ExpirableMediaSource)
				return (ExpirableMediaSource)tag;
			if(tag instanceof StreamBundle && ((StreamBundle)tag).mediaSource != null)
				return ((StreamBundle)tag).mediaSource;
			if(item instanceof ExpirableMediaSource)

				return (ExpirableMediaSource)item;

		}

		return null;
	}

	public synchronized void moveItem(final int from, final int to) {
		// Out-of-range indices make the move a silent no-op.
		if(from >= 0 && to >= 0 && from < playlist.getSize() && to < playlist.getSize())

			playlist.moveMediaSource(from, to);

	}

	public synchronized void removeItem(final int index) {
		if(index >= 0 && index < playlist.getSize())

			playlist.removeMediaSource(index);

	}

	public synchronized void replaceItem(final int index, final ExpirableMediaSource source, final Handler handler, final Runnable action) {
		if(index >= 0 && index < playlist.getSize()) {


			// Adding before removing leaves the new source at index: with index 2 it goes in at 3,
			// then shifts to 2. action runs on handler once removal completes.
			// The removal waits (on handler) until the addition has reached the player: removed in
			// the same update, a playing item would have nothing after it to move on to.
			final MediaSource replaced = playlist.getMediaSource(index);
			playlist.addMediaSource(index + 1, source, handler, () -> removeSource(replaced, handler, action));
		}
	}

	/**
	 * Removes replaced wherever it is now; action still runs when it is already gone.
	 */
	private synchronized void removeSource(final MediaSource replaced, final Handler handler, final Runnable action) {
		for(int i = 0; i < playlist.getSize(); i++) {
			if(playlist.getMediaSource(i) == replaced) {
				playlist.removeMediaSource(i, handler, action);
				return;
			}
		}
		handler.post(action);
	}


}
