/*
 * Several unrelated roles share one class with three untyped slots, and each constructor fills the
 * slots for one role. The roles are downloading an update file with resume and SHA-256 hashing,
 * reading styled attributes, running queued tasks one at a time, building work requests, reading
 * and writing work database rows, matching emoji sequences against a trie, dispatching lifecycle
 * events, and handling ad and batch-download callbacks. Methods cast the slots to the types their
 * role expects without checking kind. A method called on an instance built for another role
 * therefore throws ClassCastException. Within the download role, startApkDownload decides the
 * offset, startDownload enqueues the HTTP call and stores it, and writeDownload polls that stored
 * call for cancellation while it streams.
 */
package app.core2;

import ads.switchboard.StartAppManager;

import adflow.AdLayoutBinding;

import app.ads.callbacks.AdReverseActionRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.a0;
import androidx.lifecycle.y0;
import androidx.recyclerview.widget.g0_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.work.OverwritingInputMerger;
import androidx.work.impl.WorkDatabase_Impl;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import app.download.PlaylistDialogs;

import app.download2.DownloadActions;

import model.key.o;

import app.view.coroutine.i0_2;

import app.downloads.DownloadsFragment;

import g.m0_2;

import j8.c0_2;
import j8.d0_2;
import j8.e0_2;
import j8.w_2;
import j8.y_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import l.r0_2;

import logging.Logger2;

import app.ads.t2_2;

import app.ui.binding.ActivityScope;
import app.ui.binding.DownloadConfig;

import okhttp3.OkHttpClient;

import r0.s_2;
import r0.t_2;

import t7.b0_2;
import t7.k0_2;
import t7.o0;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.appUpdater.AppUpdaterUtils$UpdateInfo;
import userInterface.mainScreen.MainActivity;

import util.AppExecutors;
import util.AppLogger;

import z2.z_2;

/**
 * primary, secondary and tertiary carry different types depending on which constructor ran. kind
 * records that choice, and only the int constructor's switch, executeNext and toString read it.
 */
public final class MultiHolder implements s1.a_2, e2.h, h2.a_2, DownloadActions, AdDisplayListener, d0_2 {
    public static MultiHolder instance;
    /**
     * Every constructor sets kind exactly once. Because it is final, an instance never changes
     * role after construction.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Kinds 9 and 20 build the same serial runner: a deque of pending tasks in secondary, no
     * current task in tertiary, and a single-thread pool in primary. Kind 16 starts with blank
     * text in primary and secondary and an empty list in tertiary. Every other value gets a logger
     * and a new OkHttpClient, which startDownload later reads from secondary.
     */
    public MultiHolder(int i) {
        this.kind = i;
        switch (i) {
            case 9:
                this.secondary = new ArrayDeque();
                this.tertiary = null;
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // With one core thread, one maximum thread and an unbounded queue, at most one
                // task runs at a time. The one-second keep-alive does not retire the core thread,
                // because core timeout is not enabled here.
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
                // These lists are immutable, so code using a kind 23 holder must assign new lists
                // rather than add to these.
                this.primary = Collections.EMPTY_LIST;
                this.secondary = Collections.EMPTY_LIST;
                return;
            default:
                // tertiary stays null until startDownload stores the call, and writeDownload
                // treats null as not cancelled.
                this.primary = new AppLogger(MultiHolder.class);
                this.secondary = new OkHttpClient();
                return;
        }
    }

    /**
     * Kind 22 prepares a work request. It holds a random id, a spec record keyed by that id's
     * string and the class name, and a tag set seeded with the class name. The spec's merger field
     * is set to the overwriting input merger class. createRequest consumes all three slots.
     */
    public MultiHolder(Class cls) {
        this.kind = 22;
        HashSet hashSet = new HashSet();
        this.tertiary = hashSet;
        this.primary = UUID.randomUUID();
        this.secondary = new o(((UUID) this.primary).toString(), cls.getName());
        hashSet.add(cls.getName());
        ((o) this.secondary).d = OverwritingInputMerger.class.getName();
    }

