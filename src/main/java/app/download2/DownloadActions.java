package app.download2;

/**
 * What the reward gate runs once it has decided: startDownload when the download may go ahead,
 * onCancel when the user backed out of the gate.
 */
public interface DownloadActions {

    void startDownload();

    void onCancel();
}
