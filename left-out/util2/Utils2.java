/*
 * Static helpers for null and bounds checks, clamping into bounds or a LongInterval, listing an
 * array slice, building int intervals and stepped progressions, hex formatting, parsing an HTTP
 * status line and reading VAST ad XML into a MultiHolder. Platform helpers build a PendingIntent
 * aimed at PlaybackService, check a permission together with its app op, wrap an InvocationHandler
 * in a dynamic proxy and load the WebView provider factory by reflection. A volume-change sender
 * pushes a VolumeSettingsChange into a ProducerChannel. The class holds no state, so the methods
 * can be called in any order.
 */
package util2;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.webkit.WebView;

import com.unity3d.ads.core.data.datasource.VolumeSettingsChange;

import text.StringMatching;
import text.StringNumbers;

import io.objectbox.query.c_2;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import app.continuation.Delays;

import channels.FailedResult;
import channels.ProducerChannel;
import channels.SendBlockingTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import collections.ManualAd;

import coroutines.EmptyCoroutineContext;

import melnoTro.sysPlayer.service.PlaybackService;

import network.Protocol;

import holders.ContextHolder;

import app.core2.MultiHolder;

import http.HttpResult;

import hex.HexDigits;

import ranges.IntInterval;
import ranges.IntStepProgression;
import ranges.LongInterval;

