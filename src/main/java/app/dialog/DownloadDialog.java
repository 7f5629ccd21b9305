package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The format picker's dialog. The picker sets its content view, listeners and shows it.
 */
public class DownloadDialog extends AppCompatDialog {

    public DownloadDialog(Context context) {
        super(context);
    }
}
