package androidx.fragment.app;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.g0_2;

import app.core2.DownloadProgress;

import java.io.File;

import userInterface.appUpdater.AppUpdaterUtils.UpdateInfo;

/**
 * The app's own code under a library package name; no AndroidX class has this name. Kind 3 ends
 * the updater's APK download on the main thread: first is the download listener (g0_2 kind 0),
 * second the UpdateInfo, third the SHA-256 of the file as written, fourth the file.
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public f_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default: {
                g0_2 listener = (g0_2) this.first;
                UpdateInfo updateInfo = (UpdateInfo) this.second;
                String hash = (String) this.third;
                File file = (File) this.fourth;
                String expected = updateInfo.getApkSha256();
                // Only a file whose hash matches the published one goes on to the install step. A
                // missing published hash can't vouch for the file, so it is rejected as well; the
                // rejected file is deleted so that the next attempt downloads it anew.
                if (expected == null || expected.trim().isEmpty() || !expected.trim().equalsIgnoreCase(hash)) {
                    file.delete();
                    listener.u("Checksum mismatch: the downloaded file does not match the published SHA-256.");
                    return;
                }
                long length = file.length();
                ((MutableLiveData) listener.a).postValue(new DownloadProgress(1, (short) 100, length, length, file, null));
                return;
            }
        }
    }
}
