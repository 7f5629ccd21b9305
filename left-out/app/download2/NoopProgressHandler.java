package app.download2;

/**
 * Progress callback that ignores all three arguments and always returns o6.l_2.a.
 */
public final class NoopProgressHandler implements b7.q_2 {
    public NoopProgressHandler() {
    }

    @Override
    public final Object invoke(Object progress, Object remaining, Object line) {
        return o6.l_2.a;
    }
}
