package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.download2.DownloadManager;
import app.downloader.DownloaderUtils;
import app.downloads.DownloadListHost;
import app.downloads.DownloadViewHolder;
import app.downloader.ui.SettingsFragment;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;

/**
 * The app's own dialog-button listener under a library package name (ExoPlayer has no such
 * class), one class branched by kind; owner and argument are typed by kind.
 * <ul>
 *   <li>1: Delete of the Downloads row's confirm dialog. owner = the DownloadViewHolder, argument =
 *   the DownloadInfo; the saved file (a path or a picked folder's document) and the record are
 *   deleted and the list refreshes.</li>
 *   <li>4: Save of the vault's Change PIN prompt. owner = the EditText, argument = the Activity;
 *   exactly four digits are stored as eva_vault_prefs/vault_pin, anything else is refused.</li>
 *   <li>5: Save of the settings' subfolder dialog. owner = the SettingsFragment, argument = the
 *   name field; the name (sanitized by saveDownloadSubfolder) becomes the folder inside Downloads,
 *   so a picked custom folder is cleared.</li>
 * </ul>
 */
public final class m_2 implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public m_2(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                DownloadViewHolder holder = (DownloadViewHolder) this.owner;
                DownloadInfo info = (DownloadInfo) this.argument;
                Context context = holder.adapter.context;
                try {
                    if (info.finalFilePath != null && !info.finalFilePath.isEmpty()) {
                        new File(info.finalFilePath).delete();
                    }
                    if (info.fileDirectoryURI != null && info.fileDirectoryURI.startsWith("content://")) {
                        DocumentFile document = DocumentFile.fromSingleUri(context, Uri.parse(info.fileDirectoryURI));
                        if (document != null) document.delete();
                    }
                    // A failed row may still have its partial file.
                    DownloadManager.deleteTempFile(info);
                } catch (Throwable ignored) {
                    // The record goes even when the file cannot be removed.
                }
                DownloadsInfoRepo.delete(info);
                Toast.makeText(context, "Deleted: " + info.fileName, Toast.LENGTH_SHORT).show();
                DownloadListHost host = holder.adapter.host;
                if (host != null && host.listener.viewModel != null) {
                    host.listener.viewModel.refresh();
                }
                return;
            }
            case 4: {
                EditText input = (EditText) this.owner;
                Activity activity = (Activity) this.argument;
                String pin = input.getText().toString().trim();
                if (!pin.matches("[0-9]{4}")) {
                    Toast.makeText(activity, "PIN must be exactly 4 digits. PIN not changed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.getSharedPreferences("eva_vault_prefs", Context.MODE_PRIVATE).edit().putString("vault_pin", pin).apply();
                Toast.makeText(activity, "🔒 Vault PIN updated", Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                SettingsFragment fragment = (SettingsFragment) this.owner;
                TextView nameField = (TextView) this.argument;
                Context context = fragment.getContext();
                if (context == null) return;
                DownloaderUtils.saveCustomStorageUri(context, null);
                DownloaderUtils.saveDownloadSubfolder(context, nameField.getText().toString());
                fragment.refreshSummaries();
                Toast.makeText(context, "Downloads will be saved to: " + DownloaderUtils.getStorageDisplayPath(context), Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                return;
        }
    }
}
