/*
 * One class with three untyped slots serves several roles, and the constructor that ran decides
 * what each slot holds. The roles are a resumable update-file download with SHA-256 hashing over
 * OkHttp, reading styled attributes through the AndroidX compat helpers, and ad and batch-download
 * callbacks. For the download role, startApkDownload picks the offset, startDownload enqueues the
 * call and keeps it in tertiary, and writeDownload streams the body while watching that call for
 * cancellation. Methods cast slots without checking kind, so calling one on a holder built for
 * another role throws ClassCastException.
 */
package app.core2;

import ads.switchboard.StartAppManager;

import adflow.AdLayoutBinding;

import app.ads.callbacks.AdReverseActionRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.g0_2;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import app.download.PlaylistDialogs;

import app.download2.DownloadActions;



import app.downloads.DownloadsFragment;



import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


import logging.Logger2;


import app.ui.binding.ActivityScope;
import bindings.BottomTabsBinding;

import okhttp3.OkHttpClient;


import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.mainScreen.MainActivity;

import common.ExecutorHolder;
import logging.AppLogger;


/**
 * getRoot expects a LinearLayout in primary when the holder serves as a view binding. Other roles
 * leave a different type there.
 */
public final class MultiHolder implements androidx.viewbinding.ViewBinding, DownloadActions, AdDisplayListener {
    public static MultiHolder instance;
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Kinds 9 and 20 set up a pending-task deque and a single-thread pool. Kind 16 sets blank text
     * in two slots and an empty list. Kind 23 sets immutable empty lists. Any other kind gets a
     * logger and an OkHttpClient, which startDownload reads from secondary.
     */
    public MultiHolder(int i) {
        this.kind = i;
        switch (i) {
            case 9:
                this.secondary = new ArrayDeque();
                this.tertiary = null;
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // With one core thread, one maximum thread and an unbounded queue, queued tasks
                // run strictly one after another.
                this.primary = new ThreadPoolExecutor(1, 1, 1L, timeUnit, linkedBlockingQueue);
                return;
            case 16:
                this.primary = "";
                this.secondary = "";
                this.tertiary = new ArrayList();
                return;
            case 20:
                this.secondary = new ArrayDeque();
                this.tertiary = null;
                LinkedBlockingQueue linkedBlockingQueue2 = new LinkedBlockingQueue();
                TimeUnit timeUnit2 = TimeUnit.SECONDS;
                this.primary = new ThreadPoolExecutor(1, 1, 1L, timeUnit2, linkedBlockingQueue2);
                return;
            case 23:
                this.primary = Collections.EMPTY_LIST;
                this.secondary = Collections.EMPTY_LIST;
                return;
            default:
                this.primary = new AppLogger(MultiHolder.class);
                this.secondary = new OkHttpClient();
                return;
        }
    }

    /**
     * A key holds a bare Integer until its second value, then a LinkedList. For example, adding 1
     * and then 2 under "a" leaves [1, 2]. Readers must handle both shapes.
     */
    public void addToMultiMap(String str, Integer num) {
        HashMap hashMap = (HashMap) this.tertiary;
        Object obj = hashMap.get(str);
        if (obj == null) {
            hashMap.put(str, num);
        } else if (obj instanceof List) {
            ((List) obj).add(num);
        } else {
            LinkedList linkedList = new LinkedList();
            linkedList.add(obj);
            linkedList.add(num);
            hashMap.put(str, linkedList);
        }
    }

