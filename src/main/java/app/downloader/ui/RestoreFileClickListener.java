/*
 * Copies a locked file out of the vault back into the shared Downloads/EvADownloader folder, or,
 * in its other mode, starts a save from a status list row. In mode 0 a worker thread first tries a
 * MediaStore Downloads entry and falls back to a plain file copy. Only after one of them succeeds
 * does the UI-thread step revive the matching download record, delete the vault file and reopen
 * the vault screen.
 */
package app.downloader.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.downloader.DownloaderUtils;
import common.ExecutorHolder;
import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The fields are typed Object because their meaning depends on mode. Mode 0 expects an Activity, a
 * File and an AlertDialog. Any other mode expects a StatusAdapter, a StatusViewHolder and a
 * MediaStatus.
 */
public final class RestoreFileClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 restores a vault file, any other value starts a status
     * save.
     */
    public final int mode;
    public final Object activity;
    public final Object file;
    public final Object dialog;
    public RestoreFileClickListener(Object activity, Object file, Object dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The copy runs off the main thread, so that a large file does not freeze the
                // screen. The result is shown back on the main thread. The row takes no second
                // tap meanwhile.
                view.setEnabled(false);
                // Everything before the runOnUiThread hand-off runs on this worker; the row is
                // re-enabled only on the failure path.
                ExecutorHolder.executor.execute(() -> {
                    boolean success = false;
                    // On success exactly one of these is filled: restoredUri after a MediaStore
                    // copy, restoredPath after the fallback copy. The other stays empty and is
                    // stored that way in the download record.
                    String restoredPath = "", restoredUri = "";
                    Activity activity = (Activity) this.activity;
                    File file = (File) this.file;
                    AlertDialog dialog = (AlertDialog) this.dialog;
                    try {
                        // A missing vault file skips both copies and leaves success false, so the
                        // user sees the failure toast.
                        if(file.exists()) {
                            String fileName = file.getName();
                            // Matched after lowercasing, so Song.M4A counts as audio and gets
                            // audio/mpeg; every other extension is labelled video/mp4.
                            boolean isAudio = fileName.toLowerCase(Locale.US).endsWith(".mp3") || fileName.toLowerCase(Locale.US).endsWith(".m4a");
                            String mimeType = isAudio ? "audio/mpeg" : "video/mp4";
                            // Falls back to a direct file copy when the MediaStore insert fails
                            boolean useLegacyCopy = false;
                            Uri fileUri = null;

                            try {
                                ContentResolver resolver = activity.getContentResolver();
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/EvADownloader");
                                // While IS_PENDING is 1 the entry is hidden from other apps. The
                                // update below publishes it once the bytes are written.
                                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                                // A null URI means the provider refused the insert, which sends
                                // the restore to the direct file copy instead.
                                fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                if (fileUri != null) {
                                    boolean copied = false;
                                    try (InputStream in = new FileInputStream(file);
                                         OutputStream out = resolver.openOutputStream(fileUri)) {
                                        if (out != null) {
                                            // Copies in 16 KB chunks; read returns -1 at end of
                                            // file, which ends the loop.
                                            byte[] rwBuf = new byte[16384];
                                            int rLen;
                                            while ((rLen = in.read(rwBuf)) > 0) {
                                                out.write(rwBuf, 0, rLen);
                                            }
                                            out.flush();
                                            copied = true;
                                        }
                                    }
                                    // copied stays false only when openOutputStream returned null.
                                    // The empty pending entry is then removed, and since no
                                    // fallback runs, the restore reports failure.
                                    if (copied) {
                                        values.clear();
                                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                        resolver.update(fileUri, values, null, null);
                                        success = true;
                                        restoredUri = fileUri.toString();
                                    } else {
                                        resolver.delete(fileUri, null, null);
                                    }
                                } else {
                                    useLegacyCopy = true;
                                }
                            } catch (Exception e) {
                                // Any exception during insert, copy or publish lands here: a
                                // half-written entry is deleted before the direct copy is tried.
                                if (fileUri != null && !success) {
                                    try {
                                        activity.getContentResolver().delete(fileUri, null, null);
                                    } catch (Exception ignored) {
                                    }
                                }
                                useLegacyCopy = true;
                            }
                            if (useLegacyCopy) {
                                // Writes straight into the public Downloads/EvADownloader
                                // directory under the same file name, then asks the media scanner
                                // to index it with the chosen MIME type.
                                File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EvADownloader");
                                if (!downloadsDir.exists()) {
                                    downloadsDir.mkdirs();
                                }
                                File restoredFile = new File(downloadsDir, fileName);
                                DownloaderUtils.copyFile(file, restoredFile);
                                MediaScannerConnection.scanFile(activity, new String[]{restoredFile.getAbsolutePath()}, new String[]{mimeType}, null);
                                // Success here rests only on the target file existing after the
                                // copy.
                                success = restoredFile.exists();
                                restoredPath = restoredFile.getAbsolutePath();
                            }
                        }
                    } catch (Exception ex) {
                        success = false;
                    }
                    // Copied into effectively final locals because the UI-thread lambda cannot
                    // capture the reassigned variables.
                    boolean restored = success;
                    String path = restoredPath, uri = restoredUri;
                    ExecutorHolder.runOnUiThread(() -> {
                        if(restored) {
                            // The download locked with this file comes back, pointing at the restored copy.
                            for (DownloadInfo info : DownloadsInfoRepo.getAllDownloads()) {
                                // Only the first record marked deleted with the same file name is
                                // revived; later matches keep isDeleted true.
                                if (info.isDeleted && file.getName().equals(info.fileName)) {
                                    info.isDeleted = false;
                                    info.finalFilePath = path;
                                    info.fileDirectoryURI = uri;
                                    DownloadsInfoRepo.save(info);
                                    break;
                                }
                            }
                            // The vault file is removed only on this success path, after the
                            // record update; a failed restore leaves it in place.
                            file.delete();
                            Toast.makeText(activity, "🔓 File restored to Downloads/EvADownloader: " + file.getName(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // The dialog holding the old list is closed first, then the vault is
                            // shown again.
                            DownloaderUtils.showPrivateVault(activity);
                        } else {
                            Toast.makeText(activity, "Failed to restore file.", Toast.LENGTH_SHORT).show();
                            // Re-enabling the row allows another attempt; the vault file is
                            // untouched.
                            view.setEnabled(true);
                        }
                    });
                });
                break;

            default:
                StatusAdapter adapter = (StatusAdapter) this.activity;
                StatusViewHolder holder = (StatusViewHolder) this.file;
                MediaStatus status = (MediaStatus) this.dialog;
                // The button is disabled and shows ... before the work is queued, so it cannot be
                // tapped again while it waits.
                holder.saveButton.setEnabled(false);
                holder.saveButton.setText("...");
                WhatsAppStatuses.executor.execute(new androidx.fragment.app.m_2(adapter, status, holder, 22));
                break;
        }
    }
}
