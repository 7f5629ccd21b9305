/*
 * Handles the extra button of two dialogs. Mode 0 hands a copy of the playlist list to the batch
 * format picker, and mode 1 moves the tapped download into the private vault. The two constructors
 * differ only in argument order, and that order selects the mode. The vault move runs on the
 * shared executor, tries the stored file path first and a content URI second, and marks the record
 * deleted only after a non-empty copy. It then reports back with a toast on the UI thread.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import app.downloader.DownloaderUtils;
import common.ExecutorHolder;
import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Download all button listener
// Supports two modes:
//   0=youtube playlist download, 1=move selected file to private vault
public final class DownloadAllListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Activity activity;
    /**
     * Untyped list: VideoEntry items in mode 0 and DownloadInfo items in mode 1, where which
     * indexes it.
     */
    public final ArrayList list;

    /**
     * List first selects the vault mode 1.
     */
    public DownloadAllListener(ArrayList list, Activity activity) {
        mode = 1;
        this.list = list;
        this.activity = activity;
    }

    /**
     * Activity first selects playlist mode 0, used by the Download All button.
     */
    public DownloadAllListener(Activity activity, ArrayList list) {
        mode = 0;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {

            case 0: {
                // A shallow copy is passed, so the picker gets its own list apart from the one the
                // selection dialog still holds.
                ArrayList<VideoEntry> copy = new ArrayList<>(list);
                PlaylistDialogs.showFormatPicker(activity, copy);
                break;
            }
            default:
            {
                Activity act = activity;
        // which is the tapped row and must be a valid index into the DownloadInfo records.
        DownloadInfo info = (DownloadInfo) list.get(which);
        // The copy runs off the main thread, so that a large file does not freeze the screen.
        // The result is shown back on the main thread.
        ExecutorHolder.executor.execute(() -> {
            boolean movedSafely = false;

            try {
                File vaultDir = DownloaderUtils.getPrivateVaultDir(act);
                // With no stored file name, a name is made from the current time in milliseconds
                // with an .mp4 ending.
                String safeName = (info.fileName != null && !info.fileName.isEmpty()) ? info.fileName : "EvA_Locked_" + System.currentTimeMillis() + ".mp4";
                File destFile = new File(vaultDir, safeName);

                // Using Standard File Path first
                if (info.finalFilePath != null && !info.finalFilePath.isEmpty()) {
                    File srcFile = new File(info.finalFilePath);
                    if (srcFile.exists()) {
                        DownloaderUtils.copyFile(srcFile, destFile);
                        // The source is deleted only when the copy exists and is non-empty; a
                        // zero-byte result keeps the source and falls through to the URI path.
                        if (destFile.exists() && destFile.length() > 0) {
                            movedSafely = true;
                            srcFile.delete();
                        }
                    }
                }

                // using scoped stream copy as second fallback layer
                if (!movedSafely && info.fileDirectoryURI != null && info.fileDirectoryURI.startsWith("content://")) {
                    Uri scopedUri = Uri.parse(info.fileDirectoryURI);
                    try (InputStream is = act.getContentResolver().openInputStream(scopedUri)) {
                        try (OutputStream os = new FileOutputStream(destFile)) {
                            if (is != null) {
                                byte[] buffer = new byte[16 * 1024];
                                int bytesRead;
                                // Copies in 16 KB chunks until read returns 0 or -1.
                                while ((bytesRead = is.read(buffer)) > 0) {
                                    os.write(buffer, 0, bytesRead);
                                }
                                os.flush();
                                if (destFile.exists() && destFile.length() > 0) {
                                    movedSafely = true;
                                }
                            }
                        }
                    }
                    // The scoped original is deleted only after a non-empty copy; a failed delete
                    // still counts as moved.
                    if (movedSafely) {
                        try {
                            act.getContentResolver().delete(scopedUri, null, null);
                        } catch (Exception ignored) {}
                    }
                }

                // The record is marked deleted and saved only after either path moved the file, so
                // a failed move leaves it as it was.
                if (movedSafely) {
                    info.isDeleted = true;
                    DownloadsInfoRepo.save(info);
                }
            } catch (Exception e) {
                // Any exception, including one from the save, is reported as a failure even if the
                // copy had already finished.
                movedSafely = false;
            }

            // Copied into a final local so the UI lambda can capture it.
            boolean moved = movedSafely;
            ExecutorHolder.runOnUiThread(() -> {
                if (moved) {
                    Toast.makeText(act, "🔒 Moved to Private Vault: " + info.fileName, Toast.LENGTH_SHORT).show();
                    DownloaderUtils.showPrivateVault(act);
                } else {
                    Toast.makeText(act, "Could not lock selected file.", Toast.LENGTH_SHORT).show();
                }
            });
        });
        break;
    }
        }
    }
}
