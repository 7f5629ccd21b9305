/*
 * Acts as one pluggable callback whose dispatchType, fixed at construction, picks its behaviour.
 * convert turns protobuf enum numbers into WorkerCapability, AdFormat or StatusCode constants,
 * while createCursor and getId serve ObjectBox for AppCrashedInfo or YtStreamInfo entities. Beside
 * it sit static helpers that never read dispatchType. addOmidListener registers a web message
 * listener on a WebView, and createTypeface builds a Typeface from lists of font files by way of
 * buildFontFamily, selectClosestFont and styleDistance. deleteAroundCursor removes text around the
 * cursor only when an EmojiGlyphSpan lies in the range, widening the deletion to whole spans.
 */
package app.ads;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.webkit.WebView;

import com.google.protobuf.Internal;

import emoji.EmojiGlyphSpan;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import melnoTro.crashedHandler.AppCrashedInfo;
import melnoTro.crashedHandler.AppCrashedInfoCursor;
import melnoTro.newPipeLib.cache.YtStreamInfo;
import melnoTro.newPipeLib.cache.YtStreamInfoCursor;

import textinput.BatchEditController;

public final class TypedDispatcher implements Internal.ListAdapter.Converter, CursorFactory, IdGetter {
    /**
     * Set once by a constructor and read by convert, createCursor and getId, so one class can be
     * registered with protobuf and ObjectBox for several types.
     */
    public final int dispatchType;

    /**
     * Maps a stored enum number to its enum constant, falling back to UNRECOGNIZED.
     */
    @Override
    public Object convert(Object obj) {
        // 0 selects WorkerCapability, 1 selects AdFormat, and every other value, including 2,
        // falls through to StatusCode. For example, with dispatchType 1 an input of 4 gives
        // AD_FORMAT_MREC, and 9 gives UNRECOGNIZED.
        switch (dispatchType) {

            case 0: {
                // The unboxing cast means a null input throws NullPointerException, and a
                // non-Integer input throws ClassCastException, before any mapping is tried.
                switch ((Integer) obj) {
                    case 0:
                        return WorkerCapability.CAPABILITY_UNSPECIFIED;
                    case 1:
                        return WorkerCapability.CAPABILITY_WORK_MANAGER;
                    case 2:
                        return WorkerCapability.CAPABILITY_WORK_MANAGER_DATABASE_IMPL;
                    case 3:
                        return WorkerCapability.CAPABILITY_ANDROIDX_STARTUP_PROVIDER;
                    case 4:
                        return WorkerCapability.CAPABILITY_CRONET;
                    case 5:
                        return WorkerCapability.CAPABILITY_CRONET_FALLBACK_PROVIDER;
                    case 6:
                        return WorkerCapability.CAPABILITY_OKHTTP3;
                    case 7:
                        return WorkerCapability.CAPABILITY_PLAY_SERVICES_BASE;
                    case 8:
                        return WorkerCapability.CAPABILITY_OMID;
                    case 9:
                        return WorkerCapability.CAPABILITY_INSTALL_REFERRER;
                    case 10:
                        return WorkerCapability.CAPABILITY_APP_SET_ID;
                    case 11:
                        return WorkerCapability.CAPABILITY_FIREBASE_INSTALLATIONS;
                    case 12:
                        return WorkerCapability.CAPABILITY_BILLING_CLIENT;

                    case 13: {
                        return WorkerCapability.CAPABILITY_AD_QUALITY;
                    }

                    // Any number outside 0 to 13, including negatives, maps here instead of
                    // throwing, so numbers written by newer schemas still convert.
                    default: {
                        return WorkerCapability.UNRECOGNIZED;
                    }
                }

            }

            case 1: {
                switch ((Integer) obj) {
                    case 0:
                        return AdFormat.AD_FORMAT_UNSPECIFIED;
                    case 1:
                        return AdFormat.AD_FORMAT_INTERSTITIAL;
                    case 2:
                        return AdFormat.AD_FORMAT_REWARDED;
                    case 3:
                        return AdFormat.AD_FORMAT_BANNER;
                    case 4:
                        return AdFormat.AD_FORMAT_MREC;
                    case 5:
                        return AdFormat.AD_FORMAT_NATIVE;

                    default: {
                        return AdFormat.UNRECOGNIZED;
                    }
                }
            }

            case 2:
            default:
                // The lookup is delegated to StatusCode, and a null result for an unknown number
                // is replaced by UNRECOGNIZED, so this branch never returns null.
                Object o = StatusCode.forNumber((Integer) obj);
                if (o == null) o = StatusCode.UNRECOGNIZED;
                return o;
        }
    }

