/*
 * Player listener that ties the ad video to the activity: playback reaching its end unlocks
 * skipping, and any playback error swaps the video for web content.
 */
package app.ads.callbacks;

import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import userInterface.ads.FullscreenPartnerAdActivity;

public final class AdPlayerListener implements Player.Listener {
    public final FullscreenPartnerAdActivity activity;

    public AdPlayerListener(FullscreenPartnerAdActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlaybackStateChanged(int playbackState) {
        // Other state changes, such as buffering or ready, are ignored.
        if (playbackState == Player.STATE_ENDED) {
            FullscreenPartnerAdActivity.enableSkipButton(this.activity);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayerError(PlaybackException error) {
        // The view is hidden first, then the player is released, then web content is shown; a null
        // playerView only skips the hiding step.
        if (this.activity.playerView != null) {
            this.activity.playerView.setVisibility(View.GONE);
        }
        this.activity.releasePlayer();
        this.activity.showWebContent();
    }
}
