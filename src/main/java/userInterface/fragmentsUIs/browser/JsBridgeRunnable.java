/*
 * Defers one JS bridge callback as a Runnable. Mode 0 dispatches the media-ready event and any
 * other mode dispatches the URL-changed event, both for the stored bridge.
 */
package userInterface.fragmentsUIs.browser;

public final class JsBridgeRunnable implements Runnable {
    public final int mode;
    public final BrowserFragment.BrowserJsBridge bridge;

    public JsBridgeRunnable(BrowserFragment.BrowserJsBridge bridge, int mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override public void run() {
        switch (mode) {
            case 0:
                BrowserFragment.BrowserJsBridge.dispatchMediaReady(bridge);
                return;
            default:
                BrowserFragment.BrowserJsBridge.dispatchUrlChanged(bridge);
        }
    }

}
