/*
 * Handles the OkHttp reply for an update download. A failure or an HTTP error status goes to the
 * listener as a message. A success hands the response body to MultiHolder.writeDownload, together
 * with the target file, the listener, a start offset and a resume flag taken from the status code.
 * The body is closed after the write, whether the write returns or throws. Write errors become
 * storage or permission messages, and a call that was canceled ends with no message.
 */
package app.core2;

import androidx.recyclerview.widget.g0_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadCallback implements Callback {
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
    public final void onFailure(Call call, IOException iOException) {
        Call call2 = call;
        // A canceled call returns quietly, so a download stopped on purpose shows no error.
        if (call2.isCanceled()) {
            return;
        }
        iOException.getMessage();
        this.listener.u(iOException.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        g0_2 callbackListener = this.listener;
        if (!response.isSuccessful()) {
            callbackListener.u("Server returned HTTP error: " + response.code());
            response.close();
            return;
        }
        ResponseBody body = response.body();
        // 206 means the server honoured the range request, so the download resumes
        boolean z = this.canResume && response.code() == 206;
        // Offset example: with canResume true and rangeStart 4096, a 206 reply gives offset 4096.
        // A 200 reply gives offset 0, and the old partial file is deleted below, so new data is
        // not added after stale bytes.
        long j = z ? this.rangeStart : 0L;
        File file = this.targetFile;
        if (this.canResume && !z && file.exists()) {
            file.delete();
        }
        if (file.exists() && !file.canWrite()) {
            callbackListener.u("Download failed: target file is not writable. Try clearing app storage or granting storage permission.");
            response.close();
            return;
        }
        MultiHolder multiHolder = this.downloader;
        File file2 = this.targetFile;
        g0_2 writeListener = this.listener;
        try {
            try {
                multiHolder.writeDownload(body, file2, writeListener, j, z);
            } catch (Throwable th) {
                // The body is closed before the error is rethrown. A failure while closing is
                // attached as suppressed, so the write error stays the one reported.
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
            // tertiary holds the current Call. If that call was canceled, the write error came
            // from the stop and no message is shown.
            Call call2 = (Call) multiHolder.tertiary;
            if (call2 != null && call2.isCanceled()) {
                return;
            }
            exc.getMessage();
            writeListener.u(exc.getMessage());
        }
    }
}
