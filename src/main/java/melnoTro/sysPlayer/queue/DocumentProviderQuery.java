package melnoTro.sysPlayer.queue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.Closeable;

/**
 * Reads single columns of a document provider's row (DocumentsContract.Document columns such as
 * "mime_type", "flags", "last_modified"), and closes a resource after a failure.
 */
public final class DocumentProviderQuery {

    private DocumentProviderQuery() {
    }

    /**
     * The column's value, or null when the row, the column or the provider cannot be read.
     */
    public static String queryForString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * The column's value, or defaultValue when the row, the column or the provider cannot be read.
     */
    public static long queryForLong(Context context, Uri uri, String column, long defaultValue) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Closes closeable. With a cause (the failure being thrown), a failure to close is added to it
     * as suppressed instead of replacing it; without one, it propagates.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (closeable == null) return;
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    private static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
