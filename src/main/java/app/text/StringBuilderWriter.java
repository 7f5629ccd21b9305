/*
 * A Writer that collects everything written into a public StringBuilder, read through toString or
 * through buffer directly. close and flush do nothing, so the text stays readable and writable
 * after close.
 */
package app.text;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = -146927496096066153L;

    public final StringBuilder buffer;

    public StringBuilderWriter() {
        this.buffer = new StringBuilder();
    }

    public StringBuilderWriter(int expectedSize) {
        this.buffer = new StringBuilder(4);
    }

    @Override
    public Writer append(char c) {
        buffer.append(c);
        return this;
    }

    @Override
    public void close() {
        return; // Do nothing.
    }

    @Override
    public void flush() {
        return; // Do nothing.
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    @Override
    public void write(String str) {
        // A null string is ignored, whereas append(null) adds the text "null", as StringBuilder
        // does.
        if (str != null) {
            buffer.append(str);
        }
    }

    @Override
    public Writer append(CharSequence charSequence) {
        buffer.append(charSequence);
        return this;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        // A null array is ignored, and an off/len range outside the array throws from
        // StringBuilder. Writer's inherited write(int) and write(String, int, int) also end up
        // here.
        if (cbuf != null) {
            buffer.append(cbuf, off, len);
        }
    }

    @Override
    public Writer append(CharSequence charSequence, int start, int end) {
        buffer.append(charSequence, start, end);
        return this;
    }
}
