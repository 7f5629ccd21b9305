/*
 * Caches the views of one inflated status card so that binding does not repeat findViewById
 * lookups.
 */
package app.downloader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final ImageView thumbnail;
    public final TextView typeBadge;
    public final TextView playIcon;
    public final TextView metaText;
    public final MaterialButton saveButton;
    public final MaterialButton shareButton;


    public StatusViewHolder(View itemView) {
        super(itemView);
        // The item layout's root view is itself the card; any other root type throws
        // ClassCastException here.
        card = (androidx.cardview.widget.CardView) itemView;
        // Each lookup returns null if the id is missing from the layout, which would only fail
        // later when the adapter binds.
        thumbnail = itemView.findViewById(R.id.ivWaThumb);
        typeBadge = itemView.findViewById(R.id.tvWaTypeBadge);
        playIcon = itemView.findViewById(R.id.tvWaPlayIcon);
        metaText = itemView.findViewById(R.id.tvWaMeta);
        saveButton = itemView.findViewById(R.id.btnWaSaveOne);
        shareButton = itemView.findViewById(R.id.btnWaShareOne);
    }
}
