/*
 * Restyles the three filter tabs so that the one matching the current filter mode looks selected
 * and the others look unselected, in light or dark style.
 */
package app.downloader.ui;

import com.google.android.material.button.MaterialButton;

public final class UpdateFilterButtonsTask implements Runnable {
    public final MaterialButton statusesButton;
    public final int[] filterMode;
    public final boolean darkMode;
    public final MaterialButton videosButton;
    public final MaterialButton photosButton;

    public UpdateFilterButtonsTask(MaterialButton statusesButton, int[] filterMode, boolean darkMode, MaterialButton videosButton, MaterialButton photosButton) {
        this.statusesButton = statusesButton;
        this.filterMode = filterMode;
        this.darkMode = darkMode;
        this.videosButton = videosButton;
        this.photosButton = photosButton;
    }

    @Override
    public final void run() {
        // Read at run time from the shared one-element array: 0 marks statuses, 1 videos and 2
        // photos, and any other value leaves all three tabs unselected.
        final int[] filter = this.filterMode;
        boolean selected = filter[0] == 0;
        WhatsAppStatuses.styleTabButton(this.statusesButton, selected, this.darkMode);

        selected = filter[0] == 1;
        WhatsAppStatuses.styleTabButton(videosButton, selected, this.darkMode);

        selected = filter[0] == 2;
        WhatsAppStatuses.styleTabButton(photosButton, selected, this.darkMode);
    }
}
