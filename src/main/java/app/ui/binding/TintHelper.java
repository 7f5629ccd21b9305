/*
 * Builds a layered rating drawable and color filters for AppCompat drawable resources, and tests
 * whether stored strings are http addresses. Its six public Object fields change type with the
 * constructor variant: int arrays of drawable ids for variant 2, Strings for variant 3, and an
 * AtomicBoolean plus a CountDownLatch otherwise. containsId, buildRatingDrawable and setTintFilter
 * are static and need no instance. isRemote and getRoot cast fields, so they depend on the variant
 * used.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nextgen.R;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.AppCompatDrawableManager;


public final class TintHelper implements ViewBinding {
    public Object tintIds;
    public Object normalIds;
    public Object assetName;
    public Object url;
    public Object secondary;
    public Object checkableIds;

    /**
     * Any variant other than 2 or 3 takes the default branch and leaves url, secondary and
     * checkableIds null.
     */
    public TintHelper(int variant) {
        switch (variant) {
            case 2:
                this.tintIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                        R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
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
                // With a count of 1, a single countDown wakes every thread waiting on it.
                this.normalIds = new CountDownLatch(1);
                this.assetName = "";
                return;
        }
    }

    /**
     * Returns on the first match. An empty array yields false, and a null array throws
     * NullPointerException from the loop.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    public static LayerDrawable buildRatingDrawable(ResourceManagerInternal drawableManager, Context context, int dimenId) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        // All three layers are squares of this size. For example, 16px with a star reporting a
        // 48px width fails the size test, and the star is redrawn into a 16x16 bitmap.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenId);
        Drawable star = drawableManager.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = drawableManager.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        if (!(star instanceof BitmapDrawable) || star.getIntrinsicWidth() != dimensionPixelSize || star.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            star.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            star.draw(canvas);
            BitmapDrawable bitmapDrawable3 = new BitmapDrawable(createBitmap);
            // Two separate wrappers share one bitmap, so the tile mode set below applies only to
            // the third layer.
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
            bitmapDrawable = bitmapDrawable3;
        } else {
            bitmapDrawable = (BitmapDrawable) star;
            bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
        }
        // With horizontal REPEAT, the third layer draws several stars side by side when its bounds
        // are wider than one star.
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        if (!(halfStar instanceof BitmapDrawable) || halfStar.getIntrinsicWidth() != dimensionPixelSize || halfStar.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            halfStar.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStar.draw(canvas2);
            halfStar = new BitmapDrawable(createBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, halfStar, bitmapDrawable2});
        // Layers 0, 1 and 2 (star, half star, tiled star) get fixed ids, so findDrawableByLayerId
        // can find them.
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    public static void setTintFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() gives the drawable its own state so the filter doesn't spread to drawables
        // sharing it. A null mode falls back to SRC_IN.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    public boolean isRemote() {
        // isHttpPath runs first and tolerates null, but isHttpUrl then needs url to be a non-null
        // String, as variant 3 sets.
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
        // A null normalIds gives false instead of throwing; the case-sensitive match also covers
        // https.
        return str != null && str.startsWith("http");
    }

    @Override
    public View getRoot() {
        // tintIds must hold the root LinearLayout for this cast to succeed.
        return (LinearLayout) this.tintIds;
    }

    /**
     * Leaves every field null, so isRemote throws NullPointerException and getRoot returns null
     * until fields are assigned.
     */
    public TintHelper() {
    }
}
