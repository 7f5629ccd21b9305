/*
 * Binds the shared list of status items to cards in a RecyclerView. Each card gets a
 * centre-cropped Glide thumbnail, a VIDEO or PHOTO badge, a play icon for videos, its size in
 * megabytes, and colours for light or dark mode. The thumbnail and share button get a
 * StatusActionClickListener for preview and share, and the save button gets a
 * RestoreFileClickListener. The list is read live, so callers that change it must notify the
 * adapter.
 */
package app.downloader.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import java.util.ArrayList;
import java.util.Locale;

public final class StatusAdapter extends RecyclerView.Adapter {
    public final boolean darkMode;
    /**
     * The same instance that the refresh task filters in place; getItemCount and binding read it
     * directly.
     */
    public final ArrayList items;
    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public StatusAdapter(Activity a, ArrayList items, boolean dark) {
        this.activity = a;
        this.items = items;
        this.darkMode = dark;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StatusViewHolder h = (StatusViewHolder) viewHolder;
        MediaStatus s = ((MediaStatus) this.items.get(position));
        Uri u = s.uri;
        boolean isVideo = s.isVideo;
        // Prefer the content uri, fall back to the file
        Object source = u;
        if (u == null) {
            source = s.file;
        }
        RequestBuilder bm = Glide.with(this.activity).load(source);
        bm = (RequestBuilder) bm.centerCrop();
        bm = (RequestBuilder) bm.placeholder(R.drawable.ic_media_playlist);
        bm.into(h.thumbnail);
        h.typeBadge.setText((isVideo ? "VIDEO" : "PHOTO"));
        TextView tv = h.playIcon;
        tv.setVisibility((isVideo ? View.VISIBLE : View.GONE));
        Locale loc = Locale.US;
        double d = s.size;
        // Divides by 1048576 (1024 squared), so 5242880 bytes gives 5.00 and 1572864 gives 1.50.
        // Formatting with Locale.US keeps the decimal point a dot.
        double mb = d / 1048576;
        String size = String.format(loc, "%.2f MB", mb);
        tv = h.metaText;
        tv.setText(size);

        MaterialButton save = h.saveButton;
        tv = h.metaText;
        final StatusViewHolder holder = h;
        MaterialButton share = h.shareButton;
        final CardView card = h.card;
        // The light and dark branches set the same five properties, so any property added to one
        // must also be added to the other.
        if (!this.darkMode) {
            card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            tv.setTextColor(Color.parseColor("#667781"));
            save.setBackgroundTintList(ColorStateList.valueOf(0xFF008069));
            share.setTextColor(Color.parseColor("#008069"));
            share.setStrokeColor(ColorStateList.valueOf(0xFF008069));
        } else {
            card.setCardBackgroundColor(Color.parseColor("#1F2C34"));
            tv.setTextColor(Color.parseColor("#8696A0"));
            save.setBackgroundTintList(ColorStateList.valueOf(0xFF00A884));
            share.setTextColor(Color.parseColor("#E9EDEF"));
            share.setStrokeColor(ColorStateList.valueOf(0xFF2A3942));
        }

        final MaterialButton save2 = save;
        final MediaStatus ms = s;
        // New listeners are made on every bind so that each one captures the item at this
        // position, not an item from a recycled view.
        h.thumbnail.setOnClickListener(new StatusActionClickListener(this, ms, 0));
        save2.setOnClickListener(new RestoreFileClickListener(this, holder, s, 1));
        share.setOnClickListener(new StatusActionClickListener(this, ms, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // attachToRoot is false because RecyclerView adds the view itself; the layout's root must
        // be a CardView for the holder's cast.
        return new StatusViewHolder(inflater.inflate(R.layout.item_whatsapp_status, viewGroup, false));
    }
}
