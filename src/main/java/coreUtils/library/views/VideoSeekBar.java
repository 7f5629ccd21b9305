package coreUtils.library.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of the player card's playback controls (seekPlaybackProgress).
 */
public class VideoSeekBar extends AppCompatSeekBar {

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
