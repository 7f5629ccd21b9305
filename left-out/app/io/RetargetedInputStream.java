package app.io;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class RetargetedInputStream extends InputStream implements InputStreamRetargetInterface {
    @Override
    public long transferTo(OutputStream outputStream) {
        return DesugarInputStream.transferTo(this, outputStream);
    }
}
