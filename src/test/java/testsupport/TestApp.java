package testsupport;

import common.ExecutorHolder;

import coreUtils.base.BaseApplication;

/**
 * The app's own application class for the tests (robolectric.properties). Robolectric calls
 * onTerminate after each test, which shuts the app's background executor down; a real process
 * never comes back from that, but the next test's application does, so it gets a new executor
 * before BaseApplication.onCreate runs. Hosts no test has set point at this machine.
 */
public class TestApp extends BaseApplication {

    public TestApp() {
        // Nothing a test starts may reach the app's real hosts: unless a test serves them, they
        // point at a closed port of this machine.
        for (String host : new String[] {"updates", "backend", "partner"}) {
            if (System.getProperty("nextgen." + host + ".base") == null) {
                System.setProperty("nextgen." + host + ".base", "http://127.0.0.1:9");
            }
        }
        if (System.getProperty("newpipe.youtube.base") == null) {
            System.setProperty("newpipe.youtube.base", "http://127.0.0.1:9");
        }
        // Any other host (thumbnails, mirrors) goes to a proxy on a closed local port and fails
        // at once; 127.0.0.1 is never proxied.
        for (String scheme : new String[] {"http", "https"}) {
            if (System.getProperty(scheme + ".proxyHost") == null) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "9");
            }
        }
        // FileProvider keeps each authority's roots in a static map; this test's app has a new
        // data folder, so the roots of the last one are dropped.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (ExecutorHolder.executor.isShutdown()) {
            ExecutorHolder.executor = ExecutorHolder.newExecutor();
        }
    }
}
