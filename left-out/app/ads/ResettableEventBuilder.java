/*
 * Lets a protobuf builder reset three fields of its message. Each clear method calls copyOnWrite
 * first, so messages already returned by build() stay unchanged. It then casts the builder's
 * instance and passes it to SessionEventMessage's static clear method for the timestamp, duration
 * or session.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResettableEventBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public final void clearTimestamp() {
        this.copyOnWrite();
        SessionEventMessage.clearTimestamp((SessionEventMessage) this.instance);
    }

    public final void clearDuration() {
        this.copyOnWrite();
        SessionEventMessage.clearDuration((SessionEventMessage) this.instance);
    }

    public final void clearSession() {
        this.copyOnWrite();
        SessionEventMessage.clearSession((SessionEventMessage) this.instance);
    }

    public ResettableEventBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