    @Override
    public Cursor createCursor(Transaction transaction, long key, BoxStore boxStore) {
        // Only type 12 yields an AppCrashedInfo cursor; every other type, including those used for
        // enum conversion, gets a YtStreamInfo cursor.
        switch (dispatchType) {
            case 12:
                return new AppCrashedInfoCursor(transaction, key, boxStore);
            default:
                return new YtStreamInfoCursor(transaction, key, boxStore);
        }

    }

    @Override
    public long getId(Object entity) {

        // Only type 13 reads AppCrashedInfo.id; every other type casts to YtStreamInfo and reads
        // objectBoxId. An entity of the other class throws ClassCastException.
        switch (dispatchType) {
            case 13:
                return ((AppCrashedInfo) entity).id;
            default:
                return ((YtStreamInfo) entity).objectBoxId;
        }


    }

    /**
     * Static and not final; whatever assigns it decides which dispatchType the shared object
     * carries.
     */
    public static TypedDispatcher sharedInstance;

    /**
     * Fixes dispatchType at 8, which convert handles through its StatusCode default and the
     * ObjectBox methods through their YtStreamInfo defaults.
     */
    public TypedDispatcher(com.unity3d.ads.adplayer.b_2 dispatcher) {
        this.dispatchType = 8;
    }

    public TypedDispatcher(int type) {
        this.dispatchType = type;
    }

    /**
     * Registers the OMID JS attestation web message listener on the given WebView, if supported.
     * Failures are silently ignored.
     */
    public static void addOmidListener(WebView webView) {
        // Type 28 reaches only the default branches. The instance is handed, together with the
        // WebView, to the OverlayBinding that later receives messages.
        TypedDispatcher wrapper = new TypedDispatcher(28);
        overlay.OverlayBinding jsAdapter = new overlay.OverlayBinding(webView, wrapper);

        boolean webMessageSupported;
        // A NoClassDefFoundError while checking the feature means the WebView support classes
        // cannot load, so the method returns without registering anything.
        try {
            webMessageSupported = webfeatures.WebViewFeatureChecker.isFeatureSupported("WEB_MESSAGE_LISTENER");
        } catch (NoClassDefFoundError ignored) {
            return;
        }

        if (!webMessageSupported) return;

        try {
            WeakHashMap providerCache = webview.WebViewProviders.providerCache;
            webviewsupport.WebFeature feature = webviewsupport.WebFeatures.MESSAGE_LISTENER;
            // The feature is checked again before each provider call. The resulting
            // UnsupportedOperationException is swallowed by the outer catch, so the caller never
            // sees it.
            if (!feature.isSupported()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            // Any listener already registered under this name is cleared before the new one is
            // added. Repeated calls therefore leave one listener, not two.
            webview.WebViewProviders.getProvider(webView).boundary.removeWebMessageListener("omidJsAttestationListener");
            webviewsupport.AdLayoutBinding listener = new webviewsupport.AdLayoutBinding(jsAdapter, 7);

            // The single rule "*" lets pages from any origin post to the listener.
            HashSet<String> allowedOriginRules = new HashSet<>(Arrays.asList(new String[]{"*"}));
            if (!feature.isSupported()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            webviewsupport.ProviderHandle provider = webview.WebViewProviders.getProvider(webView);
            // The boundary interface takes origin rules as a String array, so the set is converted
            // here.
            String[] originRules = allowedOriginRules.toArray(new String[0]);
            WebViewProviderBoundaryInterface boundary = provider.boundary;
            // The listener built above is wrapped a second time and then adapted through
            // MessageListenerAdapter, which is the form addWebMessageListener receives.
            webviewsupport.AdLayoutBinding wrappedListener = new webviewsupport.AdLayoutBinding(listener, 0);
            boundary.addWebMessageListener("omidJsAttestationListener", originRules,
                    new webmessaging.MessageListenerAdapter(wrappedListener));

        } catch (Exception ignored) {
        }
    }

    /**
     * Each list element is an array of font files forming one family. Element 0 becomes the
     * primary family and later elements become fallbacks in list order. Bits 0 and 1 of i choose
     * the style. Any Exception, including IndexOutOfBoundsException from an empty list, is logged
     * and gives null.
     */
    public static Typeface createTypeface(Context context, List list, int i) {
        ContentResolver contentResolver = context.getContentResolver();

        try {
            FontFamily build = buildFontFamily((fonts.FontFileInfo[]) list.get(0), contentResolver);

            // If no file of the first array could be loaded, there is no base family, so the whole
            // typeface is abandoned even if later arrays would load.
            if (build == null) {
                return null;
            } else {
                Typeface.CustomFallbackBuilder customFallbackBuilder = new Typeface.CustomFallbackBuilder(build);

                for (int i2 = 1; i2 < list.size(); i2++) {
                    FontFamily buildFontFamily = buildFontFamily((fonts.FontFileInfo[]) list.get(i2), contentResolver);
                    // Fallback families whose files all failed are skipped rather than aborting
                    // the typeface.
                    if (buildFontFamily != null) {
                        customFallbackBuilder.addCustomFallback(buildFontFamily);
                    }
                }

                // The typeface's style is copied from whichever font of the primary family best
                // matches i.
                return customFallbackBuilder.setStyle(selectClosestFont(build, i).getStyle()).build();
            }
        } catch (Exception e) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e);
            return null;
        }
    }

