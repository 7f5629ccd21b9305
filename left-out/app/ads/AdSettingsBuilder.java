/*
 * Builds AdSettings protobuf-lite messages from three boolean flags. Getters read the current
 * instance directly. Setters call copyOnWrite before AdSettings changes the flag.
 */
package app.ads;

public final class AdSettingsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public AdSettingsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The getters make no copy, so they show values from earlier setter calls on this builder.
     */
    public final boolean isEnabled() {
        return ((AdSettings) this.instance).isEnabled();
    }

    public final boolean isMuted() {
        return ((AdSettings) this.instance).isMuted();
    }

    public final boolean isHidden() {
        return ((AdSettings) this.instance).isHidden();
    }

    public final void setEnabled(boolean value) {
        // Copying first keeps messages already built unchanged.
        copyOnWrite();
        AdSettings.setEnabled((AdSettings) this.instance, value);
    }

    public final void setMuted(boolean value) {
        copyOnWrite();
        AdSettings.setMuted((AdSettings) this.instance, value);
    }

    public final void setHidden(boolean value) {
        copyOnWrite();
        AdSettings.setHidden((AdSettings) this.instance, value);
    }
}
