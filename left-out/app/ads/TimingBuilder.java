/*
 * Builds ResourceLoadStats messages: each setter runs copyOnWrite and then one ResourceLoadStats
 * static setter, so the stats written are cache hit, cached asset size, caching time, load time
 * and mandatory files requested, whatever the setter names say.
 */
package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TimingBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public TimingBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setEnabled(boolean value) {
        // Copying first keeps stats objects already built unchanged by this write.
        copyOnWrite();
        ResourceLoadStats.setCacheHit((ResourceLoadStats) instance, value);
    }

    public final void setStartTimeMillis(long value) {
        copyOnWrite();
        ResourceLoadStats.setCachedAssetSizeBytes((ResourceLoadStats) instance, value);
    }

    public final void setEndTimeMillis(long value) {
        copyOnWrite();
        ResourceLoadStats.setCachingTimeMs((ResourceLoadStats) instance, value);
    }

    public final void setDurationMillis(long value) {
        copyOnWrite();
        ResourceLoadStats.setLoadTimeMs((ResourceLoadStats) instance, value);
    }

    public final void setCount(int value) {
        copyOnWrite();
        ResourceLoadStats.setMandatoryFilesRequested((ResourceLoadStats) instance, value);
    }
}
