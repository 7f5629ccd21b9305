package app.result;

import coreUtils.base.BaseApplication;

/**
 * Strings of the app's resources for code that holds no Context: resolved through the running
 * application, so only after BaseApplication.onCreate has set its instance.
 */
public final class StringResolver {

    private StringResolver() {
    }

    public static String resolve(int resId) {
        return BaseApplication.instance.getString(resId);
    }
}
