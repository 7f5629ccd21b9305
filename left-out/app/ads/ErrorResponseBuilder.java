/*
 * Builds ErrorResponse messages; its one setter writes the fixed gateway parse-failure text.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ErrorResponseBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ErrorResponseBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setDefaultErrorText() {
        // copyOnWrite runs first, so messages already built from this builder stay unchanged.
        copyOnWrite();
        ErrorResponse.setDefaultErrorText((ErrorResponse) instance);
    }
}
