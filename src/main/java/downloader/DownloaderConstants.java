package downloader;

import coreUtils.base.BaseApplication;

public abstract class DownloaderConstants {
    public static final int DEFAULT_VALUE;

    static {
        // Assigned in a static block, so this is not a compile-time constant. Reading it triggers
        // this class's initialization.
        DEFAULT_VALUE = 0;
        // Reading the field makes sure BaseApplication is initialized.
        BaseApplication application = BaseApplication.instance;
    }
}
