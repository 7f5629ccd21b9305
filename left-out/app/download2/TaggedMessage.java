/*
 * Holds a tag and message pair and records in kind which constructor built it: a formatter, a
 * plain pair, or a TagSource that is prepared before its current tag is read.
 */
package app.download2;

import naming.MethodNameFormatter;

import parsing.TagSource;

public final class TaggedMessage {
    /** Which constructor built this instance; only kind 2 has a formatted string form. */
    public final int kind;
    public final String message;
    public final String tag;

    /**
     * Kind 1 takes its tag from buildMethodName and its message from withPrefix on the given
     * formatter.
     */
    public TaggedMessage(MethodNameFormatter formatter) {
        this.kind = 1;
        this.tag = formatter.buildMethodName();
        this.message = formatter.withPrefix();
    }

    public TaggedMessage(String tag, String message) {
        this.kind = 0;
        this.tag = tag;
        this.message = message;
    }

    public TaggedMessage(TagSource source, String format, Object[] args) {
        this.kind = 2;
        source.prepare();
        this.tag = source.currentTag();
        // String.format fills the format from args, so a format of "%d items" with args {3} gives
        // the message "3 items".
        this.message = String.format(format, args);
    }

    public TaggedMessage(TagSource source, String message) {
        this.kind = 2;
        source.prepare();
        this.tag = source.currentTag();
        this.message = message;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // A tag of "net" and a message of "done" print as "<net>: done".
                return "<" + this.tag + ">: " + this.message;
            default:
                return super.toString();
        }
    }
}
