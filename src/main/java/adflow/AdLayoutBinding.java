package adflow;

import app.ads.callbacks.AdReverseActionRunnable;

import userInterface.ads.FullscreenPartnerAdActivity;

/**
 * Callback of a StartApp ad on the partner ad screen; kind, fixed in the constructor, says what
 * host holds. Kind 16: host is the FullscreenPartnerAdActivity. Kinds 1 and 2 are parts of the
 * player screen's binding (activity_watch_video_1): host is the part's root view (1 the playback
 * controls, 2 the share-button row).
 */
public final class AdLayoutBinding {
    public final Object host;
    public final int kind;

    public AdLayoutBinding(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * Kind 16: the StartApp ad was not shown, so the activity falls back to the next partner
     * offer (AdReverseActionRunnable 0, handleLoadFailure) on its main thread.
     */
    public final void proceed() {
        switch (this.kind) {
            case 16:
                ((FullscreenPartnerAdActivity) this.host).mainHandler.post(new AdReverseActionRunnable(this, 0));
                break;
            default:
                break;
        }
    }
}
