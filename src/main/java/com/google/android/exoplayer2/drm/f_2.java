package com.google.android.exoplayer2.drm;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

/**
 * The app's own main-thread runnable under a library package name (ExoPlayer has no such class),
 * one class branched by kind; the three Object fields mean what that kind's case casts them to.
 * <ul>
 *   <li>4: the end of the WhatsApp dialog's Save All (TaskRunnable2 kind 7). first = the Activity,
 *   second = the Save All button that was disabled while saving, third = the Integer count of
 *   statuses saved.</li>
 * </ul>
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public f_2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                Activity activity = (Activity) this.first;
                MaterialButton button = (MaterialButton) this.second;
                int saved = (Integer) this.third;
                button.setEnabled(true);
                button.setText("Save All");
                if (saved > 0) {
                    Toast.makeText(activity, "✅ Saved " + saved + " statuses to Downloads/EvADownloader/WhatsApp", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Failed to save statuses.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                return;
        }
    }
}
