/*
 * A click listener for a wallet-choice dialog. Each type closes the dialog and then tries to open
 * a wallet app, falling back to the project website. Types 0 and 1 first ask the package manager
 * for a launch intent for a fixed package, use a custom-scheme deep link when none comes back, and
 * call WalletUtils.openWebsite if starting either throws. Any other type goes straight to the
 * website.
 */
package app.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class WalletLaunchClickListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;
    public final Activity activity;

    public WalletLaunchClickListener(Dialog dlg, Activity act, int type) {
        this.type = type;
        dialog = dlg;
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Context ctx = activity;
                // The dialog is dismissed before the launch attempt, so it is already closed even
                // when the fallback path runs.
                dialog.dismiss();
                try {
                    android.content.Intent intent = ctx.getPackageManager().getLaunchIntentForPackage("io.metamask");
                    if (intent != null) {
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else {
                        android.content.Intent deep = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        deep.setData(android.net.Uri.parse("metamask://dapp/wallet-app.example"));
                        deep.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(deep);
                    }
                } catch (Exception e) {
                    WalletUtils.openWebsite(ctx);
                }
                break;

            case 1:
                ctx = activity;
                dialog.dismiss();
                try {
                    android.content.Intent intent = ctx.getPackageManager().getLaunchIntentForPackage("com.wallet.crypto.trustapp");
                    if (intent != null) {
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else {
                        android.content.Intent deep = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        // The website URL is percent-encoded so it fits as a single url query
                        // value.
                        deep.setData(android.net.Uri.parse("trust://open_url?url=" + android.net.Uri.encode("https://wallet-app.example")));
                        deep.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(deep);
                    }
                } catch (Exception e) {
                    WalletUtils.openWebsite(ctx);
                }
                break;

            default:
                dialog.dismiss();
                WalletUtils.openWebsite(activity);
                break;
        }
    }
}
