/*
 * Static helpers for a downloader that keep settings in one private preferences file, mirroring
 * the download folder into, and reading it back from, the shared config in AppConfigsRepo. Network
 * code turns the stored proxy text into a java.net.Proxy through normalizeProxyUrl and
 * openProxiedConnection, or connects directly. Storage helpers save a chosen tree URI with a
 * label, and getCustomStorageUri returns it only while a persisted write grant and a writable
 * DocumentFile still back it. Vault dialogs list completed downloads or files in an internal
 * folder, first copying files over from an older public folder, and the argument checks throw
 * TrimmedArgumentException.
 */
package app.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;


import com.unity3d.ads.core.data.datasource.b_2;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;



import app.download.DialogActionListener;
import app.download.DownloadAllListener;

import app.downloader.ui.FileListAdapter;
import app.downloader.ui.NoMediaFilter;
import app.downloader.ui.PinDialogClickListener;

import alert.AlertParams;
import androidx.appcompat.app.AlertDialog;




import util.Strings;


import app.alert.AlertBuilder;

import androidx.documentfile.provider.DocumentFile;





import melnoTro.sysPlayer.queue.DocumentProviderQuery;



import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Abstract although it declares no abstract members, so it cannot be instantiated. Every helper is
 * static and is called through the class name.
 */
public abstract class DownloaderUtils {

