package app.state;

import coreUtils.base.BaseApplication;

/**
 * Process-wide singleton holding a volatile flag, initially false.
 */
public final class FeatureFlags {

    public static final FeatureFlags instance;

    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    public volatile boolean enabled;

    static {
        BaseApplication app = BaseApplication.instance;
        FeatureFlags flags = new FeatureFlags();
        flags.enabled = false;
        instance = flags;
    }

}
