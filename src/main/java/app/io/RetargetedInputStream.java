/*
 * Abstract InputStream base whose transferTo uses InputStream's own default copy.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class RetargetedInputStream extends InputStream {
    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        return super.transferTo(outputStream);
    }
}
