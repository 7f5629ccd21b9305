/*
 * Handles taps on the action buttons of one download row, choosing what to do from the integer
 * action type fixed at construction. Types 0, 3 and 4 cancel through the view holder. Type 2 and
 * any unknown type ask to confirm deletion; the adapter passes 7 for a finished file. Type 1
 * restarts the download through DownloadManager, 5 opens the file in WatchVideoActivity and 6
 * shares it. Play and share both resolve the file with the holder's getFileUri, and show a toast
 * instead when it returns null or starting the activity throws.
 */
package app.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dataRepo.downloads.DownloadInfo;

import app.download2.DownloadManager;

import userInterface.watchVideo.WatchVideoActivity;

public final class DownloadActionListener implements View.OnClickListener {
    public final int actionType;
    public final DownloadViewHolder holder;
    public final DownloadInfo downloadInfo;

    public DownloadActionListener(DownloadViewHolder holder, DownloadInfo downloadInfo, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                holder.cancelDownload(downloadInfo);
                break;
            }
            // Retry restarts the same DownloadInfo, then asks the host's view model, when there is
            // one, to refresh so the row leaves the failed state. Any exception ends with a toast
            // carrying its message and no refresh.
            case 1: {
                DownloadInfo info = downloadInfo;
                Context context = holder.adapter.context;
                try {
                    Toast.makeText(context, "🔄 Retrying download: " + info.fileName, Toast.LENGTH_SHORT).show();
                    DownloadManager.getInstance().restartDownload(context, info);
                    DownloadListHost host = holder.adapter.host;
                    if (host != null) {
                        if (host.listener.viewModel != null) {
                            host.listener.viewModel.refresh();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Retry failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
            case 2: {
                holder.confirmDelete(downloadInfo);
                break;
            }
            case 3: {
                holder.cancelDownload(downloadInfo);
                break;
            }
            case 4: {
                holder.cancelDownload(downloadInfo);
                break;
            }
            case 5: {
                DownloadInfo info = downloadInfo;
                Context context = holder.adapter.context;
                try {
                    Uri uri = holder.getFileUri(info);
                    if (uri == null) {
                        Toast.makeText(context, "File not found on storage: " + info.fileName, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context, WatchVideoActivity.class);
                    // The player receives the URI as a string, the file path (empty when unknown),
                    // a title that falls back to "EvA Media" when the file name is null, and an
                    // audio flag.
                    intent.putExtra("extra_media_uri", uri.toString());
                    String finalFilePath = info.finalFilePath;
                    intent.putExtra("extra_media_path", finalFilePath == null ? "" : finalFilePath);
                    String mediaTitle = info.fileName;
                    if (mediaTitle == null) {
                        mediaTitle = "EvA Media";
                    }
                    intent.putExtra("extra_media_title", mediaTitle);
                    String lowerName = "";
                    String fileName = info.fileName;
                    if (fileName != null) {
                        lowerName = fileName.toLowerCase();
                    }
                    // Audio is decided by extension alone, ignoring case: "Track.MP3" gives true,
                    // while "clip.mp4" or a null name gives false.
                    intent.putExtra("extra_is_audio", fileName != null && lowerName.endsWith(".mp3"));
                    // NEW_TASK lets the activity start from a non-activity context, and the read
                    // grant lets the receiver open the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Cannot open file: " + info.fileName, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
            case 6: {
                DownloadInfo info = downloadInfo;
                Context context = holder.adapter.context;
                try {
                    Uri uri = holder.getFileUri(info);
                    if (uri == null) {
                        Toast.makeText(context, "File does not exist.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String fileName = info.fileName;
                    // The share MIME type also comes from the extension: ".mp3" shares as
                    // audio/mpeg, and every other name, null included, as video/mp4.
                    String mimeType = (fileName != null && fileName.toLowerCase().endsWith(".mp3")) ? "audio/mpeg" : "video/mp4";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(mimeType);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser intent gets NEW_TASK too, since it is the one actually started
                    // from the adapter's context.
                    context.startActivity(Intent.createChooser(intent, "Share Downloaded Media").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    Toast.makeText(context, "Sharing: " + info.fileName, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
            default: {
                holder.confirmDelete(downloadInfo);
                break;
            }
        }
    }
}
