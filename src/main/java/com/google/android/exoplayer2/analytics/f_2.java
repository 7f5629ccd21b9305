package com.google.android.exoplayer2.analytics;

import androidx.recyclerview.widget.g0_2;

import app.core.ResourceHolder;
import app.core2.CallbackAdapter;
import app.core2.CancellableViewModel;
import app.core2.MultiHolder;

import com.bumptech.glide.a_2;

import common.ExecutorHolder;
import common.SizeEstimate;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import userInterface.appUpdater.AppUpdaterUtils.UpdateInfo;

/**
 * The app's own code under a library package name; ExoPlayer has no class of this name. Kind 2
 * starts the updater's APK download on CancellableViewModel.downloadTask: first is the view
 * model, second the UpdateInfo, third the folder the APK goes to.
 */
public final class f_2 implements SizeEstimate {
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
    public Object call(a_2 cancellationToken) {
        switch (this.kind) {
            default: {
                CancellableViewModel viewModel = (CancellableViewModel) this.first;
                UpdateInfo updateInfo = (UpdateInfo) this.second;
                File folder = (File) this.third;
                // The dialog shows "connecting" until the first bytes arrive.
                ExecutorHolder.runOnUiThread(new CallbackAdapter(viewModel));
                g0_2 listener = new g0_2(viewModel, updateInfo, viewModel.state);
                // The name does not end in ".apk", so the clean-up of old APKs before each start
                // keeps a partial or complete download of this version for MultiHolder to resume
                // or verify.
                File apkFile = new File(folder, "update-" + updateInfo.getVersionCode() + ".apk.part");
                try {
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The answer to this HEAD request goes to ResourceHolder kind 3, which hands it
                    // to MultiHolder.startApkDownload (size check, resume or fresh download).
                    MultiHolder downloader = viewModel.jobHolder;
                    Request request = new Request.Builder().url(updateInfo.getApkFileUrl()).head().build();
                    Call call = ((OkHttpClient) downloader.secondary).newCall(request);
                    downloader.tertiary = call;
                    call.enqueue(new ResourceHolder(downloader, apkFile, updateInfo, listener, 3));
                } catch (Exception e) {
                    listener.u(e.getMessage());
                }
                return null;
            }
        }
    }
}