    public static Font selectClosestFont(FontFamily fontFamily, int i) {
        // Bit 0 of i asks for bold (weight 700, else 400), and bit 1 asks for italic (slant 1,
        // else upright 0). For example, i = 3 gives 700 italic.
        FontStyle fontStyle = new FontStyle((i & 1) != 0 ? 700 : 400, (i & 2) != 0 ? 1 : 0);
        // getFont(0) needs at least one font. FontFamily.Builder is always created with one, so
        // families from buildFontFamily qualify.
        Font font = fontFamily.getFont(0);
        int distance = styleDistance(fontStyle, font.getStyle());

        for (int i2 = 1; i2 < fontFamily.getSize(); i2++) {
            Font font2 = fontFamily.getFont(i2);
            int distance2 = styleDistance(fontStyle, font2.getStyle());

            // The comparison is strict, so on a tie the earlier font in the family wins.
            if (distance2 < distance) {
                font = font2;
                distance = distance2;
            }
        }

        return font;
    }

    /**
     * Fonts are added in array order, and the first one that loads creates the builder. Files that
     * cannot be opened or read are logged and skipped. The result is null when none load, and
     * callers must check for that.
     */
    public static FontFamily buildFontFamily(fonts.FontFileInfo[] fontFileInfoArr, ContentResolver contentResolver) {
        FontFamily.Builder builder = null;
        for (fonts.FontFileInfo fontFileInfo : fontFileInfoArr) {
            try {
                ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(fontFileInfo.uri, "r", null);

                // A null descriptor from the resolver means the file is skipped; nothing was
                // opened, so nothing needs closing.
                if (descriptor == null) {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } else {
                    try {
                        // Weight, slant and TTC index come from the file info, so the font's style
                        // matches what selectClosestFont later compares.
                        Font build = new Font.Builder(descriptor).setWeight(fontFileInfo.weight).setSlant(fontFileInfo.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(fontFileInfo.ttcIndex).build();

                        if (builder == null) {
                            builder = new FontFamily.Builder(build);
                        } else {
                            // Android's FontFamily.Builder rejects a second font with the same
                            // style via IllegalArgumentException. That is not an IOException, so
                            // it propagates to createTypeface's catch.
                            builder.addFont(build);
                        }
                    } catch (Throwable th) {
                        try {
                            descriptor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }

                        throw th;
                    }

                    descriptor.close();
                }
            } catch (IOException e) {
                Log.w("TypefaceCompatApi29Impl", "Font load failed", e);
            }
        }

        if (builder == null) {
            return null;
        }

        return builder.build();
    }

    /**
     * The distance is one point per full 100 of weight difference (integer division) plus 2 for a
     * slant mismatch. For example, 700 italic against 400 upright gives 3 + 2 = 5, against 600
     * italic gives 1, and against 750 italic gives 0.
     */
    public static int styleDistance(FontStyle fontStyle, FontStyle fontStyle2) {
        return ((Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100) + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2));
    }

    /**
     * Returns a new Path holding one straight segment from (f, f2) to (f3, f4).
     */
    public static Path createLinePath(float f, float f2, float f3, float f4) {
        Path path = new Path();
        path.moveTo(f, f2);
        path.lineTo(f3, f4);
        return path;
    }

