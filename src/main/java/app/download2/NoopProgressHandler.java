package app.download2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Progress callback that ignores all three arguments and always returns Unit.INSTANCE.
 */
public final class NoopProgressHandler implements Function3 {
    public NoopProgressHandler() {
    }

    @Override
    public final Object invoke(Object progress, Object remaining, Object line) {
        return Unit.INSTANCE;
    }
}
