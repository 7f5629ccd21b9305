/*
 * Finds WhatsApp status images and videos, shows them in a themed dialog with filter tabs, and
 * copies chosen items into the public Downloads folder. loadStatuses reads an optional SAF tree
 * URI from preferences and walks it with collectStatuses, and falls back to fixed filesystem
 * folders when that walk yields nothing. showStatusDialog hands allStatuses, filteredStatuses and
 * a one-element activeFilter array to its task and listener objects, so they all work on the same
 * state. saveStatus copies one item through MediaStore or, failing that, by a direct file write,
 * and autoSaveStatuses queues an AutoSaveTask on the shared executor when the auto-save preference
 * is on.
 */
package app.downloader.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.nextgen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sorting.StatusSortComparator;
import background.AutoSaveTask;
import androidx.appcompat.app.AlertDialog;
import listeners.RefreshClickListener;
import documents.DocumentUri;
import app.home.ui.OpenWhatsAppClickListener;
import melnoTro.sysPlayer.queue.DocumentProviderQuery;
import app.alert.AlertBuilder;
import app.wallet.DismissClickListener;

/**
 * Has only static members and, being abstract, cannot be instantiated directly.
 */
public abstract class WhatsAppStatuses {

    /**
     * A single worker thread runs queued tasks one at a time in submission order, so auto-save
     * runs started from different places never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Uses SAF only for the user-selected WhatsApp status tree.
    public static void collectStatuses(DocumentUri dir, ArrayList<MediaStatus> result, int depth) {
        // The root is depth 0, so at most five levels are listed; a typical chain is root (0), any
        // folder (1), Media (2), .Statuses (3).
        if (depth > 4) return;

        DocumentUri[] children = dir.listFiles();
        // An unreadable or vanished directory gives null here and simply adds nothing.
        if (children == null) return;

        for (DocumentUri child : children) {
            String name = child.getName();
            // Entries without a display name are skipped because both the folder test and the
            // extension test need the name.
            if (name == null) continue;

            // Directory-ness comes from the provider's mime_type column; a plain file therefore
            // costs two mime queries, this one and the one in the else branch.
            boolean isDirectory = "vnd.android.document/directory"
                    .equals(DocumentProviderQuery.queryForString(child.context, child.uri, "mime_type"));
            if (isDirectory) {
                // Navigate into directories looking for hidden .Statuses folders
                if (name.equalsIgnoreCase(".Statuses") || name.equalsIgnoreCase("Media") || depth == 0) {
                    // At depth 0 every subfolder is entered; below that only folders named
                    // ".Statuses" or "Media" (any case) are followed. Media files are collected at
                    // every visited level, not only inside .Statuses.
                    collectStatuses(child, result, depth + 1);
                }
            } else {
                String mimeType = DocumentProviderQuery.queryForString(child.context, child.uri, "mime_type");
                // A null or empty mime type makes the entry count as neither folder nor file, so
                // it is dropped.
                boolean isFile = !"vnd.android.document/directory".equals(mimeType) && !TextUtils.isEmpty(mimeType);
                if (isFile && isMediaFile(name)) {
                    long size = child.length();
                    // A provider that gives no last_modified value yields 0.
                    long lastModified = DocumentProviderQuery.queryForLong(child.context, child.uri, "last_modified", 0L);
                    // SAF results carry a document Uri and a null File, which tells
                    // openStatusStream to read through the content resolver.
                    result.add(new MediaStatus(name, size, lastModified, null, child.getUri()));
                }
            }
        }
    }

    public static boolean isMediaFile(String name) {
        // Lowercasing with Locale.US keeps the match independent of the device language, so
        // "IMG.JPG" matches ".jpg"; a null name would throw here.
        String value = name.toLowerCase(Locale.US);
        return value.endsWith(".mp4") || value.endsWith(".jpg") || value.endsWith(".jpeg") ||
                value.endsWith(".png") || value.endsWith(".webp");
    }

    public static void openAllFilesAccessSettings(Activity activity) {
        try {
            // Tries the per-app "all files access" screen for this package first.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception ignored) {
            // If the per-app screen cannot be started, the general list screen is opened; a
            // failure here is not caught.
            activity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
        }
    }

    public static InputStream openStatusStream(Context context, MediaStatus status) throws FileNotFoundException {
        Uri uri = status.uri;
        File file = status.file;
        // The Uri wins when both are set; a null result means neither source is usable, and the
        // caller must close any stream returned.
        if (uri != null) {
            // A missing document throws FileNotFoundException to the caller instead of returning
            // null.
            return context.getContentResolver().openInputStream(status.uri);
        }
        if (file != null && file.exists()) {
            return new FileInputStream(file);
        }
        return null;
    }

    public static void showStatusDialog(Activity activity) {
        // A null or finishing activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) return;

        SharedPreferences prefs = activity.getSharedPreferences("eva_theme_prefs", Context.MODE_PRIVATE);
        // With no stored choice the dialog uses the dark palette.
        boolean isDark = prefs.getBoolean("is_dark_mode", true);

        // Inflated without a parent because the dialog window becomes its container.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_whatsapp_status_saver, null);

        // Views from the WhatsApp status layout.
        View layoutWaRoot = dialogView.findViewById(R.id.layoutWaDialogRoot);
        TextView tvWaTitle = dialogView.findViewById(R.id.tvWaTitle);
        TextView tvWaStatusSubtitle = dialogView.findViewById(R.id.tvWaStatusSubtitle);
        com.google.android.material.button.MaterialButton btnWaRefresh = dialogView.findViewById(R.id.btnWaRefresh);

        MaterialButton btnWaTabAll = dialogView.findViewById(R.id.btnWaTabAll);
        MaterialButton btnWaTabVideos = dialogView.findViewById(R.id.btnWaTabVideos);
        MaterialButton btnWaTabPhotos = dialogView.findViewById(R.id.btnWaTabPhotos);
        MaterialButton btnWaSaveAll = dialogView.findViewById(R.id.btnWaSaveAll);

        ProgressBar progressWaScan = dialogView.findViewById(R.id.progressWaScan);
        LinearLayout layoutWaEmptyState = dialogView.findViewById(R.id.layoutWaEmptyState);
        TextView tvWaEmptyMessage = dialogView.findViewById(R.id.tvWaEmptyMessage);
        com.google.android.material.button.MaterialButton btnWaGrantSaf = dialogView.findViewById(R.id.btnWaGrantSaf);
        com.google.android.material.button.MaterialButton btnWaOpenWhatsApp = dialogView.findViewById(R.id.btnWaOpenWhatsApp);

        RecyclerView rvWaStatuses = dialogView.findViewById(R.id.recyclerWaStatuses);

        MaterialButton btnWaChangeFolder = dialogView.findViewById(R.id.btnWaChangeFolder);
        MaterialButton btnWaClose = dialogView.findViewById(R.id.btnWaClose);

        // Apply dynamic theme colors.
        if (layoutWaRoot != null) {
            layoutWaRoot.setBackgroundResource(isDark ? R.drawable.bg_dialog_wa_dark : R.drawable.bg_dialog_wa_light);
        }
        if (tvWaTitle != null) tvWaTitle.setTextColor(isDark ? Color.parseColor("#E9EDEF") : Color.parseColor("#0F172A"));
        if (tvWaStatusSubtitle != null) tvWaStatusSubtitle.setTextColor(isDark ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B"));

        if (btnWaRefresh != null) {
            int refreshColor = isDark ? Color.parseColor("#10B981") : Color.parseColor("#059669");
            btnWaRefresh.setTextColor(refreshColor);
            btnWaRefresh.setStrokeColor(ColorStateList.valueOf(refreshColor));
        }

        if (btnWaChangeFolder != null) {
            btnWaChangeFolder.setTextColor(isDark ? Color.parseColor("#94A3B8") : Color.parseColor("#059669"));
        }
        if (btnWaClose != null) {
            btnWaClose.setTextColor(isDark ? Color.parseColor("#E9EDEF") : Color.parseColor("#0F172A"));
        }

        if (layoutWaEmptyState != null) layoutWaEmptyState.setBackgroundColor(Color.parseColor(isDark ? "#1E293B" : "#F1F5F9"));
        if (tvWaEmptyMessage != null) tvWaEmptyMessage.setTextColor(isDark ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B"));

        if (btnWaSaveAll != null) {
            btnWaSaveAll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F59E0B"))); // Amber Background
            btnWaSaveAll.setTextColor(Color.parseColor("#0F172A"));   // Dark Navy Text
        }

        // Auto Save Management Preference
        View layoutWaAutoSaveRow = dialogView.findViewById(R.id.layoutWaAutoSaveRow);
        TextView tvWaAutoSaveTitle = dialogView.findViewById(R.id.tvWaAutoSaveTitle);
        TextView tvWaAutoSaveSubtitle = dialogView.findViewById(R.id.tvWaAutoSaveSubtitle);
        SwitchMaterial swWaAutoSave = dialogView.findViewById(R.id.swWaAutoSave);

        if (layoutWaAutoSaveRow != null) {
            layoutWaAutoSaveRow.setBackgroundResource(isDark ? R.drawable.bg_input_box_dark : R.drawable.bg_input_box_light);
        }
        if (tvWaAutoSaveTitle != null) tvWaAutoSaveTitle.setTextColor(isDark ? Color.parseColor("#E9EDEF") : Color.parseColor("#111B21"));
        if (tvWaAutoSaveSubtitle != null) tvWaAutoSaveSubtitle.setTextColor(isDark ? Color.parseColor("#8696A0") : Color.parseColor("#667781"));

        if (swWaAutoSave != null) {
            SharedPreferences waPrefs = activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE);
            boolean isAutoSaveEnabled = waPrefs.getBoolean("auto_save_whatsapp_statuses", false);
            // The switch starts from the stored auto-save flag, which defaults to off.
            swWaAutoSave.setChecked(isAutoSaveEnabled);

            swWaAutoSave.setOnCheckedChangeListener(new AutoSaveCheckListener(activity));
        }

        AlertDialog dialog = new AlertBuilder(activity, 0).setView(dialogView).create();
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawable visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ArrayList<MediaStatus> allStatuses = new ArrayList<>();
        ArrayList<MediaStatus> filteredStatuses = new ArrayList<>();
        // A one-element array lets the tab listeners and tasks read and change the same filter
        // value.
        final int[] activeFilter = {0};

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The adapter is bound to the filteredStatuses instance itself, so the list must be
        // changed in place, not replaced.
        StatusAdapter adapter = new StatusAdapter(activity, filteredStatuses, isDark);
        // Statuses are shown in a two-column grid.
        rvWaStatuses.setLayoutManager(new GridLayoutManager(activity, 2));
        rvWaStatuses.setAdapter(adapter);

        // Fills the visible list from the scanned statuses for the active filter.
        RefreshStatusListTask refreshListTask = new RefreshStatusListTask(
                filteredStatuses,
                allStatuses,
                activeFilter,
                adapter,
                rvWaStatuses,
                layoutWaEmptyState,
                activity,
                tvWaEmptyMessage,
                btnWaGrantSaf
        );

        // Updates selected tab styling.
        UpdateFilterButtonsTask updateFilterButtonsUITask = new UpdateFilterButtonsTask(btnWaTabAll, activeFilter, isDark, btnWaTabVideos, btnWaTabPhotos);

        // Scans the status folders.
        ScanStatusesTask autoScanOnOpenTask = new ScanStatusesTask(
                progressWaScan,
                rvWaStatuses,
                layoutWaEmptyState,
                tvWaStatusSubtitle,
                activity,
                mainHandler,
                dialog,
                allStatuses,
                btnWaTabAll,
                btnWaTabVideos,
                btnWaTabPhotos,
                refreshListTask
        );

        // Tab clicks for All/Videos/Photos.
        btnWaTabAll.setOnClickListener(new ChoiceClickListener2(activeFilter, updateFilterButtonsUITask, refreshListTask, 2));
        // Each tab passes its own code to the shared listener class: All uses 2, Videos 0, Photos
        // 1.
        btnWaTabVideos.setOnClickListener(new ChoiceClickListener2(activeFilter, updateFilterButtonsUITask, refreshListTask, 0));
        btnWaTabPhotos.setOnClickListener(new ChoiceClickListener2(activeFilter, updateFilterButtonsUITask, refreshListTask, 1));

        // Refresh click starts the scan task again.
        btnWaRefresh.setOnClickListener(new RefreshClickListener(autoScanOnOpenTask, 6));

        // Styles the tabs from the current activeFilter value, which starts at 0.
        updateFilterButtonsUITask.run();

        // The same listener class serves both folder buttons, told apart by the last argument, 0
        // or 1.
        btnWaGrantSaf.setOnClickListener(new WhatsAppFolderClickListener(dialog, activity, 0));
        btnWaChangeFolder.setOnClickListener(new WhatsAppFolderClickListener(dialog, activity, 1));

        btnWaOpenWhatsApp.setOnClickListener(new OpenWhatsAppClickListener(activity, 1));

        btnWaClose.setOnClickListener(new DismissClickListener(dialog, 1));

        // Save All is given the filtered list, not allStatuses.
        btnWaSaveAll.setOnClickListener(new SaveAllClickListener(filteredStatuses, activity, btnWaSaveAll, mainHandler));

        updateFilterButtonsUITask.run();

        // The dialog is shown before the scan starts so the scan's progress bar and results appear
        // in a visible window.
        dialog.show();

        autoScanOnOpenTask.run();

        SharedPreferences waPrefs = activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE);
        // Opening the dialog also starts an auto-save pass when the preference is on;
        // autoSaveStatuses checks the flag again itself.
        if (waPrefs.getBoolean("auto_save_whatsapp_statuses", false)) {
            autoSaveStatuses(activity.getApplicationContext());
        }
    }

    public static void autoSaveStatuses(Context context) {
        // A null context is ignored, as is a call made while the preference is off.
        if (context == null) return;
        SharedPreferences waPrefs = context.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE);
        if (!waPrefs.getBoolean("auto_save_whatsapp_statuses", false)) return;

        // The application context is passed to the background task, so the task keeps no reference
        // to an activity.
        final Context appContext = context.getApplicationContext();

        // Auto-save runs on the shared single-thread executor.
        Runnable autoSaveTask = new AutoSaveTask(appContext, 6);

        // Queued behind any earlier auto-save run on the single shared thread.
        executor.execute(autoSaveTask);
    }

    public static String saveStatus(Context context, MediaStatus status) {
        // Returns the saved file name on success and null on any failure, including null
        // arguments.
        if (context == null || status == null) return null;
        // A "WA_" prefix is added, e.g. "abc.jpg" becomes "WA_abc.jpg". The mime type depends on
        // isVideo and, for images, on the file extension.
        String name = "WA_" + status.name;
        String lowerName = name.toLowerCase(Locale.US);
        // isVideo overrides the extension; for example "x.webp" becomes "WA_x.webp" with
        // image/webp, while "x.jpeg" falls through to image/jpeg.
        String mime = status.isVideo ? "video/mp4"
                : lowerName.endsWith(".png") ? "image/png"
                : lowerName.endsWith(".webp") ? "image/webp" : "image/jpeg";

        // Saves through MediaStore into Downloads.
        try {
            android.content.ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);

            // Define a custom relative path directory inside system default Downloads
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/EvADownloader/WhatsApp");
            // IS_PENDING 1 keeps the new entry hidden from other apps until the copy is finished
            // and the flag is cleared below.
            values.put(MediaStore.Downloads.IS_PENDING, 1);

            // A null Uri skips this block, and control falls through to the direct file write.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (InputStream input = openStatusStream(context, status);
                     OutputStream output = resolver.openOutputStream(uri)) {
                    // With no readable source or no writable target, the empty entry is removed
                    // and null is returned without trying the fallback.
                    if (input == null || output == null) {
                        resolver.delete(uri, null, null);
                        return null;
                    }

                    byte[] buffer = new byte[16384];
                    int bytesRead;

                    // Copies in 16 KB chunks until read reports end of stream.
                    while ((bytesRead = input.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }

                    output.flush();
                } catch (Exception e) {
                    // A failed copy removes the half-written entry; the rethrown exception is
                    // swallowed by the outer catch, and then the direct file write is tried.
                    resolver.delete(uri, null, null);
                    throw e;
                }

                values.clear();
                // Clearing IS_PENDING publishes the finished file.
                values.put(MediaStore.Downloads.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                return name;
            }
        } catch (Exception ignored) {}

        // Falls back to a direct file write when MediaStore gives no entry or fails.
        try {
            // Targets the same Downloads/EvADownloader/WhatsApp folder that the MediaStore path
            // uses.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp");
            // The mkdirs result is not checked; if the folder cannot be made, opening the output
            // stream throws, and the method returns null.
            if (!directory.exists()) directory.mkdirs();

            // An existing file with the same name is overwritten.
            File output = new File(directory, name);
            try (InputStream input = openStatusStream(context, status);
                 FileOutputStream outputStream = new FileOutputStream(output)) {
                if (input == null) return null;
                byte[] buffer = new byte[16384];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }

            // Asks the media scanner to index the new file so it shows up in galleries.
            android.media.MediaScannerConnection.scanFile(context, new String[]{output.getAbsolutePath()}, new String[]{mime}, null);
            return name;
        } catch (Exception ignored) {
            // Any failure in the direct write, such as missing storage permission, ends with null.
            return null;
        }
    }

    public static void styleTabButton(MaterialButton button, boolean isActive, boolean isDark) {
        if (isActive) {
            // The active tab is filled green with white text, and a stroke width of 0 hides its
            // outline.
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
            button.setTextColor(Color.WHITE);
            button.setStrokeWidth(0);
        } else {
            // Inactive tabs take theme-dependent fill, text and a 1-pixel outline, with text and
            // fill colors swapped between dark and light.
            int bgColor = isDark ? Color.parseColor("#1E293B") : Color.parseColor("#F1F5F9");
            int textCol = isDark ? Color.parseColor("#F1F5F9") : Color.parseColor("#1E293B");
            int strokeCol = isDark ? Color.parseColor("#475569") : Color.parseColor("#CBD5E1");

            button.setBackgroundTintList(ColorStateList.valueOf(bgColor));
            button.setTextColor(textCol);
            button.setStrokeColor(ColorStateList.valueOf(strokeCol));
            button.setStrokeWidth(1);
        }
    }

    public static ArrayList<MediaStatus> loadStatuses(Context context) {
        ArrayList<MediaStatus> results = new ArrayList<>();

        SharedPreferences prefs = context.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE);
        // The tree URI is only present after the user has picked a status folder.
        String uriStr = prefs.getString("wa_status_tree_uri", null);

        // Optional SAF folder access if manually configured by the user.
        Uri treeUri = null;
        // A blank stored value counts as no folder.
        if (uriStr != null && !uriStr.trim().isEmpty()) {
            treeUri = Uri.parse(uriStr);
        }

        if (treeUri != null) {
            try {
                DocumentUri root = DocumentUri.fromTreeUri(context, treeUri);
                // A tree whose permission was revoked or whose folder was removed reads as
                // unreadable and is skipped.
                if (root.canRead()) {
                    collectStatuses(root, results, 0);
                }
            } catch (Exception ignored) {}
        }

        // Fallback to a filesystem scan when SAF found nothing.
        if (results.isEmpty()) {
            String base = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Covers regular WhatsApp and WhatsApp Business, each in its Android/media location
            // and its older storage-root location; results from every existing folder are
            // combined.
            String[] paths = new String[]{
                    base + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
                    base + "/WhatsApp/Media/.Statuses",
                    base + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses",
                    base + "/WhatsApp Business/Media/.Statuses"
            };

            // Scans only the top level of each status folder.
            for (String path : paths) {
                File statusFolder = new File(path);
                if (statusFolder.exists() && statusFolder.isDirectory()) {
                    // listFiles gives null when the folder cannot be read, which adds nothing.
                    File[] files = statusFolder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Subfolders are not entered; only top-level files with a media
                            // extension are kept.
                            if (file.isFile() && isMediaFile(file.getName())) {
                                // Filesystem results carry a File and a null Uri, the reverse of
                                // the SAF results.
                                results.add(new MediaStatus(file.getName(), file.length(), file.lastModified(), file, null));
                            }
                        }
                    }
                }
            }
        }

        // Both SAF and filesystem results are ordered by the same comparator before being
        // returned.
        Collections.sort(results, new StatusSortComparator(5));
        return results;
    }
}
