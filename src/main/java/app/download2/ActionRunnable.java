/*
 * Runnable that starts the download on its DownloadActions target when action is 0, and calls
 * onCancel for any other action value.
 */
package app.download2;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final DownloadActions actions;

    public ActionRunnable(DownloadActions downloadActions, int i) {
        action = i;
        actions = downloadActions;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                actions.startDownload();
                return;
            default:
                actions.onCancel();
                return;
        }
    }
}
