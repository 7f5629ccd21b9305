/*
 * Builds tint color lists, a layered rating drawable and color filters for fixed drawable
 * resources, and loads two values from an app asset for threads waiting on a latch. Its six public
 * Object fields change type with the constructor variant. Variant 2 fills them with int arrays of
 * drawable ids for getTintList, variant 3 with Strings for the http checks, and the default
 * variant with an AtomicBoolean and a CountDownLatch that loadFromAsset releases. The static
 * helpers need no instance. Instance methods cast fields, so calling one on the wrong variant
 * throws ClassCastException or NullPointerException.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nextgen.R;

import j8.j_2;
import j8.r_2;
import j8.y_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import l.h2_2;
import l.o2_2;
import l.t_2;

import melnoTro.sysPlayer.queue.DocumentProviderQuery;

public final class TintHelper implements ViewBinding {
    public Object tintIds;
    public Object normalIds;
    public Object assetName;
    public Object url;
    public Object secondary;
    public Object checkableIds;

    /**
     * Any variant other than 2 or 3 takes the default branch.
     */
    public TintHelper(int variant) {
        switch (variant) {
            case 2:
                this.tintIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                        R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
                // With variant 2, normalIds, checkableIds and assetName are empty arrays, so the
                // getTintList lookups against them never match.
                this.normalIds = new int[]{};
                this.url = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                        R.drawable.abc_textfield_search_activated_mtrl_alpha,
                        R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material,
                        R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl,
                        R.drawable.abc_text_select_handle_right_mtrl};
                this.secondary = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                        R.drawable.abc_menu_hardkey_panel_mtrl_mult};
                this.checkableIds = new int[]{};
                this.assetName = new int[]{};
                return;
            case 3:
                this.tintIds = "";
                this.normalIds = "";
                this.url = "";
                this.secondary = "";
                this.checkableIds = "";
                this.assetName = "";
                return;
            default:
                // Asset loading state: the latch is released once loadFromAsset finishes.
                this.tintIds = new AtomicBoolean(false);
                // With a count of 1, every thread blocked in await() wakes together on the single
                // countDown.
                this.normalIds = new CountDownLatch(1);
                this.assetName = "";
                return;
        }
    }

    /**
     * Linear scan that returns on the first match. An empty array yields false, and a null array
     * throws NullPointerException from the loop.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs four state arrays from o2_2 with four colors. The theme's colorButtonNormal comes
     * first, then two values computed from colorControlHighlight and the given color, then the
     * given color itself. A ColorStateList uses the first entry whose states match, so the last
     * color applies only when none of the first three match.
     */
    public static ColorStateList buildButtonTint(Context context, int color) {
        int[] colors = new int[4];
        int highlight = o2_2.c(context, R.attr.colorControlHighlight);
        colors[0] = o2_2.b(context, R.attr.colorButtonNormal);
        int[][] states = new int[4][];
        states[0] = o2_2.b;
        states[1] = o2_2.d;
        colors[1] = y.b_2.b(highlight, color);
        states[2] = o2_2.c;
        colors[2] = y.b_2.b(highlight, color);
        states[3] = o2_2.f_3;
        colors[3] = color;
        return new ColorStateList(states, colors);
    }

    public static LayerDrawable buildRatingDrawable(h2_2 drawableManager, Context context, int dimenId) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        // Every layer is a square of this many pixels. For example, a 16px dimension with a star
        // reporting a 48px width fails the size test, so the star is redrawn into a 16x16 bitmap.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenId);
        Drawable star = drawableManager.d(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = drawableManager.d(context, R.drawable.abc_star_half_black_48dp);
        // The star is reused as-is only if it is already a BitmapDrawable of exactly the target
        // size. Otherwise it is rasterized into a new ARGB_8888 bitmap.
        if (!(star instanceof BitmapDrawable) || star.getIntrinsicWidth() != dimensionPixelSize || star.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            star.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            star.draw(canvas);
            BitmapDrawable bitmapDrawable3 = new BitmapDrawable(createBitmap);
            // Two separate BitmapDrawable wrappers share one bitmap, so the tile mode set below
            // affects only the third layer.
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
            bitmapDrawable = bitmapDrawable3;
        } else {
            bitmapDrawable = (BitmapDrawable) star;
            bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
        }
        // With horizontal REPEAT, the third layer draws stars side by side when its bounds are
        // wider than one star.
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        if (!(halfStar instanceof BitmapDrawable) || halfStar.getIntrinsicWidth() != dimensionPixelSize || halfStar.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            halfStar.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStar.draw(canvas2);
            halfStar = new BitmapDrawable(createBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, halfStar, bitmapDrawable2});
        // Layers 0, 1 and 2 (star, half star, tiled star) get fixed ids, so
        // LayerDrawable.findDrawableByLayerId can find them.
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    public static void setTintFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() gives this drawable its own state, so the filter does not spread to other
        // drawables sharing that state. A null mode falls back to t_2.b.
        drawable.mutate().setColorFilter(t_2.c(color, mode == null ? t_2.b : mode));
    }

    /**
     * Checks run in a fixed order and the first match wins. Specific resource ids are tested
     * before the table lookups, and a resource with no rule returns null.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbList = o2_2.d(context, R.attr.colorSwitchThumbNormal);
            // Without a stateful theme list, all three colors come from theme attributes. With
            // one, the first color comes from the list's first state and the last from its default
            // color. The middle entry always uses colorControlActivated.
            if (thumbList == null || !thumbList.isStateful()) {
                states[0] = o2_2.b;
                colors[0] = o2_2.b(context, R.attr.colorSwitchThumbNormal);
                states[1] = o2_2.e;
                colors[1] = o2_2.c(context, R.attr.colorControlActivated);
                states[2] = o2_2.f_3;
                colors[2] = o2_2.c(context, R.attr.colorSwitchThumbNormal);
            } else {
                states[0] = o2_2.b;
                colors[0] = thumbList.getColorForState(states[0], 0);
                states[1] = o2_2.e;
                colors[1] = o2_2.c(context, R.attr.colorControlActivated);
                states[2] = o2_2.f_3;
                colors[2] = thumbList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return buildButtonTint(context, o2_2.c(context, R.attr.colorButtonNormal));
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            return buildButtonTint(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return buildButtonTint(context, o2_2.c(context, R.attr.colorAccent));
        }
        if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_spinner);
        }
        // These table lookups cast fields to int[], so they need a variant-2 instance. On any
        // other variant the cast throws before a result is returned.
        if (containsId((int[]) this.normalIds, resId)) {
            return o2_2.d(context, R.attr.colorControlNormal);
        }
        if (containsId((int[]) this.checkableIds, resId)) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_default);
        }
        if (containsId((int[]) this.assetName, resId)) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_btn_checkable);
        }
        if (resId == R.drawable.abc_seekbar_thumb_material) {
            return w.a_2.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return null;
    }

    public boolean isRemote() {
        // isHttpPath runs first and tolerates null. isHttpUrl then needs url to be a non-null
        // String, as variant 3 provides.
        return isHttpPath() || isHttpUrl();
    }

    public boolean isHttpUrl() {
        if (((String) this.url).startsWith("http")) {
            return true;
        }
        return false;
    }

    public boolean isHttpPath() {
        String str = (String) this.normalIds;
        // A null normalIds gives false instead of throwing. The match is case-sensitive and also
        // covers https.
        return str != null && str.startsWith("http");
    }

    @Override
    public View getRoot() {
        // tintIds must hold the root LinearLayout for this cast to succeed.
        return (LinearLayout) this.tintIds;
    }

    /**
     * Opens the asset named by assetName and reads two int-prefixed values through stateHolder. It
     * publishes them to url and secondary and releases the latch in finally, even when reading
     * throws. Requires the default variant, so that normalIds holds the CountDownLatch, and
     * assetName must hold a String.
     */
    public void loadFromAsset() throws IOException {
        try {
            d8.a_2 platform = d8.c_2.a;
            if (platform == null) {
                platform = null;
            }
            Context context = platform != null ? platform.b : null;
            AssetManager assets = context != null ? context.getAssets() : null;
            r_2 source = null;
            // Without an AssetManager, c_2.v is called with a message chosen by whether
            // Build.FINGERPRINT is null. Reading then goes on with a null source.
            if (assets == null) {
                if (Build.FINGERPRINT == null) {
                    io.objectbox.query.c_2.v("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test");
                } else {
                    io.objectbox.query.c_2.v("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.");
                }
            } else {
                InputStream open = assets.open((String) this.assetName);
                source = DocumentProviderQuery.openSource(open);
            }
            y_2 stateHolder = new y_2(source);
            j_2 first;
            j_2 second;
            // On a failed read, stateHolder and the error go to closeWithCause and the error is
            // rethrown. On success, stateHolder is closed before the results are published.
            try {
                first = stateHolder.h(stateHolder.readInt());
                second = stateHolder.h(stateHolder.readInt());
            } catch (Throwable th) {
                DocumentProviderQuery.closeWithCause(stateHolder, th);
                throw th;
            }
            stateHolder.close();
            // Both values are assigned in one synchronized block, so readers locking this instance
            // see them together. The latch countDown runs afterwards, so a thread returning from
            // await() sees both assignments.
            synchronized (this) {
                this.url = first;
                this.secondary = second;
            }
        } finally {
            ((CountDownLatch) this.normalIds).countDown();
        }
    }

    /**
     * Leaves every field null. Until fields are assigned, isRemote throws NullPointerException and
     * getRoot returns null.
     */
    public TintHelper() {
    }
}