    public static String normalizeProxyUrl(String rawProxyUrl) {
        if (rawProxyUrl == null) return "";
        String trimmed = rawProxyUrl.trim();
        if (trimmed.isEmpty()) return "";
        String lower = trimmed.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("socks5://") || lower.startsWith("socks://")) {
            return trimmed;
        }
        if (trimmed.contains(":")) {
            return "http://" + trimmed;
        }
        return "";
    }

    /**
     * A null context or an unset key gives false.
     */
    public static boolean isWifiOnly(Context context) {
        if (context == null) return false;
        SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("download_wifi_only", false);
    }

    /**
     * Thresholds from the top: 12 or more gives 18, 6 to 11 gives 8, 2 to 5 gives 4, and
     * everything under 2, including 1, zero and negatives, gives 8. For example, 5 gives 4 and 6
     * gives 8.
     */
    public static int threadCountFor(int connections) {
        if (connections >= 12) return 18;
        if (connections >= 6) return 8;
        if (connections >= 2) return 4;
        return 8;
    }


    /**
     * Only null and length zero fail; a string of spaces passes.
     */
    public static void checkNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new TrimmedArgumentException("String must not be empty");
        }
    }

    /**
     * Throws with the caller's message when the condition holds.
     */
    public static void failIf(String message, boolean condition) {
        if (condition) {
            throw new TrimmedArgumentException(message);
        }
    }

    /**
     * Throws with the caller's message when the condition does not hold.
     */
    public static void failUnless(String message, boolean condition) {
        if (!condition) {
            throw new TrimmedArgumentException(message);
        }
    }

    /**
     * Has no null test, so a null value fails in length() with NullPointerException rather than
     * this class's exception.
     */
    public static void requireNonEmpty(String value, String message) {
        if (value.length() == 0) {
            throw new TrimmedArgumentException(message);
        }
    }

    /**
     * A null value is passed by name to b_2.p rather than thrown here. A non-null value returns
     * with no effect.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            b_2.p(name);
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new TrimmedArgumentException("Must be true");
        }
    }

    /**
     * Null fails with TrimmedArgumentException, keeping the same exception type as the other
     * checks.
     */
    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new TrimmedArgumentException("Object must not be null");
        }
    }

    /**
     * Uses the stored proxy when it parses into a host and port, and connects directly otherwise.
     * Only openConnection's own IOException can escape, because parse errors are caught.
     */
    public static java.net.HttpURLConnection openProxiedConnection(java.net.URL url, Context context) throws java.io.IOException {
        String proxyUrl = normalizeProxyUrl(getProxyUrl(context));
        java.net.Proxy proxy = null;
        if (!proxyUrl.isEmpty()) {
            try {
                // A scheme starting with socks, socks5 included, gives a SOCKS proxy; http and
                // https give an HTTP proxy.
                java.net.Proxy.Type type = proxyUrl.toLowerCase(Locale.US).startsWith("socks")
                        ? java.net.Proxy.Type.SOCKS
                        : java.net.Proxy.Type.HTTP;
                String clipped = proxyUrl.substring(proxyUrl.indexOf("://") + 3);
                int at = clipped.lastIndexOf('@');
                if (at >= 0) clipped = clipped.substring(at + 1);
                int slash = clipped.indexOf('/');
                if (slash >= 0) clipped = clipped.substring(0, slash);
                // The last colon separates host and port. A leading colon, a trailing colon or a
                // non-numeric port leaves proxy null; the non-numeric case gets there through the
                // catch.
                int colon = clipped.lastIndexOf(':');
                if (colon > 0 && colon + 1 < clipped.length()) {
                    String host = clipped.substring(0, colon).trim();
                    int port = Integer.parseInt(clipped.substring(colon + 1).trim());
                    // Ports outside 1..65535 and blank hosts are skipped, so the connection falls
                    // back to direct.
                    if (!host.isEmpty() && port > 0 && port <= 65535) {
                        proxy = new java.net.Proxy(type, new java.net.InetSocketAddress(host, port));
                    }
                }
            } catch (Throwable t) {
                // Invalid proxy string — fall back to a direct connection.
            }
        }
        // The HttpURLConnection cast requires an http or https URL.
        return proxy != null
                ? (java.net.HttpURLConnection) url.openConnection(proxy)
                : (java.net.HttpURLConnection) url.openConnection();
    }

    /**
     * Skips a null or finishing activity so no dialog is shown on one that is closing. The saved
     * PIN is read once here and handed as a string to the Unlock listener before the dialog
     * appears.
     */
    public static void showVaultPinDialog(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) return;
        android.content.SharedPreferences p = fragmentActivity.getSharedPreferences("eva_vault_prefs", Activity.MODE_PRIVATE);
        // The fallback used when nothing is saved is the value the hint below displays.
        String currentPin = p.getString("vault_pin", "1234");
        android.widget.EditText input = new android.widget.EditText(fragmentActivity);
        // Digit keypad with the typed characters masked.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setHint("Enter 4-Digit PIN (Default: 1234)");
        input.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER);
        input.setTextSize(18f);
        
        AlertBuilder a = new AlertBuilder(fragmentActivity, 0).setTitle("🔒 Private Vault");
        a.params.message = "Enter your secret PIN to access protected files.";
        AlertBuilder withInput = a.setView(input);
        withInput.setPositiveButton("Unlock", new DialogActionListener(input, currentPin, fragmentActivity, 3));
        PinDialogClickListener changePinListener = new PinDialogClickListener(fragmentActivity, 0);
        // The neutral button's text and listener are both written into the builder params before
        // show().
        AlertParams params = withInput.params;
        params.neutralButtonText = "Change PIN";
        params.neutralButtonListener = changePinListener;
        withInput.setNegativeButton("Cancel", null);
        withInput.show();
    }

    /**
     * Null, or text that sanitizing empties, gives the default folder name.
     */
    public static String sanitizeFileName(String originalName) {
        if (originalName == null) return "EvADownloader";
        // Each run of characters other than letters, digits, '_', '-' and space becomes one space,
        // so "a/b?c" becomes "a b c".
        String sanitized = originalName.replaceAll("[^\\p{L}\\p{N}_\\- ]+", " ");
        // After collapsing and trimming, the spaces become underscores, so "a b c" ends as "a_b_c"
        // with no stray underscores at either end.
        sanitized = sanitized.replaceAll("\\s+", " ").trim();
        sanitized = sanitized.replace(' ', '_');
        // The 32-character cap applies to the final underscored text.
        if (sanitized.length() > 32) sanitized = sanitized.substring(0, 32);
        return sanitized.isEmpty() ? "EvADownloader" : sanitized;
    }

    /**
     * A null URI removes the URI and its label and blanks the config directory; any other URI
     * stores both and copies the URI string into the config. Config errors are swallowed, leaving
     * the preferences updated even when the config save fails.
     */
    public static void saveCustomStorageUri(Context context, Uri uri) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        
        if (uri == null) {
            editor.remove("custom_storage_tree_uri");
            editor.remove("custom_storage_display_path");
            editor.apply();
            
            // Clear the download directory stored in the app config
            try {
                dataRepo.appConfigs.AppConfigs configs = dataRepo.appConfigs.AppConfigsRepo.getConfig();
                if (configs != null) {
                    configs.selectedDownloadDirectoryPath = "";
                    dataRepo.appConfigs.AppConfigsRepo.save(configs);
                }
            } catch (Throwable ignore) {}
            return;
        }
        
        String uriString = uri.toString();
        // The label is stored alongside the URI, and getStorageDisplayPath prefers it over
        // recomputing one from the URI.
        String displayPath = displayPathOf(uri);
        
        editor.putString("custom_storage_tree_uri", uriString);
        editor.putString("custom_storage_display_path", displayPath);
        editor.apply();
        
        // Mirror the chosen folder into the app config's download directory
        try {
            dataRepo.appConfigs.AppConfigs configs = dataRepo.appConfigs.AppConfigsRepo.getConfig();
            if (configs != null) {
                configs.selectedDownloadDirectoryPath = uriString;
                dataRepo.appConfigs.AppConfigsRepo.save(configs);
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Sanitized before storing; a second sanitize on read changes nothing, since the output has
     * only letters, digits, '_' and '-' and is at most 32 characters.
     */
    public static void saveDownloadSubfolder(Context context, String subfolderName) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        String safe = sanitizeFileName(subfolderName);
        prefs.edit().putString("custom_download_subfolder", safe).apply();
    }

    public static void showLockDownloadDialog(Activity activity) {
        java.util.List<DownloadInfo> succeeded = DownloadsInfoRepo.getCompletedDownloads();
        java.util.ArrayList<DownloadInfo> validDownloads = new java.util.ArrayList<>();
        if (succeeded != null) {
            for (DownloadInfo d : succeeded) {
                boolean valid = false;
                if (d.finalFilePath != null && !d.finalFilePath.isEmpty()) {
                    File f = new File(d.finalFilePath);
                    if (f.exists() && f.length() > 0) valid = true;
                }
                if (!valid && d.fileDirectoryURI != null && d.fileDirectoryURI.startsWith("content://")) {
                    valid = true;
                }
                if (valid) validDownloads.add(d);
            }
        }
        
        // A null repository result also ends up here.
        if (validDownloads.isEmpty()) {
            Toast.makeText(activity, "No unlocked downloads available to move into Vault.", Toast.LENGTH_SHORT).show();
            return;
        }
        
        CharSequence[] items = new CharSequence[validDownloads.size()];
        for (int i = 0; i < validDownloads.size(); i++) {
            items[i] = validDownloads.get(i).fileName;
        }
        
        AlertBuilder builder = new AlertBuilder(activity, 0).setTitle("Select File to Lock");
        DownloadAllListener listener = new DownloadAllListener(validDownloads, activity);
        AlertParams params = builder.params;
        params.items = items;
        params.itemsListener = listener;
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public static void showPrivateVault(Activity activity) {
        try {
            // Copies, without moving, each file from the older public Downloads subfolder into the
            // internal vault, and skips names that already exist there. Failures are swallowed so
            // the listing below still runs.
            java.io.File legacyDir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/.vault");
            if (legacyDir.exists() && legacyDir.isDirectory()) {
                java.io.File[] legacyFiles = legacyDir.listFiles(new NoMediaFilter());
                if (legacyFiles != null) {
                    java.io.File vaultDir = getPrivateVaultDir(activity);
                    for (java.io.File lf : legacyFiles) {
                        if (lf.isFile()) {
                            java.io.File targetLf = new java.io.File(vaultDir, lf.getName());
                            if (!targetLf.exists()) {
                                copyFile(lf, targetLf);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignore) {}
        
        // Subfolders are skipped, and a null listFiles result, which comes from an I/O error,
        // leads to the empty-state dialog.
        java.io.File privateDir = getPrivateVaultDir(activity);
        java.io.File[] files = privateDir.listFiles();
        java.util.ArrayList<java.io.File> vaultFiles = new java.util.ArrayList<>();
        if (files != null) {
            for (java.io.File f : files) {
                if (f.isFile()) vaultFiles.add(f);
            }
        }
        
        if (vaultFiles.isEmpty()) {
            AlertBuilder builder = new AlertBuilder(activity, 0).setTitle("🔒 Private Vault (Empty)");
            builder.params.message = "Your Private Vault keeps selected videos and songs hidden from the system Gallery.\n\nTap 'Lock a Download' to move a completed download into the Vault.";
            builder.setPositiveButton("Lock a Download", new PinDialogClickListener(activity, 1));
            builder.setNegativeButton("Close", null);
            builder.show();
            return;
        }
        
        android.widget.ListView listView = new android.widget.ListView(activity);
        
        // The title's file count is fixed when the dialog is built.
        AlertBuilder builder = new AlertBuilder(activity, 0).setTitle("🔒 Private Vault (" + vaultFiles.size() + " Files)").setView(listView);
        builder.setPositiveButton("Lock Another", new PinDialogClickListener(activity, 2));
        builder.setNegativeButton("Close", null);
        
        // create() gives the dialog object to the adapter before the dialog is shown.
        AlertDialog dialog = builder.create();
        
        FileListAdapter adapter = new FileListAdapter(vaultFiles, activity, dialog);
        listView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Also replaces the process-wide default Locale, which affects later locale-less formatting.
     * The returned context uses the new locale and the passed context stays as it was.
     */
    public static android.content.Context createLocalizedContext(android.content.Context context, String languageCode) {
        java.util.Locale locale = new java.util.Locale(languageCode);
        java.util.Locale.setDefault(locale);
        android.content.res.Resources resources = context.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        android.content.res.Configuration newConfig = new android.content.res.Configuration(configuration);
        newConfig.setLocale(locale);
        // Copies uiMode from the live configuration so the new context keeps the same night-mode
        // setting.
        newConfig.uiMode = resources.getConfiguration().uiMode;
        return context.createConfigurationContext(newConfig);
    }

    /**
     * Falls back to the default Locale's language when nothing is saved. Since the helper then
     * sets that as the default, repeated calls keep the last applied language.
     */
    public static android.content.Context localizedContextFor(android.content.Context context) {
        SharedPreferences prefs = context.getSharedPreferences("language_manager_pref", Context.MODE_PRIVATE);
        prefs.getString("selected_language", "");
        String lang = prefs.getString("selected_language", "");
        if (lang == null || lang.isEmpty()) lang = java.util.Locale.getDefault().getLanguage();
        return createLocalizedContext(context, lang);
    }

    /**
     * Trace.beginSection rejects names over 127 characters, so longer names are cut to 127. Each
     * call needs a matching Trace.endSection on the same thread.
     */
    public static void beginTraceSection(String sectionName) {
        if (sectionName.length() > 127) {
            sectionName = sectionName.substring(0, 127);
        }
        Trace.beginSection(sectionName);
    }

    /**
     * Streams in 16 KB chunks into a created or truncated dst. Both streams are closed on every
     * path, output before input.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream input = new FileInputStream(src); OutputStream output = new FileOutputStream(dst)) {
            byte[] buffer = new byte[16384];
            int read;
            // End of stream is signalled by -1, which also fails the > 0 test.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            output.flush();
        }
    }

    /**
     * Treats the input as nanoseconds and picks µs, ms or s by size, rounding half away from zero.
     * For example, 2,500,000 gives (2500000 + 500000) / 1000000 = 3 in ms, and -1,500 gives (-1500
     * - 500) / 1000 = -2 in µs. %6s left-pads the result to at least six characters.
     */
    public static final java.lang.String formatDuration(long time) {
        return String.format("%6s", time <= -999500000L
                ? Strings.appendWithUnit(new StringBuilder(), (time - 500000000) / 1000000000, " s ")
                : time <= -999500L ? Strings.appendWithUnit(new StringBuilder(), (time - 500000) / 1000000, " ms")
                : time <= 0L ? Strings.appendWithUnit(new StringBuilder(), (time - 500) / 1000, " \u00b5s")
                : time < 999500L ? Strings.appendWithUnit(new StringBuilder(), (time + 500) / 1000, " \u00b5s")
                : time < 999500000L ? Strings.appendWithUnit(new StringBuilder(), (time + 500000) / 1000000, " ms")
                : Strings.appendWithUnit(new StringBuilder(), (time + 500000000) / 1000000000, " s "));
    }

    /**
     * Labels a tree URI from the text after /tree/. "primary:Music" becomes "Internal
     * Storage/Music", "VOL:Music" becomes "SD Card/Music" and "VOL:" becomes "SD Card (VOL)".
     * Other text is returned unchanged, and a null path or an exception gives the generic label.
     */
    public static String displayPathOf(Uri uri) {
        try {
            String path = uri.getPath();
            if (path != null) {
                int treeIndex = path.indexOf("/tree/");
                if (treeIndex >= 0) {
                    path = path.substring(treeIndex + 6);
                }
                String decoded = path;
                if (decoded.startsWith("primary:")) {
                    String relative = decoded.substring(8);
                    if (relative.isEmpty()) {
                        return "Internal Storage";
                    }
                    return "Internal Storage/" + relative;
                }
                if (decoded.contains(":")) {
                    // Limit 2 splits only at the first colon.
                    String[] parts = decoded.split(":", 2);
                    String volume = parts[0];
                    String relative = parts.length > 1 ? parts[1] : "";
                    if (relative.isEmpty()) {
                        return "SD Card (" + volume + ")";
                    }
                    decoded = "SD Card/" + relative;
                }
                return decoded;
            }
        } catch (Throwable ignore) {}
        return "Custom Storage Folder";
    }

    public static Uri getCustomStorageUri(Context context) {
        if (context == null) return null;
        try {
            String stored = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                    .getString("custom_storage_tree_uri", "");
            if (stored == null || stored.trim().isEmpty()) {
                AppConfigs configs = AppConfigsRepo.getConfig();
                if (configs != null) {
                    String configPath = configs.selectedDownloadDirectoryPath;
                    if (configPath != null && configPath.startsWith("content://")) {
                        stored = configs.selectedDownloadDirectoryPath;
                    }
                }
            }
            if (stored != null && !stored.trim().isEmpty()) {
                Uri uri = Uri.parse(stored);
                // Only use the folder while a persisted write permission for it is still held
                Iterator<UriPermission> iterator = context.getContentResolver().getPersistedUriPermissions().iterator();
                UriPermission permission;
                // Walks the persisted grants, returning null as soon as they run out without a
                // writable match for this URI.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    permission = iterator.next();
                } while (!permission.getUri().equals(uri) || !permission.isWritePermission());
                DocumentFile document = DocumentFile.fromTreeUri(context, uri);
                if (document.exists()) {
                    boolean canWrite = false;
                    // The caller's context performs the permission check and the provider queries
                    // for the document.
                    Context documentContext = context;
                    Uri documentUri = document.getUri();
                    if (documentContext.checkCallingOrSelfUriPermission(documentUri, 2) == 0) {
                        String mimeType = DocumentProviderQuery.queryForString(documentContext, documentUri, "mime_type");
                        int flags = (int) DocumentProviderQuery.queryForLong(documentContext, documentUri, "flags", 0);
                        // A non-empty MIME type is required, together with flag bit 4, or bit 2,
                        // or bit 8 when the type is the directory MIME type. The earlier
                        // permission check must also return 0, which means granted.
                        if (!TextUtils.isEmpty(mimeType) && ((flags & 4) != 0
                                || "vnd.android.document/directory".equals(mimeType) && (flags & 8) != 0
                                || !TextUtils.isEmpty(mimeType) && (flags & 2) != 0)) {
                            canWrite = true;
                        }
                    }
                    if (canWrite) {
                        return uri;
                    }
                }
            }
        } catch (Throwable ignore) {}
        return null;
    }

    /**
     * Null context or unset key gives the default name, and the read value is sanitized again.
     */
    public static String getDownloadSubfolder(Context context) {
        if (context == null) return "EvADownloader";
        return sanitizeFileName(context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                .getString("custom_download_subfolder", "EvADownloader"));
    }

    /**
     * Creates the folder under the app's internal files directory when it is missing. A failed
     * mkdirs goes unnoticed here.
     */
    public static File getPrivateVaultDir(Context context) {
        File dir = new File(context.getFilesDir(), "eva_private_vault");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getProxyUrl(Context context) {
        if (context == null) return "";
        return normalizeProxyUrl(context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                .getString("network_proxy_url", ""));
    }

    /**
     * Clamped to 0..50: 75 reads as 50 and -1 reads as 0.
     */
    public static int getSpeedLimitMbps(Context context) {
        if (context == null) return 0;
        int limit = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                .getInt("download_speed_limit_mbps", 0);
        return Math.max(0, Math.min(50, limit));
    }

    /**
     * The stored label is used only while getCustomStorageUri still returns a URI; otherwise the
     * text is "Download/" plus the subfolder name.
     */
    public static String getStorageDisplayPath(Context context) {
        if (context == null) return "Download/EvADownloader";
        Uri uri = getCustomStorageUri(context);
        if (uri != null) {
            String stored = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                    .getString("custom_storage_display_path", "");
            if (stored != null && !stored.trim().isEmpty()) {
                return stored.trim();
            }
            return displayPathOf(uri);
        }
        return "Download/" + getDownloadSubfolder(context);
    }

    /**
     * A config concurrency limit above 1 takes priority: 2 gives 4 and 15 gives 18. Otherwise the
     * stored count, 8 when unset, goes through the same mapping, so a saved 6 gives 8.
     */
    public static int getThreadCount(Context context) {
        try {
            AppConfigs configs = AppConfigsRepo.getConfig();
            if (configs != null) {
                int concurrency = configs.downloadConcurrencyLimit;
                if (concurrency > 1) {
                    return threadCountFor(concurrency);
                }
            }
        } catch (Throwable ignore) {}
        if (context != null) {
            return threadCountFor(context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                    .getInt("download_thread_count", 8));
        }
        return 8;
    }

    /**
     * Returns true whenever the state is unknown: null context, no ConnectivityManager, or an
     * exception. It is false only for no active network, or an active network lacking Wi-Fi
     * transport.
     */
    public static boolean isOnWifi(Context context) {
        if (context == null) return true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return true;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * A set hide flag in the config forces false. Otherwise the stored switch, true by default,
     * decides.
     */
    public static boolean isStartNotificationEnabled(Context context) {
        try {
            AppConfigs configs = AppConfigsRepo.getConfig();
            if (configs != null && configs.isDownloadNotificationHidden) {
                return false;
            }
        } catch (Throwable ignore) {}
        if (context != null) {
            return context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE)
                    .getBoolean("notif_on_start", true);
        }
        return true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
