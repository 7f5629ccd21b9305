package app.download2;

/**
 * Holds a tag and a message. The kind field records which constructor built the instance.
 */
public final class TaggedMessage {
    /** Which constructor built this instance; only kind 2 has a formatted string form. */
    public final int kind;
    public final String message;
    public final String tag;

    public TaggedMessage(String tag, String message) {
        this.kind = 0;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return "<" + this.tag + ">: " + this.message;
            default:
                return super.toString();
        }
    }
}
