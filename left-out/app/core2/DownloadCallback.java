package app.core2;

import androidx.recyclerview.widget.g0_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import t7.k0_2;
import t7.o0;

import x7.o;

public final class DownloadCallback implements t7.f_2 {
    public final MultiHolder downloader;
    public final g0_2 listener;
    public final boolean canResume;
    public final long rangeStart;
    public final File targetFile;

    public DownloadCallback(MultiHolder task, g0_2 listener, boolean canResume, long rangeStart, File targetFile) {
        this.downloader = task;
        this.listener = listener;
        this.canResume = canResume;
        this.rangeStart = rangeStart;
        this.targetFile = targetFile;
    }

    @Override
    public final void onFailure(t7.e_2 call, IOException iOException) {
        o call2 = (o) call;
        if (call2.q) {
            return;
        }
        iOException.getMessage();
        this.listener.u(iOException.getMessage());
    }

    @Override
    public final void onResponse(t7.e_2 call, k0_2 response) {
        g0_2 callbackListener = this.listener;
        if (!response.p) {
            callbackListener.u("Server returned HTTP error: " + response.d);
            return;
        }
        o0 body = response.g;
        // 206 means the server honoured the range request, so the download resumes
        boolean z = this.canResume && response.d == 206;
        long j = z ? this.rangeStart : 0L;
        File file = this.targetFile;
        if (this.canResume && !z && file.exists()) {
            file.delete();
        }
        if (file.exists() && !file.canWrite()) {
            callbackListener.u("Download failed: target file is not writable. Try clearing app storage or granting storage permission.");
            return;
        }
        MultiHolder multiHolder = this.downloader;
        File file2 = this.targetFile;
        g0_2 writeListener = this.listener;
        try {
            try {
                multiHolder.writeDownload(body, file2, writeListener, j, z);
            } catch (Throwable th) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            body.close();
        } catch (Exception exc) {
            if (exc instanceof FileNotFoundException) {
                writeListener.u("Cannot write APK file — storage permission may be denied or the file is protected.");
                return;
            }
            if (exc instanceof SecurityException) {
                writeListener.u("Security restriction: cannot write to download location. Grant storage permission and try again.");
                return;
            }
            o call2 = (o) multiHolder.tertiary;
            if (call2 != null && call2.q) {
                return;
            }
            exc.getMessage();
            writeListener.u(exc.getMessage());
        }
    }
}
