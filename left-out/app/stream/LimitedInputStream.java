/*
 * Each read adds its bytes to both the per-stream bytesRead and the owner's shared
 * stats.totalBytes, and bytesRead is never reset.
 */
package app.stream;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

// Reads at most limit bytes from source (no bound when limit is negative) and adds them to the owner's stats.
public final class LimitedInputStream extends InputStream implements InputStreamRetargetInterface {
    public final TransferStatsHolder owner;

    public final InputStream source;

    public final long limit;
    public long bytesRead = 0L;

    public LimitedInputStream(TransferStatsHolder owner, PushbackInputStream source, long limit) {
        this.owner = owner;
        this.limit = limit;

        this.source = source;
    }

    @Override
    public final int read() throws IOException {
        if (limit >= 0 && bytesRead >= limit) {
            return -1;
        }
        int r = source.read();
        if (r != -1) {
            bytesRead++;
            owner.stats.totalBytes++;
        }
        return r;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Once the limit is reached, this returns -1 without touching source, so bytes past the
        // limit stay unread.
        if (limit < 0 || bytesRead < limit) {
            // For limit 100, bytesRead 90 and len 50, this asks source for min(50, 10) = 10 bytes.
            // The int cast cannot overflow because the result is at most len.
            long remaining = limit >= 0 ? Math.min(len, limit - bytesRead) : len;
            int r = source.read(b, off, (int) remaining);
            if (r != -1) {
                bytesRead += r;
                owner.stats.totalBytes += r;
                return r;
            }

        }
        return -1;
    }

    @Override
    public final int available() throws IOException {
        if (limit >= 0 && bytesRead >= limit) {
            return 0;
        }
        int avail = source.available();
        // With limit 100, bytesRead 90 and 40 bytes available, this reports 10.
        return limit >= 0 ? (int) Math.min(avail, limit - bytesRead) : avail;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skipped bytes count toward the limit but are not added to owner.stats.totalBytes.
        long remaining = limit >= 0 ? Math.min(n, limit - bytesRead) : n;
        long skipped = source.skip(remaining);
        bytesRead += skipped;
        return skipped;
    }

    @Override
    public long transferTo(OutputStream stream) {
        // This passes the stream itself rather than source, so the copy goes through the capped,
        // counting reads above.
        return DesugarInputStream.transferTo(this, stream);
    }

}
