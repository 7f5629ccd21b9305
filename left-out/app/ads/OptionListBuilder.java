/*
 * Collects option entries for an OptionList; each addition goes through OptionList.addAllOptions,
 * which makes the list mutable before appending.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Collections;
import java.util.List;

public final class OptionListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public OptionListBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void addAllOptions(List options) {
        copyOnWrite();
        OptionList.addAllOptions((OptionList) instance, options);
    }

    public final List getOptionsList() {
        // Callers get a read-only view of the current instance's list, and writes through it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(((OptionList) instance).getOptionsList());
    }
}