    /**
     * Sizes the remote file, closes the given response, then starts fresh, resumes, or hashes a
     * file that already matches the remote size. For example, a remote size of 5,000,000 bytes and
     * a local file of 3,000,000 bytes resumes with offset 3,000,000.
     */
    public static void startApkDownload(MultiHolder multiHolder, Response response, File file, AppUpdaterUtils.UpdateInfo updateInfo, g0_2 listener) throws MalformedURLException {
        String apkFileUrl = updateInfo.getApkFileUrl();
        URL url = new URL(apkFileUrl);
        HttpURLConnection httpURLConnection = null;
        long remoteLength;
        // A HEAD request gives the size of the remote file; -1 when it can't be read.
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.connect();
            // getContentLength gives -1 when the length is missing or above Integer.MAX_VALUE.
            // Either case leads to a full re-download.
            remoteLength = httpURLConnection.getContentLength();
            httpURLConnection.disconnect();
        } catch (IOException unused) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            remoteLength = -1;
        } catch (Throwable throwable) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw throwable;
        }
        Logger2.log(remoteLength);
        // The passed response is closed on every path that reaches this point.
        response.close();
        if (remoteLength <= 0) {
            if (file.exists()) {
                file.delete();
            }
            multiHolder.startDownload(apkFileUrl, file, listener, 0L);
        } else if (file.exists()) {
            long length = file.length();
            Logger2.log(length);
            // Matching sizes count as complete. The file is hashed locally and no request is made.
            if (length == remoteLength) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            messageDigest.update(buffer, 0, read);
                        }
                    }
                    long length2 = file.length();
                    long length3 = file.length();
                    // Full progress is posted before the hash, using the file length as both
                    // downloaded and total bytes.
                    ExecutorHolder.runOnUiThread(new StateUpdateTask(listener, (short) 100, length2, length3));
                    String hexString = toHexString(messageDigest.digest());
                    AppUpdaterUtils.UpdateInfo info = (AppUpdaterUtils.UpdateInfo) listener.b;
                    ExecutorHolder.runOnUiThread(new androidx.fragment.app.f_2(listener, info, hexString, file, 3));
                } catch (Exception e) {
                    e.getMessage();
                    listener.u("Failed to verify existing file.");
                }
            } else if (length < remoteLength) {
                multiHolder.startDownload(updateInfo.getApkFileUrl(), file, listener, length);
            } else {
                file.delete();
                multiHolder.startDownload(updateInfo.getApkFileUrl(), file, listener, 0L);
            }
        } else {
            multiHolder.startDownload(apkFileUrl, file, listener, 0L);
        }
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits. For example, -1
     * becomes "ff" and 10 becomes "0a", so a SHA-256 digest gives 64 characters.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            String hexString = Integer.toHexString(value & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns a kind 12 holder with the context in primary and the TypedArray in secondary.
     * recycle must follow once reading is done.
     */
    public static MultiHolder obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new MultiHolder(context, 12, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * After this call, none of the attribute getters may be used on this holder.
     */
    public void recycle() {
        ((TypedArray) this.secondary).recycle();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    /**
     * The one-element array in secondary lets only the first of adHidden and adNotDisplayed
     * continue the flow. This path also starts loading the next ad before that check.
     */
    @Override
    public void adHidden(Ad ad) {
        StartAppManager.rewardedReady = false;
        StartAppManager.rewardedAd = null;
        StartAppManager.loadRewardedAd((FullscreenPartnerAdActivity) this.primary);
        if (((boolean[]) this.secondary)[0]) {
            return;
        }
        ((boolean[]) this.secondary)[0] = true;
        AdLayoutBinding adLayoutBinding = (AdLayoutBinding) this.tertiary;
        ((FullscreenPartnerAdActivity) adLayoutBinding.host).mainHandler.post(new AdReverseActionRunnable(adLayoutBinding, 1));
    }

    /**
     * No replacement ad is loaded here, and proceed runs on the calling thread rather than being
     * posted.
     */
    @Override
    public void adNotDisplayed(Ad ad) {
        StartAppManager.rewardedReady = false;
        StartAppManager.rewardedAd = null;
        if (((boolean[]) this.secondary)[0]) {
            return;
        }
        ((boolean[]) this.secondary)[0] = true;
        ((AdLayoutBinding) this.tertiary).proceed();
    }

    /**
     * Expects the activity, the item list and a label string in the three slots. A MainActivity
     * switches to the downloads tab before the list is handed to the shared executor, away from
     * the UI thread.
     */
    @Override
    public void startDownload() {
        Activity activity = (Activity) this.primary;
        ArrayList arrayList = (ArrayList) this.secondary;
        Toast.makeText(activity, "⚡ Enqueuing " + arrayList.size() + " downloads (" + ((String) this.tertiary) + ")...", Toast.LENGTH_SHORT).show();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            BottomTabsBinding downloadConfig = ((ActivityScope) mainActivity.binding).bottomTabs;
            mainActivity.updateTabSelection(new DownloadsFragment(), downloadConfig.imgPlayTab, downloadConfig.tvPlayTab);
        }
        PlaylistDialogs.executor.execute(new androidx.fragment.app.m_2(arrayList, activity, (String) this.tertiary, 19));
    }

    @Override
    public void onCancel() {
        Toast.makeText((Activity) this.primary, "Batch download cancelled.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.primary;
    }

    /**
     * A resource reference resolves through ContextCompat. An inline color or a null lookup falls
     * back to the TypedArray's own value.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList((Context) this.primary, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * A non-zero resource id returns the AppCompatResources result as is, with no fallback when it
     * is null.
     */
    public Drawable getDrawable(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) this.primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * The TypedValue is created once and reused through tertiary. A zero id or a restricted
     * context returns null.
     */
    public Typeface getFont(int index, int style, ResourcesCompat.FontCallback fontCallback) {
        int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
        if (resourceId != 0) {
            if (this.tertiary == null) {
                this.tertiary = new TypedValue();
            }
            Context context = (Context) this.primary;
            TypedValue typedValue = (TypedValue) this.tertiary;
            if (!context.isRestricted()) {
                return ResourcesCompat.getFont(context, resourceId, typedValue, style, fontCallback);
            }
        }
        return null;
    }

    /**
     * The prefix test is case-sensitive and also accepts "https".
     */
    public boolean isHttpUrl() {
        return ((String) this.primary).startsWith("http");
    }

    /**
     * For kind 11, toString follows the chain of holders through primary and prints each link's
     * Class from secondary. The self-ref count is the size of the tertiary list, or 0 when it is
     * null.
     */
    @Override
    public String toString() {
        MultiHolder holder = this;
        switch (this.kind) {
            case 11: {
                StringBuilder builder = new StringBuilder("[ClassStack (self-refs: ");
                ArrayList selfRefs = (ArrayList) this.tertiary;
                builder.append(selfRefs == null ? "0" : String.valueOf(selfRefs.size()));
                builder.append(')');
                for (; holder != null; holder = (MultiHolder) holder.primary) {
                    builder.append(' ');
                    builder.append(((Class) holder.secondary).getName());
                }
                return builder.append(']').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * A positive offset requests "bytes=offset-", for example "bytes=1024-". The call is saved in
     * tertiary before enqueueing, so writeDownload can check isCanceled on it.
     */
    public void startDownload(String url, File file, g0_2 listener, long offset) {
        boolean resume = offset > 0;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (resume) {
            requestBuilder.addHeader("Range", "bytes=" + offset + "-");
        }
        OkHttpClient okHttpClient = (OkHttpClient) this.secondary;
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        this.tertiary = call;
        call.enqueue(new DownloadCallback(this, listener, resume, offset, file));
    }

    /**
     * The total is the remaining body length plus bytes already on disk, or -1 when the body
     * length is unknown. For example, 3,000,000 on disk with a 2,000,000-byte body gives
     * 5,000,000, and 3,008,192 bytes downloaded reports 60 percent.
     */
    public void writeDownload(ResponseBody responseBody, File file, g0_2 listener, long downloaded, boolean append) throws IOException, NoSuchAlgorithmException {
        long bodyLength = responseBody.contentLength();
        long contentLength = bodyLength < 0 ? -1 : bodyLength + downloaded;
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // When resuming, the bytes already on disk go into the checksum first.
        if (append && file.exists()) {
            try (InputStream fileInputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
            }
        }
        InputStream byteStream = responseBody.byteStream();
        boolean cancelled = false;
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = byteStream.read(buffer);
                    if (read == -1) {
                        fileOutputStream.flush();
                        break;
                    }
                    // A cancelled call stops before the freshly read chunk is written. The partial
                    // file remains and can be resumed later.
                    Call call = (Call) this.tertiary;
                    if (call != null && call.isCanceled()) {
                        cancelled = true;
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    messageDigest.update(buffer, 0, read);
                    downloaded += read;
                    // With an unknown total, no progress is posted. The multiplication happens in
                    // long.
                    if (contentLength > 0) {
                        short percent = (short) ((100 * downloaded) / contentLength);
                        ExecutorHolder.runOnUiThread(new StateUpdateTask(listener, percent, downloaded, contentLength));
                    }
                }
            }
        } catch (Throwable throwable) {
            // The input stream is closed before rethrowing, and any close error is attached as
            // suppressed.
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
            }
            throw throwable;
        }
        byteStream.close();
        // A cancelled transfer posts no hash, so the listener gets no completion.
        if (cancelled) {
            return;
        }
        String hexString = toHexString(messageDigest.digest());
        AppUpdaterUtils.UpdateInfo info = (AppUpdaterUtils.UpdateInfo) listener.b;
        ExecutorHolder.runOnUiThread(new androidx.fragment.app.f_2(listener, info, hexString, file, 3));
    }

    /**
     * Leaves tertiary null. obtainStyledAttributes uses this form with kind 12.
     */
    public MultiHolder(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    public MultiHolder(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Sets only kind. The slots stay null and the flag is not read.
     */
    public MultiHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * The empty list in tertiary is where container entries would be pushed. The given collection
     * stays in secondary.
     */
    public MultiHolder(Class cls, Collection collection) {
        this.kind = 28;
        this.tertiary = new ArrayList();
        this.primary = cls;
        this.secondary = collection;
    }

    /**
     * As with the collection form, the map stays in secondary and tertiary starts as an empty
     * list.
     */
    public MultiHolder(Class cls, Map map) {
        this.kind = 29;
        this.tertiary = new ArrayList();
        this.primary = cls;
        this.secondary = map;
    }
}
