/*
 * Combines an ObjectBox callback, whose dispatchType fixed at construction picks between
 * AppCrashedInfo and YtStreamInfo for cursors and ids, with static helpers that never read that
 * field. createTypeface loads each array of FontsContractCompat.FontInfo into a FontFamily through
 * buildFontFamily. It uses the first family as the base and the rest as fallbacks, then takes its
 * style from the font that selectClosestFont ranks nearest by styleDistance. createLinePath builds
 * a one-segment Path.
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
import android.util.Log;

import androidx.core.provider.FontsContractCompat;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.io.IOException;
import java.util.List;

import melnoTro.crashedHandler.AppCrashedInfo;
import melnoTro.crashedHandler.AppCrashedInfoCursor;
import melnoTro.newPipeLib.cache.YtStreamInfo;
import melnoTro.newPipeLib.cache.YtStreamInfoCursor;


public final class TypedDispatcher implements CursorFactory, IdGetter {
    public final int dispatchType;

    @Override
    public Cursor createCursor(Transaction transaction, long key, BoxStore boxStore) {
        // Only type 12 gets an AppCrashedInfo cursor; any other value gets a YtStreamInfo cursor.
        switch (dispatchType) {
            case 12:
                return new AppCrashedInfoCursor(transaction, key, boxStore);
            default:
                return new YtStreamInfoCursor(transaction, key, boxStore);
        }

    }

    @Override
    public long getId(Object entity) {

        // Only type 13 reads AppCrashedInfo.id; other types cast to YtStreamInfo, and an entity of
        // the other class throws ClassCastException.
        switch (dispatchType) {
            case 13:
                return ((AppCrashedInfo) entity).id;
            default:
                return ((YtStreamInfo) entity).objectBoxId;
        }


    }

    /**
     * Static and not final; whichever code assigns it decides the dispatchType in use.
     */
    public static TypedDispatcher sharedInstance;

    public TypedDispatcher(int type) {
        this.dispatchType = type;
    }

    /**
     * Any Exception, including IndexOutOfBoundsException from an empty list, is logged and returns
     * null. A null first family also returns null, even if later families load.
     */
    public static Typeface createTypeface(Context context, List list, int i) {
        ContentResolver contentResolver = context.getContentResolver();

        try {
            FontFamily build = buildFontFamily((FontsContractCompat.FontInfo[]) list.get(0), contentResolver);

            if (build == null) {
                return null;
            } else {
                Typeface.CustomFallbackBuilder customFallbackBuilder = new Typeface.CustomFallbackBuilder(build);

                for (int i2 = 1; i2 < list.size(); i2++) {
                    FontFamily buildFontFamily = buildFontFamily((FontsContractCompat.FontInfo[]) list.get(i2), contentResolver);
                    if (buildFontFamily != null) {
                        customFallbackBuilder.addCustomFallback(buildFontFamily);
                    }
                }

                return customFallbackBuilder.setStyle(selectClosestFont(build, i).getStyle()).build();
            }
        } catch (Exception e) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e);
            return null;
        }
    }

    public static Font selectClosestFont(FontFamily fontFamily, int i) {
        // Bit 0 of i means weight 700 (else 400) and bit 1 means italic slant 1 (else 0). The
        // first font wins ties.
        FontStyle fontStyle = new FontStyle((i & 1) != 0 ? 700 : 400, (i & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int distance = styleDistance(fontStyle, font.getStyle());

        for (int i2 = 1; i2 < fontFamily.getSize(); i2++) {
            Font font2 = fontFamily.getFont(i2);
            int distance2 = styleDistance(fontStyle, font2.getStyle());

            if (distance2 < distance) {
                font = font2;
                distance = distance2;
            }
        }

        return font;
    }

    /**
     * Files that fail to open are logged and skipped. The result is null when none load. Errors
     * other than IOException, such as a duplicate style rejected by FontFamily.Builder, propagate
     * to createTypeface.
     */
    public static FontFamily buildFontFamily(FontsContractCompat.FontInfo[] fontFileInfoArr, ContentResolver contentResolver) {
        FontFamily.Builder builder = null;
        for (FontsContractCompat.FontInfo fontFileInfo : fontFileInfoArr) {
            try {
                ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(fontFileInfo.getUri(), "r", null);

                if (descriptor == null) {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } else {
                    try {
                        Font build = new Font.Builder(descriptor).setWeight(fontFileInfo.getWeight()).setSlant(fontFileInfo.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(fontFileInfo.getTtcIndex()).build();

                        if (builder == null) {
                            builder = new FontFamily.Builder(build);
                        } else {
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

    public static int styleDistance(FontStyle fontStyle, FontStyle fontStyle2) {
        // For example, target 400 upright against 700 italic gives 3 + 2 = 5, and the integer
        // division makes 450 against 400 a distance of 0.
        return ((Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100) + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2));
    }

    public static Path createLinePath(float f, float f2, float f3, float f4) {
        Path path = new Path();
        path.moveTo(f, f2);
        path.lineTo(f3, f4);
        return path;
    }
}