public abstract class Utils2 {
    /**
     * str goes to c_2.o only when obj is null; a non-null obj returns with no effect.
     */
    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            c_2.o(str);
        }
    }

    /**
     * Builds a bracketed, comma-separated listing of length elements starting at
     * array[startIndex], e.g. array {a, b, c}, startIndex 1, length 2 gives "[b, c]"; a slice
     * running past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static final String subarrayToString(Object[] array, int startIndex, int length, ManualAd collection) {
        // Capacity allows about three characters per element plus the brackets; a negative length
        // makes it negative and the constructor throws, while length 0 yields "[]".
        StringBuilder stringBuilder = new StringBuilder(length * 3 + 2);
        stringBuilder.append("[");

        for (int i = 0; i < length; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }

            Object element = array[startIndex + i];
            // Identity test, not equals: only the very object passed as collection is replaced by
            // the placeholder, so a collection listing itself is not printed again.
            if (element == collection) {
                stringBuilder.append("(this Collection)");
            } else {
                stringBuilder.append(element);
            }
        }

        return stringBuilder.append("]").toString();
    }

    /**
     * Request code and action together tell these PendingIntents apart: the same pair reuses one
     * entry whose extras FLAG_UPDATE_CURRENT refreshes, and FLAG_IMMUTABLE stops the holder from
     * filling in the intent, as newer Android versions require an explicit mutability flag.
     */
    public static PendingIntent createServicePendingIntent(int requestCode, Context context, String action) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(action);
        return PendingIntent.getService(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * A null handler yields null instead of a proxy. The proxy implements only cls, so cls must be
     * an interface visible to Utils2's class loader or Proxy.newProxyInstance throws
     * IllegalArgumentException; every call on it goes to invocationHandler.
     */
    public static Object createProxy(Class cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return cls.cast(
                Proxy.newProxyInstance(
                        Utils2.class.getClassLoader(),
                        new Class[]{cls},
                        invocationHandler
                )
        );
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative exactly when either one is, covering both in one
        // test; comparing size - offset with byteCount avoids the overflow offset + byteCount
        // could hit. Example: size 10, offset 4, byteCount 7 leaves 6 bytes, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkPermissionAndOp(Context context, String str) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The check uses this process's own pid and uid; PERMISSION_DENIED is -1 and is returned
        // before any app op is consulted.
        if (context.checkPermission(str, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        // A permission with no app op gives null here and ends in PERMISSION_GRANTED at the
        // bottom.
        String op = AppOpsManager.permissionToOp(str);
        if (op != null) {
            // When the context has no package name, the first package registered for this uid
            // stands in; a uid with no packages counts as denied.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }
                packageName = packagesForUid[0];
            }

            int currentUid = android.os.Process.myUid();
            String currentPackageName = context.getPackageName();
            AppOpsManager appOpsManager;
            int checkOpNoThrow;

            // Both uids come from Process.myUid, so the branch turns only on whether the resolved
            // package differs from the context's own, which happens when the name came from the
            // uid lookup; then the op is noted as a proxy for that package.
            if (currentUid != myUid || !Objects.equals(currentPackageName, packageName)) {
                appOpsManager = context.getSystemService(AppOpsManager.class);
                checkOpNoThrow = appOpsManager.noteProxyOpNoThrow(op, packageName);
            } else {
                appOpsManager = context.getSystemService(AppOpsManager.class);
                // Outside a binder transaction Binder.getCallingUid returns this process's uid.
                // The op must pass for the calling uid first and then for this uid under
                // getOpPackageName; a missing AppOpsManager counts as MODE_IGNORED and so ends as
                // -2.
                int callingUid = Binder.getCallingUid();
                checkOpNoThrow = appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, callingUid, packageName);

                if (checkOpNoThrow == AppOpsManager.MODE_ALLOWED) {
                    String opPackageName = context.getOpPackageName();
                    checkOpNoThrow = appOpsManager != null
                            ? appOpsManager.checkOpNoThrow(op, myUid, opPackageName)
                            : AppOpsManager.MODE_IGNORED;
                }
            }

            // -2: permission granted but its app op is denied
            return (checkOpNoThrow != AppOpsManager.MODE_ALLOWED)
                    ? -2
                    : PackageManager.PERMISSION_GRANTED;
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clamps into [minimum, maximum]: value 15 with 0..10 gives 10, -3 gives 0, and equal bounds
     * always return that bound; minimum above maximum throws.
     */
    public static int coerceInInt(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return value < minimum ? minimum : value > maximum ? maximum : value;
    }

    /**
     * Long counterpart of coerceInInt with the same rule for an inverted range.
     */
    public static long coerceInLong(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return value < minimum ? minimum : value > maximum ? maximum : value;
    }

    /**
     * Clamps to the interval's first and last ends, e.g. 12 into 0..10 gives 10; an empty interval
     * throws before the ends are read.
     */
    public static long coerceInLongRange(long value, LongInterval range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
        }
        long last = Long.valueOf(range.last).longValue();
        long first = Long.valueOf(range.first).longValue();
        if (value < first) {
            return first;
        }
        if (value > last) {
            return last;
        }
        return value;
    }

    public static InvocationHandler loadWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // initialize false defers the class's static setup until its static method is invoked; the
        // class is looked up in WebView's class loader, not the app's.
        Class<?> loadClass = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebView.getWebViewClassLoader());
        // Null parameter types and null arguments select and call the no-argument static method;
        // reflection failures propagate as the declared checked exceptions.
        return (InvocationHandler) loadClass.getDeclaredMethod("createWebViewProviderFactory", (Class<?>[]) null).invoke(null, (Object[]) null);
    }

    /**
     * Accepts "HTTP/1.0", "HTTP/1.1", "ICY" and "SOURCETABLE" lines. Example "HTTP/1.1 404 Not
     * Found": index 8 is a space, index 7 '1' picks HTTP_1_1, the code is read from indices 9 to
     * 12 as 404, and the message is "Not Found".
     */
    public static HttpResult parseStatusLine(String statusLine) throws ProtocolException {
        Protocol protocol;
        int codeStart;
        if (StringMatching.startsWith(statusLine, "HTTP/1.", false)) {
            // The version prefix must be followed by one digit and a space, so "HTTP/1.1" alone or
            // "HTTP/1.10 200" fails.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Any minor digit other than 0 or 1, such as '2', is rejected.
            int minorVersion = statusLine.charAt(7) - '0';
            if (minorVersion == 0) {
                protocol = Protocol.HTTP_1_0;
            } else if (minorVersion == 1) {
                protocol = Protocol.HTTP_1_1;
            } else {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            codeStart = 9;
        } else if (StringMatching.startsWith(statusLine, "ICY ", false)) {
            // ICY lines carry no version and are read as HTTP/1.0, with the code right after "ICY
            // ".
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            if (!StringMatching.startsWith(statusLine, "SOURCETABLE ", false)) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            protocol = Protocol.HTTP_1_1;
            codeStart = 12;
        }
        // The code is exactly three characters; fewer left, or characters that do not parse as an
        // int, throw.
        int codeEnd = codeStart + 3;
        if (statusLine.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        Integer statusCode = StringNumbers.toIntOrNull(statusLine.substring(codeStart, codeEnd));
        if (statusCode == null) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int intValue = statusCode.intValue();
        String message = "";
        // A line ending right after the code, like "HTTP/1.1 200", gets an empty message;
        // otherwise one space must follow the code and the message is everything after it.
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            message = statusLine.substring(codeStart + 4);
        }
        return new HttpResult(protocol, intValue, message, 5);
    }

    // Collects impression URLs, the first click-through URL and a media file URL, preferring MP4 files.
    public static MultiHolder parseVastXml(String xml) {
        // MultiHolder(16) is expected to start with String primary and secondary and an ArrayList
        // tertiary, as the casts and isEmpty calls below rely on them; a null or blank input
        // returns it unchanged.
        MultiHolder result = new MultiHolder(16);
        if (xml != null && !xml.trim().isEmpty()) {
            // Any Throwable from parsing or reading nodes is swallowed; because result is filled
            // step by step, whatever was stored before the failure is what gets returned.
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Refusing DOCTYPE declarations keeps the parser from expanding entities
                    // defined in the input; a parser lacking this feature is still used.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Throwable ignored) {
                    // the parser may not support this feature
                }
                // Without namespace awareness getElementsByTagName matches the literal tag names,
                // prefixes included.
                factory.setNamespaceAware(false);
                Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

                // Every non-blank Impression text is added in document order; duplicates are kept.
                NodeList impressions = document.getElementsByTagName("Impression");
                for (int i = 0; i < impressions.getLength(); i++) {
                    Node node = impressions.item(i);
                    String text = "";
                    if (node != null) {
                        String textContent = node.getTextContent();
                        if (textContent != null) {
                            text = textContent.trim();
                        }
                    }
                    if (!text.isEmpty()) {
                        ((ArrayList) result.tertiary).add(text);
                    }
                }

                // Only the first non-blank ClickThrough is kept; the loop stops once it is stored.
                NodeList clickThroughs = document.getElementsByTagName("ClickThrough");
                for (int i = 0; i < clickThroughs.getLength(); i++) {
                    Node node = clickThroughs.item(i);
                    String text;
                    String textContent;
                    if (node != null && (textContent = node.getTextContent()) != null) {
                        text = textContent.trim();
                    } else {
                        text = "";
                    }
                    if (!text.isEmpty() && ((String) result.secondary).isEmpty()) {
                        result.secondary = text;
                        break;
                    }
                }

                // Only texts beginning with "http", which also covers "https", are candidates. The
                // first whose type attribute or URL mentions mp4, ignoring case, becomes primary;
                // the first other candidate is kept as fallback. Example: [a.webm, b.mp4] gives
                // b.mp4, while [a.webm, c.mov] falls back to a.webm.
                NodeList mediaFiles = document.getElementsByTagName("MediaFile");
                String fallback = "";
                for (int i = 0; i < mediaFiles.getLength(); i++) {
                    Node node = mediaFiles.item(i);
                    String text;
                    String textContent;
                    if (node != null && (textContent = node.getTextContent()) != null) {
                        text = textContent.trim();
                    } else {
                        text = "";
                    }
                    if (text.startsWith("http")) {
                        String type;
                        if (node instanceof Element) {
                            type = ((Element) node).getAttribute("type");
                        } else {
                            type = "";
                        }
                        if ((type != null && type.toLowerCase().contains("mp4")
                                || text.toLowerCase().contains(".mp4")) && ((String) result.primary).isEmpty()) {
                            result.primary = text;
                        } else if (fallback.isEmpty()) {
                            fallback = text;
                        }
                    }
                }
                if (((String) result.primary).isEmpty() && !fallback.isEmpty()) {
                    result.primary = fallback;
                }
                return result;
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Nulls the half-open span [fromIndex, toIndex); fromIndex at or past toIndex changes nothing,
     * and indices outside the array throw.
     */
    public static final void fillWithNulls(Object[] array, int fromIndex, int toIndex) {
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    /**
     * step sets the distance between elements and must be positive; its sign is then taken from
     * the range's own step, so a descending range keeps descending, and the range's first and last
     * are passed on with it.
     */
    public static IntStepProgression withStep(IntInterval range, int step) {
        if (!(step > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int last = range.last;
        if (range.step <= 0) {
            step = -step;
        }
        return new IntStepProgression(range.first, last, step);
    }

    public static final String toHexString(int i) {
        // Zero needs its own answer because every nibble would be stripped below, leaving nothing.
        if (i == 0) {
            return "0";
        }
        char[] digits = HexDigits.chars;
        char[] chars = new char[8];
        // Eight nibbles, most significant first; the shift is arithmetic but the mask keeps four
        // bits, so -1 gives all eight nibbles as 15, its two's-complement form.
        chars[0] = digits[(i >> 28) & 15];
        chars[1] = digits[(i >> 24) & 15];
        chars[2] = digits[(i >> 20) & 15];
        chars[3] = digits[(i >> 16) & 15];
        chars[4] = digits[(i >> 12) & 15];
        chars[5] = digits[(i >> 8) & 15];
        chars[6] = digits[(i >> 4) & 15];
        chars[7] = digits[i & 15];
        // Leading characters equal to '0' are skipped and start ends between 0 and 8; for example
        // i = 255 has six zero nibbles in front.
        int start = 0;
        while (start < 8 && chars[start] == '0') {
            start++;
        }
        if (start >= 0) {
            if (start <= 8) {
                return new String(chars, start, 8 - start);
            }
            c_2.o(ContextHolder.concat(start, "startIndex: ", " > endIndex: 8"));
            return null;
        }
        c_2.x(ContextHolder.concat(start, "startIndex: ", ", endIndex: 8, size: 8"));
        return null;
    }

    // Sends the change right away, falling back to a blocking send when the channel refuses it.
    public static final void handleVolumeChange(ProducerChannel channel, VolumeSettingsChange volumeSettingsChange) {
        // trySend does not wait; only a FailedResult leads to the second attempt through
        // Delays.runBlocking, and any other result ends the call.
        Object result = channel.trySend(volumeSettingsChange);
        if (result instanceof FailedResult) {
            Delays.runBlocking(EmptyCoroutineContext.INSTANCE, new SendBlockingTask(channel, volumeSettingsChange, null, 0));
        }
    }

    /**
     * Turns half-open [from, until) into an interval with inclusive last until - 1 and step 1,
     * e.g. (0, 5) gives 0 to 4; from at or above until yields last below first. until equal to
     * Integer.MIN_VALUE would wrap until - 1 to MAX_VALUE, so EMPTY is returned instead.
     */
    public static IntInterval toIntRange(int from, int until) {
        if (until <= Integer.MIN_VALUE) {
            return IntInterval.EMPTY;
        }
        return new IntInterval(from, until - 1, 1);
    }
}
