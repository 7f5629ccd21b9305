package testsupport;

import common.ExecutorHolder;

import coreUtils.base.BaseApplication;

/**
 * The app's own application class for the tests (robolectric.properties). Robolectric calls
 * onTerminate after each test, which shuts the app's background executor down; a real process
 * never comes back from that, but the next test's application does, so it gets a new executor
 * before BaseApplication.onCreate runs.
 */
public class TestApp extends BaseApplication {

    public TestApp() {
        if (ExecutorHolder.executor.isShutdown()) {
            ExecutorHolder.executor = ExecutorHolder.newExecutor();
        }
    }
}