    /**
     * Stores one Integer directly per key and switches to a LinkedList only when a second value
     * arrives. For example, adding "a"→1 stores 1, adding "a"→2 replaces it with [1, 2], and
     * adding "a"→3 appends to give [1, 2, 3]. Readers of the map must therefore handle both a bare
     * Integer and a List. tertiary must already be a HashMap, as in the kind 27 constructor.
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
     * Chooses between a fresh download, a resumed one and reusing a complete file. The sequence
     * is: read the remote size, close the passed response, then compare against the local file.
     * For example, a remote size of 5,000,000 bytes and a local file of 3,000,000 bytes leads to
     * startDownload with offset 3,000,000.
     */
    public static void startApkDownload(MultiHolder multiHolder, k0_2 response, File file, AppUpdaterUtils$UpdateInfo updateInfo, g0_2 listener) throws MalformedURLException {
        String apkFileUrl = updateInfo.getApkFileUrl();
        // A malformed URL throws here, before any connection is opened or the response is closed.
        URL url = new URL(apkFileUrl);
        HttpURLConnection httpURLConnection = null;
        long remoteLength;
        // A HEAD request gives the size of the remote file; -1 when it can't be read.
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.connect();
            // getContentLength returns an int and gives -1 when the length is absent or exceeds
            // Integer.MAX_VALUE. Such files take the full re-download path below.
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
        // The response passed in is closed on every path that gets this far, before any new
        // request starts.
        response.close();
        // With no usable remote size, the local file cannot be judged, so it is discarded and the
        // download starts from zero.
        if (remoteLength <= 0) {
            if (file.exists()) {
                file.delete();
            }
            multiHolder.startDownload(apkFileUrl, file, listener, 0L);
        } else if (file.exists()) {
            long length = file.length();
            Logger2.log(length);
            // Equal sizes are taken as a finished download. The file is only hashed locally, with
            // no network request.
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
                    // Progress 100 is posted, with the file length as both downloaded and total
                    // bytes, before the hash result is posted.
                    AppExecutors.runOnUiThread(new StateUpdateTask(listener, (short) 100, length2, length3));
                    String hexString = toHexString(messageDigest.digest());
                    AppUpdaterUtils$UpdateInfo info = (AppUpdaterUtils$UpdateInfo) listener.b;
                    AppExecutors.runOnUiThread(new androidx.fragment.app.f_2(listener, info, hexString, file, 3));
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
     * Produces lowercase hex, two characters per byte. The & 255 turns a signed byte into 0..255,
     * so byte -1 becomes "ff" rather than a sign-extended value. A single-digit result gets a
     * leading zero, so byte 10 gives "0a". A 32-byte SHA-256 digest yields 64 characters.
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
     * Removes a whole t_2 span in one step when an unmodified delete key acts on a collapsed
     * cursor that touches or lies inside the span. It returns true so the caller can consume the
     * key event. For example, with a span over 4..6 and the cursor at 6, a backward delete removes
     * 4..6. Forward delete matches a cursor at the span start, and any cursor strictly inside
     * matches in both directions.
     */
    public static boolean deleteEmojiSpan(Editable editable, KeyEvent event, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // -1 means no selection. A ranged selection is left to default deletion.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                t_2[] spans = editable.getSpans(selectionStart, selectionEnd, t_2.class);
                if (spans != null && spans.length > 0) {
                    for (t_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a kind 12 holder with the context in primary and the TypedArray in secondary, with no
     * default style resource. The caller must call recycle once the getters below are done.
     */
    public static MultiHolder obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new MultiHolder(context, 12, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * Returns the TypedArray for reuse. None of the attribute getters may be called on this holder
     * afterwards.
     */
    public void recycle() {
        ((TypedArray) this.secondary).recycle();
    }

    /**
     * A non-null secondary marks the listener as already installed, so repeated calls register it
     * once. The observer reports only later focus changes, so a view that already has focus is
     * handled immediately.
     */
    public void registerWindowFocusListener(View view) {
        if (this.secondary == null) {
            this.secondary = new w4.d_2();
            view.getViewTreeObserver().addOnWindowFocusChangeListener((w4.d_2) this.secondary);
            if (view.hasWindowFocus()) {
                a5.l_2.b();
                a5.h focusState = a5.e_2.d;
                focusState.a(focusState.b());
            }
        }
    }

    /**
     * Returns the object the kind 25 constructor built from the holder's first part. d returns the
     * one built from the second part.
     */
    @Override
    public e0_2 a() {
        return (y_2) this.secondary;
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    /**
     * Clears the shared rewarded-ad state and starts loading the next ad from the activity in
     * primary. The one-element array in secondary is a once-only flag, shared by this method and
     * adNotDisplayed. Whichever of the two fires first proceeds, and the later one returns early.
     * Here the continuation is posted to the activity's main handler.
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
     * Unlike adHidden, this path loads no replacement ad and calls proceed directly on the calling
     * thread.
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
     * Expects the activity in primary, the list of items in secondary and a label string in
     * tertiary. The toast duration 0 is the short length. A MainActivity switches to the downloads
     * screen before the items are handed to the shared executor, so enqueuing runs off the UI
     * thread.
     */
    @Override
    public void onConfirm() {
        Activity activity = (Activity) this.primary;
        ArrayList arrayList = (ArrayList) this.secondary;
        Toast.makeText(activity, "⚡ Enqueuing " + arrayList.size() + " downloads (" + ((String) this.tertiary) + ")...", 0).show();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            DownloadConfig downloadConfig = ((ActivityScope) mainActivity.binding).config;
            mainActivity.openFragment(new DownloadsFragment(), downloadConfig.navButton, downloadConfig.navLabel);
        }
        PlaylistDialogs.executor.execute(new androidx.fragment.app.m_2(arrayList, activity, (String) this.tertiary, 19));
    }

    @Override
    public void onCancel() {
        Toast.makeText((Activity) this.primary, "Batch download cancelled.", 0).show();
    }

    @Override
    public c0_2 d() {
        return (w_2) this.tertiary;
    }

    /**
     * Takes the next pending task into tertiary and runs it on the single-thread pool. A null
     * tertiary after the call means the deque was empty. Kind 9 casts to a different task type
     * than the other kinds, so the deque must hold the type matching the holder's kind.
     */
    public void executeNext() {
        switch (this.kind) {
            case 9:
                i5.a_2 task = (i5.a_2) ((ArrayDeque) this.secondary).poll();
                this.tertiary = task;
                if (task != null) {
                    task.executeOnExecutor((ThreadPoolExecutor) this.primary);
                    return;
                }
                return;
            default:
                t5.a_2 task2 = (t5.a_2) ((ArrayDeque) this.secondary).poll();
                this.tertiary = task2;
                if (task2 != null) {
                    task2.executeOnExecutor((ThreadPoolExecutor) this.primary);
                    return;
                }
                return;
        }
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.primary;
    }

    /**
     * tertiary acts as a stack of open containers. While it is empty, items go into the top-level
     * collection in secondary. Otherwise they go into field c of the element that i2.a_2.e selects
     * from that stack.
     */
    public void addItem(Object obj) {
        ArrayList arrayList = (ArrayList) this.tertiary;
        if (arrayList.isEmpty()) {
            ((Collection) this.secondary).add(obj);
        } else {
            ((z2.f_2) i2.a_2.e(1, arrayList)).c.add(obj);
        }
    }

    /**
     * Builds a request from the current id, spec and tag set. If the spec is flagged expedited and
     * any of the other checked constraint fields is set, it raises an error and returns null. On
     * success the builder is reseeded with a new random id and a fresh spec copy, so a later call
     * yields a distinct request. The returned request keeps the old spec object. The tag set is
     * not replaced, so this builder and every request it has returned share one set.
     */
    public v1.p_2 createRequest() {
        UUID id = (UUID) this.primary;
        o workSpec = (o) this.secondary;
        HashSet hashSet = (HashSet) this.tertiary;
        v1.p_2 workRequest = new v1.p_2();
        workRequest.a = id;
        workRequest.b = workSpec;
        workRequest.c = hashSet;
        v1.c_2 constraints = workSpec.j;
        boolean z = constraints.h.a.size() > 0 || constraints.d || constraints.b || constraints.c;
        if (((o) this.secondary).q && z) {
            io.objectbox.query.c_2.o("Expedited jobs only support network and storage constraints");
            return null;
        }
        this.primary = UUID.randomUUID();
        o workSpec2 = (o) this.secondary;
        // These defaults are set first and then mostly overwritten by the copied fields below.
        o workSpec3 = new o();
        workSpec3.b = 1;
        v1.f_2 callback = v1.f_2.c;
        workSpec3.e = callback;
        workSpec3.f = callback;
        workSpec3.j = v1.c_2.i;
        workSpec3.l = 1;
        workSpec3.m = 30000L;
        workSpec3.p = -1L;
        workSpec3.r = 1;
        workSpec3.a = workSpec2.a;
        workSpec3.c = workSpec2.c;
        workSpec3.b = workSpec2.b;
        workSpec3.d = workSpec2.d;
        v1.f_2 callback2 = workSpec2.e;
        // Both callback fields get new objects built from the old ones, rather than the same
        // references.
        workSpec3.e = new v1.f_2(callback2);
        v1.f_2 callback3 = workSpec2.f;
        workSpec3.f = new v1.f_2(callback3);
        workSpec3.g = workSpec2.g;
        workSpec3.h = workSpec2.h;
        workSpec3.i = workSpec2.i;
        v1.c_2 constraints2 = workSpec2.j;
        // The constraint copy takes b, c, a, d, e and h from the old spec. f and g stay at -1, and
        // h is the same object as before, not a copy.
        v1.c_2 constraints3 = new v1.c_2(0);
        constraints3.a = 1;
        constraints3.f = -1L;
        constraints3.g = -1L;
        constraints3.h = new v1.e_2();
        constraints3.b = constraints2.b;
        constraints3.c = constraints2.c;
        constraints3.a = constraints2.a;
        constraints3.d = constraints2.d;
        constraints3.e = constraints2.e;
        constraints3.h = constraints2.h;
        workSpec3.j = constraints3;
        workSpec3.k = workSpec2.k;
        workSpec3.l = workSpec2.l;
        workSpec3.m = workSpec2.m;
        workSpec3.n = workSpec2.n;
        workSpec3.o_2 = workSpec2.o_2;
        workSpec3.p = workSpec2.p;
        workSpec3.q = workSpec2.q;
        workSpec3.r = workSpec2.r;
        this.secondary = workSpec3;
        // The copy gets the new id string, so the next request's spec id matches the id it
        // carries.
        workSpec3.a = ((UUID) this.primary).toString();
        return workRequest;
    }

    /**
     * A null id binds SQL NULL rather than a string. The shared statement is acquired once, run
     * inside a transaction, and released in finally even when execution throws.
     */
    public void deleteWorkSpec(String str) {
        RoomDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = (e2.i_2) this.tertiary;
        j1.f_2 statement = sharedStatement.a();
        if (str == null) {
            ((k1.f_2) statement).e(1);
        } else {
            ((k1.f_2) statement).k(1, str);
        }
        workDatabase.beginTransaction();
        try {
            ((k1.g_2) statement).l();
            workDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction runs before the statement is released. When setTransactionSuccessful
            // was not reached, ending the transaction rolls the work back.
            workDatabase.endTransaction();
            sharedStatement.c(statement);
        }
    }

    /**
     * Forwards to the wrapper that the ExecutorService constructor places in primary, so only kind
     * 8 holders support this call.
     */
    public void execute2(Runnable runnable) {
        ((f2.i_2) this.primary).execute(runnable);
    }

    /**
     * A resource reference is resolved through the context first. An inline color literal has no
     * resource id (0), and in that case, or when the lookup returns null, the TypedArray's own
     * value is used.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = w.a_2.getColorStateList((Context) this.primary, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Unlike getColorStateList, a non-zero resource id returns the lookup result directly. A null
     * result does not fall back to the TypedArray.
     */
    public Drawable getDrawable(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return g5.a_2.k((Context) this.primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null instead of falling back when the attribute is absent or not a resource
     * reference. The lookup holds the shared manager's lock for its duration.
     */
    public Drawable getDrawableIfKnown(int index) {
        if (((TypedArray) this.secondary).hasValue(index)) {
            int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
            if (resourceId != 0) {
                l.t_2 drawableManager = l.t_2.a();
                Context context = (Context) this.primary;
                Drawable drawable;
                synchronized (drawableManager) {
                    drawable = drawableManager.a.e(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * The TypedValue is created on first use and reused across calls through tertiary. A zero
     * resource id or a restricted context yields null.
     */
    public Typeface getFont(int index, int style, r0_2 fontCallback) {
        int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
        if (resourceId != 0) {
            if (this.tertiary == null) {
                this.tertiary = new TypedValue();
            }
            Context context = (Context) this.primary;
            TypedValue typedValue = (TypedValue) this.tertiary;
            if (!context.isRestricted()) {
                return x.j_2.b(context, resourceId, typedValue, style, fontCallback, true, false);
            }
        }
        return null;
    }

    /**
     * A null id binds SQL NULL. Only the first row is read, and null is returned when there is
     * none. Column positions are looked up by name, and the cursor and query are released in
     * finally even when reading throws.
     */
    public e2.g_2 getSystemIdInfo(String workSpecId) {
        RoomDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        RoomSQLiteQuery query = RoomSQLiteQuery.a(1,
                "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        if (workSpecId == null) {
            query.k(1);
        } else {
            query.l(1, workSpecId);
        }
        workDatabase.assertNotSuspendingTransaction();
        e2.g_2 systemIdInfo = null;
        Cursor cursor = workDatabase.query(query, null);
        try {
            int workSpecIdColumn = v2.n_2.h(cursor, "work_spec_id");
            int systemIdColumn = v2.n_2.h(cursor, "system_id");
            if (cursor.moveToFirst()) {
                String string = cursor.getString(workSpecIdColumn);
                int systemId = cursor.getInt(systemIdColumn);
                systemIdInfo = new e2.g_2(string, systemId);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return systemIdInfo;
    }

    public boolean hasGlyph(CharSequence sequence, int start, int end, s_2 metadata) {
        // The two low bits cache whether the glyph exists: 1 = missing, 2 = present.
        if ((metadata.c & 3) == 0) {
            r0.b_2 glyphChecker = (r0.b_2) this.tertiary;
            i0_2 item = metadata.b();
            int offset = item.a(8);
            if (offset != 0) {
                ((ByteBuffer) item.d).getShort(offset + item.a);
            }
            // A per-thread builder avoids allocating on each check. setLength(0) clears text left
            // by the previous call on the same thread.
            ThreadLocal builderHolder = r0.b_2.b;
            if (builderHolder.get() == null) {
                builderHolder.set(new StringBuilder());
            }
            StringBuilder builder = (StringBuilder) builderHolder.get();
            builder.setLength(0);
            // start is a local copy of the argument, so advancing it here does not affect the
            // caller's range.
            for (; start < end; start++) {
                builder.append(sequence.charAt(start));
            }
            Paint paint = glyphChecker.a;
            String text = builder.toString();
            boolean hasGlyph = paint.hasGlyph(text);
            // Bit 4 is kept while the two low bits are rewritten. For example, c = 4 with the
            // glyph present becomes 6, and later calls return true from (6 & 3) == 2 without
            // asking the paint again.
            int flags = metadata.c & 4;
            metadata.c = hasGlyph ? flags | 2 : flags | 1;
        }
        return (metadata.c & 3) == 2;
    }

    public boolean isHttpUrl() {
        return ((String) this.primary).startsWith("http");
    }

    /**
     * For kind 11, the holder forms a chain through primary, and each link holds a Class in
     * secondary. The self-ref count is the size of the list in tertiary, or 0 when it is null. For
     * example, a holder for B whose primary holds a holder for A with null primary prints
     * "[ClassStack (self-refs: 0) B A]".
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
     * The adapter in secondary comes from the kind 5 constructor. The insert commits only when it
     * returns without throwing.
     */
    public void insertSystemIdInfo(e2.g_2 systemIdInfo) {
        RoomDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.assertNotSuspendingTransaction();
        workDatabase.beginTransaction();
        try {
            ((e2.c_2) this.secondary).e(systemIdInfo);
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }

    /**
     * Runs the previously stored runnable directly, whether or not the handler has already run it.
     * It then stores and posts the new one at the front of the main-thread queue, ahead of other
     * pending messages.
     */
    public void postDispatchRunnable(androidx.lifecycle.p_2 event) {
        y0 lastRunnable = (y0) this.tertiary;
        if (lastRunnable != null) {
            lastRunnable.run();
        }
        y0 dispatchRunnable = new y0((a0) this.primary, event);
        this.tertiary = dispatchRunnable;
        ((Handler) this.secondary).postAtFrontOfQueue(dispatchRunnable);
    }

    // Walks the text through the emoji trie and hands each match to the callback.
    public Object processEmojis(CharSequence sequence, int start, int end, int maxEmojiCount, boolean processAll, r0.l_2 callback) {
        // The matcher walks a trie whose root comes from the holder in secondary. State field a ==
        // 2 marks an open match, c is the current node, f counts code points matched since the
        // match opened, and d keeps the node to report. start must be a valid index even when it
        // equals end, because the first code point is read before the range check.
        r0.m_2 state = new r0.m_2((r0.p_2) ((c2.h) this.secondary).d);
        int codePoint = Character.codePointAt(sequence, start);
        int emojiCount = 0;
        boolean keepGoing = true;
        scan:
        while (true) {
            int emojiStart = start;
            // The loop stops at the end of the range, after maxEmojiCount reported matches, or
            // once the callback returns false.
            while (start < end && emojiCount < maxEmojiCount && keepGoing) {
                SparseArray children = state.c.a;
                r0.p_2 next;
                if (children == null) {
                    next = null;
                } else {
                    next = (r0.p_2) children.get(codePoint);
                }
                int action;
                // Action 1 means no match, so scanning restarts one code point after emojiStart.
                // Action 2 consumes the code point and stays inside the match. Action 3 ends a
                // match just before the current code point, which is left unconsumed. For example,
                // with a trie holding X Y and text X Z: Z has no child under X, and X has no
                // value, so the match resets and scanning resumes at Z.
                if (state.a != 2) {
                    if (next == null) {
                        state.a();
                        action = 1;
                    } else {
                        state.a = 2;
                        state.c = next;
                        state.f = 1;
                        action = 2;
                    }
                } else if (next != null) {
                    state.c = next;
                    state.f++;
                    action = 2;
                } else if (codePoint == 65038) {
                    state.a();
                    action = 1;
                } else if (codePoint != 65039) {
                    r0.p_2 current = state.c;
                    if (current.b != null) {
                        // A match of a single code point is reported only when state.b() holds.
                        // Longer matches with a value on the node are always reported.
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a();
                                action = 1;
                            } else {
                                state.d = state.c;
                                state.a();
                                action = 3;
                            }
                        } else {
                            state.d = current;
                            state.a();
                            action = 3;
                        }
                    } else {
                        state.a();
                        action = 1;
                    }
                } else {
                    action = 2;
                }
                state.e = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // Without processAll, a match whose text the paint already has a glyph for
                        // is skipped. It is not counted and the callback is not called. Either
                        // way, continue scan restarts at start, so the ending code point is
                        // examined afresh.
                        if (!processAll && hasGlyph(sequence, emojiStart, start, state.d.b)) {
                            continue scan;
                        }
                        keepGoing = callback.c(sequence, emojiStart, start, state.d.b);
                        emojiCount++;
                        continue scan;
                    }
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(sequence, start);
                    }
                    continue;
                }
                // A failed partial match backs up to one code point past where it began. Code
                // points inside the abandoned prefix can therefore still start a new match.
                start = Character.charCount(Character.codePointAt(sequence, emojiStart)) + emojiStart;
                if (start < end) {
                    codePoint = Character.codePointAt(sequence, start);
                }
                continue scan;
            }
            // A match still open at the end of the range is reported under the same rules as
            // action 3. Here the callback's return value is not used.
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && emojiCount < maxEmojiCount && keepGoing
                    && (processAll || !hasGlyph(sequence, emojiStart, start, state.c.b))) {
                callback.c(sequence, emojiStart, start, state.c.b);
            }
            return callback.b();
        }
    }

    /**
     * A positive offset adds a Range header; for example, 1024 gives "bytes=1024-". Zero or a
     * negative offset requests the whole file. The call is stored in tertiary before being
     * enqueued, so writeDownload can see a cancellation.
     */
    public void startDownload(String url, File file, g0_2 listener, long offset) {
        boolean resume = offset > 0;
        b0_2 requestBuilder = new b0_2();
        requestBuilder.e(url);
        if (resume) {
            requestBuilder.a("Range", "bytes=" + offset + "-");
        }
        OkHttpClient okHttpClient = (OkHttpClient) this.secondary;
        t7.c0_2 request = new t7.c0_2(requestBuilder);
        x7.o call = new x7.o(okHttpClient, request);
        this.tertiary = call;
        call.d(new DownloadCallback(this, listener, resume, offset, file));
    }

    /**
     * The total is the body length plus bytes already on disk, or -1 when the body length is
     * unknown. For example, resuming with 3,000,000 bytes on disk and a 2,000,000-byte body gives
     * 5,000,000. After one 8192-byte chunk, the progress is 100 × 3,008,192 / 5,000,000 = 60.
     */
    public void writeDownload(o0 responseBody, File file, g0_2 listener, long downloaded, boolean append) throws IOException, NoSuchAlgorithmException {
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
                    x7.o call = (x7.o) this.tertiary;
                    // Cancellation is checked after each read and before writing, so the chunk
                    // just read is dropped. The partial file stays on disk, and startApkDownload
                    // later resumes it as a shorter file.
                    if (call != null && call.q) {
                        cancelled = true;
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    messageDigest.update(buffer, 0, read);
                    downloaded += read;
                    // With an unknown total, no progress updates are posted. The multiplication is
                    // done in long, so large files cannot overflow it.
                    if (contentLength > 0) {
                        short percent = (short) ((100 * downloaded) / contentLength);
                        AppExecutors.runOnUiThread(new StateUpdateTask(listener, percent, downloaded, contentLength));
                    }
                }
            }
        } catch (Throwable throwable) {
            // On failure, the input stream is closed here and any close error is attached as
            // suppressed. The output stream was already closed by its try block, and the exception
            // then reaches the caller.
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
        // A cancelled transfer returns without posting a hash, so the listener receives no
        // completion.
        if (cancelled) {
            return;
        }
        String hexString = toHexString(messageDigest.digest());
        AppUpdaterUtils$UpdateInfo info = (AppUpdaterUtils$UpdateInfo) listener.b;
        AppExecutors.runOnUiThread(new androidx.fragment.app.f_2(listener, info, hexString, file, 3));
    }

    /**
     * Mirrors addItem for maps. Entries go into the map in secondary while the stack in tertiary
     * is empty, and otherwise into field c of the selected entry.
     */
    public void putItem(Object obj, Object obj2) {
        ArrayList arrayList = (ArrayList) this.tertiary;
        if (arrayList.isEmpty()) {
            ((Map) this.secondary).put(obj, obj2);
        } else {
            ((z_2) i2.a_2.e(1, arrayList)).c.put(obj, obj2);
        }
    }

    /**
     * A two-slot form with tertiary left null. obtainStyledAttributes uses it with kind 12.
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
     * The insert adapter and the shared delete statement are built on the same database that
     * primary holds, which deleteWorkSpec and insertSystemIdInfo rely on.
     */
    public MultiHolder(WorkDatabase_Impl workDatabase) {
        this.kind = 5;
        this.primary = workDatabase;
        this.secondary = new e2.c_2(workDatabase, 2);
        this.tertiary = new e2.i_2(workDatabase, 0);
    }

    /**
     * tertiary starts null, so the first postDispatchRunnable has no earlier runnable to run.
     */
    public MultiHolder(androidx.lifecycle.b0_2 lifecycleOwner) {
        this.kind = 1;
        this.primary = new a0(lifecycleOwner);
        this.secondary = new Handler(Looper.getMainLooper());
    }

    public MultiHolder(c2.h holder) {
        this.kind = 25;
        this.primary = holder;
        k8.d_2 first = (k8.d_2) holder.d;
        this.secondary = new y_2(first);
        k8.c_2 second = (k8.c_2) holder.e;
        this.tertiary = new w_2(second);
    }

    /**
     * The c0.n_2 object receives this holder while primary is still null. primary is filled on the
     * next line.
     */
    public MultiHolder(ExecutorService executorService) {
        this.kind = 8;
        this.secondary = new Handler(Looper.getMainLooper());
        this.tertiary = new c0.n_2(this, 1);
        this.primary = new f2.i_2(executorService);
    }

    /**
     * primary is an f4.e_2 on API 34 and above, an f4.c_2 on API 33, and null below 33. Code
     * reading primary must allow for null on older versions.
     */
    public MultiHolder(f4.b_2 callback, View view) {
        this.kind = 6;
        int i = Build.VERSION.SDK_INT;
        this.primary = i >= 34 ? new f4.e_2() : i >= 33 ? new f4.c_2() : null;
        this.secondary = callback;
        this.tertiary = view;
    }

    public MultiHolder(Context context, LocationManager locationManager) {
        this.kind = 7;
        this.tertiary = new m0_2();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * Only kind is set. All three slots stay null and the boolean is not read.
     */
    public MultiHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * secondary must be set before the loop, because processEmojis reads the trie from it. Each
     * int array becomes a string and is matched with processAll true and a limit of one. That
     * limit means each string reports at most one match to its callback, and the glyph check is
     * skipped.
     */
    public MultiHolder(c2.h holder, t2_2 spanFactory, r0.b_2 glyphChecker, Set set) {
        this.kind = 17;
        this.primary = spanFactory;
        this.secondary = holder;
        this.tertiary = glyphChecker;
        if (!set.isEmpty()) {
            for (int[] codePoints : (Set<int[]>) set) {
                String str = new String(codePoints, 0, codePoints.length);
                o4.d_2 exclusionCallback = new o4.d_2(str, 2);
                processEmojis(str, 0, str.length(), 1, true, exclusionCallback);
            }
        }
    }

    public MultiHolder(Matcher matcher, CharSequence charSequence) {
        this.kind = 10;
        this.primary = matcher;
        this.secondary = new i7.f_2(this);
    }

    /**
     * The map in tertiary is the one addToMultiMap fills.
     */
    public MultiHolder(u2.g_2 owner) {
        this.kind = 27;
        this.secondary = new ArrayList();
        this.tertiary = new HashMap();
        this.primary = owner;
    }

    /**
     * The empty stack in tertiary makes addItem write to the collection in secondary until entries
     * are pushed.
     */
    public MultiHolder(Class cls, Collection collection) {
        this.kind = 28;
        this.tertiary = new ArrayList();
        this.primary = cls;
        this.secondary = collection;
    }

    /**
     * As with the collection form, putItem writes to the map in secondary while tertiary stays
     * empty.
     */
    public MultiHolder(Class cls, Map map) {
        this.kind = 29;
        this.tertiary = new ArrayList();
        this.primary = cls;
        this.secondary = map;
    }
}
