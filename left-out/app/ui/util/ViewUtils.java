/*
 * Static helpers for Android views, colors, edge effects and HTTP headers and responses, plus an
 * abstract base whose subclasses supply a request and a name. getUiModeType is the only method
 * using shared state: it reads the context in cachedUiMode once, caches the mapped UI mode type in
 * uiModeCache, and returns 3 until a value can be computed. The other helpers take all their input
 * as arguments: callOmidBridge assembles a JavaScript call and passes it to the query's
 * evaluateScript, the color helpers resolve, fade, blend or classify ARGB ints, and buildHeaders
 * validates trimmed name/value pairs before building Headers.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.TextView;

import builders.ReusableBuffer;
import colors.ColorMath;
import compat.ContextCompat;
import edge.EdgeEffectApi31;
import edge.EdgeEffectCompat;
import util.HttpSupport;
import io.objectbox.query.c_2;
import net.Headers;
import net.OkHttpResponse;
import net.ResponseBody;
import net.ResponseBuilder;
import threads.RealResponseBody;
import ranges.ButtonSelectionHelper;
import request.Request2;
import resources.DrawableManager;
import melnoTro.sysPlayer.queue.DocumentProviderQuery;
import text.StringTrimmer;
import ads.switchboard.AdUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ViewUtils {
  /**
   * Must be assigned before getUiModeType is first called; while it is null that method returns 3
   * and caches nothing.
   */
  public static Context cachedUiMode;
  /**
   * Volatile so the unsynchronized reads in getUiModeType see the value written inside the lock; 0
   * means not yet computed.
   */
  public static volatile int uiModeCache;

  public ViewUtils() {
  }

  public ViewUtils(int mode) {
  }

  /**
   * Double-checked locking computes the value once; if reading the configuration throws, the cache
   * stays 0, 3 is returned and a later call tries again.
   */
  public static int getUiModeType() {
    if (uiModeCache == 0 && cachedUiMode != null) {
      synchronized (ViewUtils.class) {
        if (cachedUiMode != null && uiModeCache == 0) {
          try {
            // Normal UI mode maps to 2, television to 1, anything else to 3
            int modeType = cachedUiMode.getResources().getConfiguration().uiMode & 15;
            int result = 1;
            if (modeType != 1) {
              if (modeType != 4) {
                result = 3;
              }
            } else {
              result = 2;
            }
            uiModeCache = result;
          } catch (RuntimeException ignored) {
          }
        }
      }
    }

    if (uiModeCache == 0) {
      return 3;
    }
    return uiModeCache;
  }

  /**
   * Does nothing for a null query; e.g. method "x" with args ("a", 5, null) builds if(typeof
   * omidBridge!=='undefined'){omidBridge.x("a",5,null)}.
   */
  public static void callOmidBridge(DocumentProviderQuery query, String method, Object... args) {
    if (query != null) {
      StringBuilder builder = new StringBuilder(128);
      builder.append("if(typeof omidBridge!=='undefined'){omidBridge.");
      builder.append(method);
      builder.append("(");
      if (args.length > 0) {
        for (Object arg : args) {
          if (arg == null) {
            builder.append("null");
          } else if (arg instanceof String) {
            String text = arg.toString();
            // JSON objects are passed as-is, other strings are quoted
            if (!text.startsWith("{")) {
              builder.append('"');
              builder.append(text);
              builder.append('"');
            } else {
              builder.append(text);
            }
          } else {
            builder.append(arg);
          }

          builder.append(",");
        }

        // Drops the trailing comma; with no args nothing was appended, so the call becomes x().
        builder.setLength(builder.length() - 1);
      }

      query.evaluateScript(builder.append(")}").toString());
    }
  }

  /**
   * Checks the buffer before flagging it read-only; an empty buffer is swapped for the shared
   * EMPTY instance, so callers must use the returned buffer.
   */
  public static ReusableBuffer markReferenced(ReusableBuffer bufferToClose) {
    bufferToClose.checkIsMutable();
    bufferToClose.isReadOnly = true;
    return bufferToClose.size > 0 ? bufferToClose : ReusableBuffer.EMPTY;
  }

  public static int scaleColorAlpha(int color, int alpha) {
    // Multiplies the existing alpha by alpha/255 in integer math, e.g. existing alpha 128 and
    // alpha 128 give 16384/255 = 64.
    return ColorMath.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
  }

  public static boolean equalsNullSafe(Object o1, Object o2) {
    // Two nulls count as equal; a null o1 with a non-null o2 does not.
    return o1 == o2 || o1 != null && o1.equals(o2);
  }

  /**
   * A theme attribute that points to a color resource is loaded through the resource id; otherwise
   * the raw data is itself the color int.
   */
  public static int resolveThemeColor(int resId, View view) {
    Context context = view.getContext();
    TypedValue value = AdUtils.resolveAttrOrWarn(resId, view.getContext(), view.getClass().getCanonicalName());
    int resourceId = value.resourceId;
    if (resourceId != 0) {
      return ContextCompat.getColor(context, resourceId);
    }
    return value.data;
  }

  /**
   * A null TypedValue means the attribute did not resolve, so defaultColor is returned.
   */
  public static int resolveThemeColorOrDefault(Context context, int attrRes, int defaultColor) {
    TypedValue value = AdUtils.resolveTypedValue(context.getTheme(), attrRes);
    Integer color;
    if (value != null) {
      int resourceId = value.resourceId;
      color = resourceId != 0 ? ContextCompat.getColor(context, resourceId) : value.data;
    } else {
      color = null;
    }

    if (color != null) {
      return color;
    }
    return defaultColor;
  }

  /**
   * Below API 31 no pull distance is tracked, so 0 is reported.
   */
  public static float getEdgeDistanceCompat(EdgeEffect edgeEffect) {
    if (Build.VERSION.SDK_INT >= 31) {
      return EdgeEffectApi31.getDistance(edgeEffect);
    }
    return 0.0F;
  }

  public static Drawable loadDrawable(Context context, int drawableResId) {
    return DrawableManager.get().getDrawable(context, drawableResId);
  }

  public static Set loadEmojiConsistencySet() {
    try {
      // Any reflection failure, such as the class or method not existing on this platform version,
      // ends in the empty set.
      Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null);
      if (result == null) {
        return Collections.EMPTY_SET;
      }

      Set set = (Set) result;
      Iterator iterator = set.iterator();
      // Only a set made entirely of code point arrays is accepted
      while (iterator.hasNext()) {
        // A single element that is not an int[] rejects the whole set.
        if (!(iterator.next() instanceof int[])) {
          return Collections.EMPTY_SET;
        }
      }
      return set;
    } catch (Throwable e) {
      return Collections.EMPTY_SET;
    }
  }

  // Converts the color to CIE XYZ and treats a relative luminance above 0.5 as light
  public static boolean isLightColor(int color) {
    // Color 0 is reported as not light without any calculation.
    if (color != 0) {
      // A per-thread scratch array is reused instead of allocating a new one on each call.
      ThreadLocal tempArray = ColorMath.TEMP_ARRAY;
      double[] xyz = (double[]) tempArray.get();
      if (xyz == null) {
        xyz = new double[3];
        tempArray.set(xyz);
      }

      int red = Color.red(color);
      int green = Color.green(color);
      int blue = Color.blue(color);
      if (xyz.length != 3) {
        c_2.o("outXyz must have a length of 3.");
        return false;
      }

      double redSrgb = red / 255.0;
      double redLinear;
      // Each sRGB channel is linearized, e.g. mid gray 128 gives 0.502, then about 0.216 after the
      // power curve, so luminance 0.216 is not light.
      if (redSrgb < 0.04045) {
        redLinear = redSrgb / 12.92;
      } else {
        redLinear = Math.pow((redSrgb + 0.055) / 1.055, 2.4);
      }

      double greenSrgb = green / 255.0;
      double greenLinear;
      if (greenSrgb < 0.04045) {
        greenLinear = greenSrgb / 12.92;
      } else {
        greenLinear = Math.pow((greenSrgb + 0.055) / 1.055, 2.4);
      }

      double blueSrgb = blue / 255.0;
      double blueLinear;
      if (blueSrgb < 0.04045) {
        blueLinear = blueSrgb / 12.92;
      } else {
        blueLinear = Math.pow((blueSrgb + 0.055) / 1.055, 2.4);
      }

      // Only the Y value decides the result; X and Z are just stored in the scratch array. White
      // gives Y = (0.0722 + 0.7152 + 0.2126) * 100 = 100.
      xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0;
      double luminance = xyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0;
      xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0;
      if (luminance / 100.0 > 0.5) {
        return true;
      }
    }
    return false;
  }

  /**
   * The overlay's alpha is scaled and rounded before compositing, e.g. alpha 200 with fraction 0.5
   * becomes 100 over the background.
   */
  public static int withAlignmentCompat(int backgroundColor, int overlayColor, float alphaFraction) {
    return ColorMath.compositeColors(
        ColorMath.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFraction)),
        backgroundColor);
  }

  public static float lerpCompat(float start, float stop, float fraction) {
    // Not clamped: fraction 0 gives start, 1 gives stop, and start 10, stop 20, fraction 0.25
    // gives 12.5.
    return fraction * stop + (1.0F - fraction) * start;
  }

  public static List singletonListOf(Object item) {
    return Collections.singletonList(item);
  }

  public static Headers buildHeaders(String... namesAndValues) {
    String[] copy = Arrays.copyOf(namesAndValues, namesAndValues.length);
    // An odd count cannot form name/value pairs and is rejected.
    if (copy.length % 2 == 0) {
      String[] trimmed = Arrays.copyOf(copy, copy.length);
      int length = trimmed.length;
      int index = 0;

      for (int i = 0; i < length; i++) {
        // Nulls are caught before trimming, since the trim call needs a non-null string.
        if (trimmed[i] == null) {
          c_2.o("Headers cannot be null");
          return null;
        }

        trimmed[i] = StringTrimmer.trim(copy[i]).toString();
      }

      // Walk the array in name/value pairs
      int last = ButtonSelectionHelper.lastElement(0, trimmed.length - 1, 2);
      if (last >= 0) {
        while (true) {
          String name = trimmed[index];
          // The name sits at the even index and its value right after it; each value is checked
          // against its name.
          String value = trimmed[index + 1];
          HttpSupport.checkHeaderName(name);
          HttpSupport.checkHeaderValue(value, name);
          if (index == last) {
            break;
          }

          index += 2;
        }
      }

      // Headers receives the trimmed copy, so the caller's array is left unchanged.
      return new Headers(trimmed);
    }

    c_2.o("Expected alternating header names and values");
    return null;
  }

  public static void resolveEditorParent(EditorInfo editorInfo, InputConnection connection, TextView textView) {
    if (connection != null && editorInfo.hintText == null) {
      for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
      }
    }
  }

  /**
   * From API 31 the platform returns the distance it consumed; older versions apply the pull and
   * report the whole delta as consumed.
   */
  public static float pullEdgeEffectCompat(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= 31) {
      return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
    }

    EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement);
    return deltaDistance;
  }

  public static OkHttpResponse cloneResponseWithBody(OkHttpResponse response) {
    ResponseBuilder builder = response.newBuilder();
    ResponseBody body = response.body;
    // The new body is built only from the original body's content type and content length.
    builder.body = new RealResponseBody(body.contentType(), body.contentLength());
    return builder.build();
  }

  public boolean hasRequest() {
    // Depends on the subclass's getRequest returning null when no request exists.
    return this.getRequest() != null;
  }

  public abstract Request2 getRequest();

  public abstract String getName();
}
