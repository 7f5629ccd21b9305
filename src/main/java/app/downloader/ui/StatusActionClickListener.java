/*
 * Click handler shared by a status card's thumbnail and its share button: action 0 opens a
 * preview, and any other value opens the system share sheet. Both paths use the item's content
 * uri, or else build one from its file through a FileProvider whose authority is the package name
 * plus ".provider". With neither a uri nor a file, the click does nothing. Videos go to a separate
 * player activity, photos go to a dialog with a black background, and any failure ends in a short
 * toast.
 */
package app.downloader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

import app.wallet.DismissClickListener;
import userInterface.watchVideo.WatchVideoActivity;

public final class StatusActionClickListener implements View.OnClickListener {
    /**
     * 0 selects preview; the adapter passes 1 for share.
     */
    public final int action;
    public final StatusAdapter adapter;
    public final MediaStatus item;

    public StatusActionClickListener(StatusAdapter adapter, MediaStatus item, int a) {
    action = a;
    this.adapter = adapter;
    this.item = item;
    }

    @Override
    public final void onClick(View p0) {
    // Action 0 previews the status, any other action shares it
    switch (this.action) {
        case 0: {
            MediaStatus status = this.item;
            Uri u = status.uri;
            // Keeps the item's own uri, which stays null when the uri below is built from the
            // file, so Glide then loads the file directly.
            Object original = u;
            Activity activity = this.adapter.activity;
            File file = status.file;
            try {
                if (u == null) {
                    if (file != null) {
                        // Throws IllegalArgumentException if the file lies outside the paths the
                        // provider declares, which lands in the catch below.
                        u = FileProvider.getUriForFile(activity, (activity.getPackageName() + ".provider"), file);
                    }
                }
                if (u != null) {
                    if (status.isVideo) {
                        Intent intent = new Intent(activity, WatchVideoActivity.class);
                        intent.putExtra("extra_media_uri", u.toString());
                        // An empty path, not null, is sent when only a uri is known.
                        String path = "";
                        if (file != null) {
                            path = file.getAbsolutePath();
                        }
                        intent.putExtra("extra_media_path", path);
                        intent.putExtra("extra_media_title", status.name);
                        intent.putExtra("extra_is_audio", false);
                        // Lets the player read a FileProvider or content uri that it would not
                        // otherwise have access to.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    } else {
                        Dialog d = new Dialog(activity);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window w = d.getWindow();
                        if (w != null) {
                        ColorDrawable c = new ColorDrawable(Color.BLACK);
                        w.setBackgroundDrawable(c);
                        }
                        ImageView iv = new ImageView(activity);
                        // Fixed size in pixels; FIT_CENTER scales the image within this 900 by
                        // 1200 box while keeping its aspect ratio.
                        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(900, 1200);
                        iv.setLayoutParams(p);
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        RequestBuilder rb = Glide.with(activity).load(original == null ? file : original);
                        rb.into(iv);
                        iv.setOnClickListener(new DismissClickListener(d, 1));
                        d.setContentView(iv);
                        d.show();
                    }
                }
            } catch (Throwable x) {
                Toast.makeText(activity, "Unable to preview status.", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        default: {
            MediaStatus status = this.item;
            Activity activity = this.adapter.activity;
            Uri u;
            File file;
            try {
                u = status.uri;
                file = status.file;
                if (u == null) {
                    if (file != null) {
                        u = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    }
                }
                // With neither a uri nor a file, leave the switch without sharing or showing an
                // error.
                if (u == null) {
                    break;
                }
                Intent s = new Intent("android.intent.action.SEND");
                // Every non-video is labelled image/jpeg regardless of its real extension.
                s.setType((status.isVideo ? "video/mp4" : "image/jpeg"));
                s.putExtra("android.intent.extra.STREAM", u);
                s.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(s, "Share Status"));
            } catch (Throwable e) {
                Toast.makeText(activity, "Unable to share status.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    }
}
