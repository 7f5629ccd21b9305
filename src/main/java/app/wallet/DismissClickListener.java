/*
 * A click listener that closes the dialog it was built with. Both type branches call dismiss, so
 * every type value has the same effect.
 */
package app.wallet;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DismissClickListener(Dialog dlg, int type) {
        this.type = type;
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
