package renderers;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

/**
 * Renderers of the background player (PlaybackController): ExoPlayer's defaults, falling back to
 * another decoder when the first one fails to initialise.
 */
public final class PlayerRenderersFactory extends DefaultRenderersFactory {

    public PlayerRenderersFactory(Context context) {
        super(context);
        setEnableDecoderFallback(true);
    }
}
