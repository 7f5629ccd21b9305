/*
 * Builds Counters messages: the getters read width, height, duration and delay straight from the
 * instance being built, while each setter first calls copyOnWrite and then passes the value to the
 * matching static setter on Counters.
 */
package app.ads;

public final class CountersBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public CountersBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final int getWidth() {
        return ((Counters) this.instance).getWidth();
    }

    public final int getHeight() {
        return ((Counters) this.instance).getHeight();
    }

    public final int getDuration() {
        return ((Counters) this.instance).getDuration();
    }

    public final int getDelay() {
        return ((Counters) this.instance).getDelay();
    }

    /**
     * copyOnWrite must come first, because it gives the builder its own copy when the instance is
     * shared, so messages already built keep their values.
     */
    public final void setWidth(int i) {
        copyOnWrite();
        Counters.setWidth((Counters) this.instance, i);
    }

    public final void setHeight(int i) {
        copyOnWrite();
        Counters.setHeight((Counters) this.instance, i);
    }

    public final void setDuration(int i) {
        copyOnWrite();
        Counters.setDuration((Counters) this.instance, i);
    }

    public final void setDelay(int i) {
        copyOnWrite();
        Counters.setDelay((Counters) this.instance, i);
    }
}