    /**
     * Deletes {@code i} characters before and {@code i2} characters after the cursor, widening the
     * range to cover any emoji span it touches. Does nothing and returns false when there is a
     * non-empty selection or when no emoji span lies in the range. With {@code z} set, the lengths
     * are counted in code points and an unpaired surrogate aborts the deletion.
     */
    public static boolean deleteAroundCursor(
            BatchEditController firstBaseline,
            Editable paint, int i, int i2,
            boolean z) {
        // A null Editable or a negative count ends in false with no change.
        if (paint != null && i >= 0 && i2 >= 0) {
            int selectionStart = Selection.getSelectionStart(paint);
            int selectionEnd = Selection.getSelectionEnd(paint);
            // Getters return -1 when there is no selection, so the method acts only on a collapsed
            // cursor.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int length2;
                if (z) {
                    // Step back over i code points; an unpaired surrogate makes the range invalid.
                    int iMax = Math.max(i, 0);
                    int length = paint.length();
                    findStart:
                    {
                        // If the cursor lies outside the text, the flow drops to the -1 marker
                        // below.
                        if (selectionStart >= 0 && length >= selectionStart && iMax >= 0) {
                            invalidStart:
                            while (true) {
                                // Walking backwards, a low surrogate sets this flag. The next char
                                // must then be a high surrogate, and the pair counts as a single
                                // code point.
                                boolean pendingHigh = false;
                                while (true) {
                                    if (iMax == 0) {
                                        break findStart;
                                    }
                                    // Running off the start clamps the range to 0 and deletes
                                    // fewer code points than asked. Stopping in the middle of a
                                    // pair makes the range invalid.
                                    if (--selectionStart < 0) {
                                        if (pendingHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    // Trace for text a, high, low, b with the cursor at 3 and i =
                                    // 1: the char at 2 is low and sets the flag, the char at 1 is
                                    // high and ends the code point, so selectionStart is 1 and the
                                    // whole pair goes.
                                    char cCharAt = paint.charAt(selectionStart);
                                    if (pendingHigh) {
                                        if (!Character.isHighSurrogate(cCharAt)) {
                                            break invalidStart;
                                        }
                                        iMax--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(cCharAt)) {
                                        iMax--;
                                        continue;
                                    }
                                    // A high surrogate met first means the cursor sat between a
                                    // pair's halves, or the high surrogate is unpaired, so no
                                    // valid start exists.
                                    if (Character.isHighSurrogate(cCharAt)) {
                                        break invalidStart;
                                    }
                                    pendingHigh = true;
                                }
                            }
                        }
                        // Reached only by breaking out of invalidStart or failing the bounds
                        // check, and it marks the start as unusable.
                        selectionStart = -1;
                    }
                    // Step forward over i2 code points with the same surrogate rules.
                    int iMax2 = Math.max(i2, 0);
                    length2 = paint.length();
                    findEnd:
                    {
                        // As backwards, an out-of-range cursor leads to the -1 marker.
                        if (selectionEnd >= 0 && length2 >= selectionEnd && iMax2 >= 0) {
                            invalidEnd:
                            while (true) {
                                boolean pendingLow = false;
                                while (true) {
                                    if (iMax2 == 0) {
                                        // On success, length2 becomes the exclusive end index of
                                        // the range.
                                        length2 = selectionEnd;
                                        break findEnd;
                                    }
                                    // At the end of the text, length2 still holds the text length,
                                    // which clamps the range. A dangling high surrogate makes the
                                    // range invalid.
                                    if (selectionEnd >= length2) {
                                        if (pendingLow) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char cCharAt2 = paint.charAt(selectionEnd);
                                    if (pendingLow) {
                                        if (!Character.isLowSurrogate(cCharAt2)) {
                                            break invalidEnd;
                                        }
                                        iMax2--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(cCharAt2)) {
                                        iMax2--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    // A low surrogate met first means the cursor splits a pair or
                                    // the low surrogate is unpaired.
                                    if (Character.isLowSurrogate(cCharAt2)) {
                                        break invalidEnd;
                                    }
                                    // The high surrogate is consumed without counting, and the
                                    // matching low surrogate is required next.
                                    selectionEnd++;
                                    pendingLow = true;
                                }
                            }
                        }
                        length2 = -1;
                    }
                    // If either direction failed, nothing is deleted and false is returned.
                    if (selectionStart == -1 || length2 == -1) {
                        return false;
                    }
                } else {
                    // In char mode both ends are only clamped to the text. For example, cursor 2
                    // with i = 5 starts at 0, and surrogate pairs may be split.
                    selectionStart = Math.max(selectionStart - i, 0);
                    length2 = Math.min(selectionEnd + i2, paint.length());
                }
                // Only EmojiGlyphSpan instances are queried, so text around the cursor without
                // such a span is left alone.
                EmojiGlyphSpan[] emojiSpanArr = paint.getSpans(selectionStart, length2, EmojiGlyphSpan.class);
                if (emojiSpanArr != null && emojiSpanArr.length > 0) {
                    for (EmojiGlyphSpan emojiSpan : emojiSpanArr) {
                        int spanStart = paint.getSpanStart(emojiSpan);
                        int spanEnd = paint.getSpanEnd(emojiSpan);
                        // Each span found widens the range to cover the whole span. For example,
                        // range 3 to 4 with a span from 2 to 6 becomes 2 to 6.
                        selectionStart = Math.min(spanStart, selectionStart);
                        length2 = Math.max(spanEnd, length2);
                    }
                    // The range is clamped again before deleting.
                    int iMax3 = Math.max(selectionStart, 0);
                    int iMin = Math.min(length2, paint.length());
                    // The delete is bracketed by beginBatchEdit and endBatchEdit on the
                    // controller, so it happens within one batch edit.
                    firstBaseline.beginBatchEdit();
                    paint.delete(iMax3, iMin);
                    firstBaseline.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }
}
