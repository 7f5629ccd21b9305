/*
 * Holds the views of the updater's details panel so the screen can reach each one without looking
 * it up. The constructor stores each argument in the field at the same position, and getRoot
 * returns the LinearLayout that contains them all.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The update details of activity_updater_1. failureView, titleText and descriptionText are the
 * download-error card (containerDownloadError) and its two texts (tvDownloadError,
 * tvDownloadErrorDetailed).
 */
public final class UpdateDetailsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialCardView failureView;
    /**
     * The eight MaterialTextView fields share one type, so the compiler cannot catch two of their
     * constructor arguments passed in swapped order. Each view would then receive the other's
     * text.
     */
    public final MaterialTextView titleText;
    public final MaterialTextView descriptionText;
    public final MaterialTextView tvVersionChangelog;
    public final MaterialTextView tvVersionName;
    public final MaterialTextView txtCurrentVersion;
    public final MaterialTextView txtLatestVersion;
    public final MaterialTextView txtReleaseDate;
    public final MaterialTextView txtUpdateSize;

    public UpdateDetailsBinding(LinearLayout linearLayout, MaterialCardView containerDownloadError, MaterialTextView tvDownloadError,
                                MaterialTextView tvDownloadErrorDetailed, MaterialTextView tvVersionChangelog, MaterialTextView tvVersionName,
                                MaterialTextView txtCurrentVersion, MaterialTextView txtLatestVersion, MaterialTextView txtReleaseDate,
                                MaterialTextView txtUpdateSize) {
        // Every field is final and assigned only here, so once built the binding never points at
        // other views.
        this.rootView = linearLayout;
        this.failureView = containerDownloadError;
        this.titleText = tvDownloadError;
        this.descriptionText = tvDownloadErrorDetailed;
        this.tvVersionChangelog = tvVersionChangelog;
        this.tvVersionName = tvVersionName;
        this.txtCurrentVersion = txtCurrentVersion;
        this.txtLatestVersion = txtLatestVersion;
        this.txtReleaseDate = txtReleaseDate;
        this.txtUpdateSize = txtUpdateSize;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
