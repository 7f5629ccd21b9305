/*
 * Builds a Capabilities message by appending whole lists of values through
 * Capabilities.addAllCapabilities after copyOnWrite.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.p0_2;
import java.util.List;

public final class ValuesBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ValuesBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void addAllValues(List values) {
        copyOnWrite();
        Capabilities.addAllCapabilities((Capabilities) instance, values);
    }

    public final p0_2 getValuesList() {
        // Returns the instance's list as Capabilities exposes it, with no unmodifiable wrapper
        // added here.
        return ((Capabilities) instance).getCapabilitiesList();
    }
}
