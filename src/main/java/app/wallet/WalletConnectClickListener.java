/*
 * One click listener class serving two screens, chosen by mode, with the five constructor slots
 * cast to different types in each mode. Mode 0 validates a wallet address typed into a dialog,
 * saves it on the user through AppUserRepo, and notifies the hosting DownloaderFragment. Any other
 * mode toggles a one-element boolean flag, updates a checkbox icon, reports the new state to a
 * Consumer and saves the activity's config.
 */
package app.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nextgen.R;

import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;

import app.home.ui.DownloaderFragment;
import app.home.ui.InsetsListener;

import java.io.Serializable;
import java.util.List;
import java.util.function.Consumer;

import logging.AppLogger;

import userInterface.userPrivacy.PrivacyPolicyActivity;

public final class WalletConnectClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final Serializable payload;
    public final KeyEvent.Callback widget;
    public final Object callback;
    public final Object aux;

    /**
     * The arguments must match the casts in onClick for the chosen mode; otherwise the click
     * throws ClassCastException.
     */
    public WalletConnectClickListener(KeyEvent.Callback target, Serializable payload, KeyEvent.Callback widget, Object callback, Object aux, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.widget = widget;
        this.callback = callback;
        this.aux = aux;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EditText input = (EditText) target;
                AppUser user = (AppUser) payload;
                Dialog dialog = (Dialog) widget;
                Activity activity = (Activity) callback;
                InsetsListener client = (InsetsListener) aux;
                // Trimming first lets leading or trailing spaces through. The pattern needs 0x
                // plus exactly 40 hex digits, so 0x followed by forty a characters passes and 0x
                // followed by thirty-nine fails.
                String address = input.getText().toString().trim();
                if (address == null || !address.matches("^0x[a-fA-F0-9]{40}$")) {
                    android.widget.Toast.makeText(activity, "Please enter a valid Polygon address (0x...)", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    // The user is updated and saved before the dialog closes, and the fragment is
                    // notified only after the save.
                    user.connectedWalletAddress = address;
                    user.isWalletConnected = true;
                    AppUserRepo.save(user);
                    dialog.dismiss();
                    android.widget.Toast.makeText(activity, "Wallet connected: " + WalletUtils.shortenAddress(address), android.widget.Toast.LENGTH_SHORT).show();
                    DownloaderFragment host = client.fragment;
                    List items = DownloaderFragment.cachedItems;
                    host.onWalletConnected();
                }
                break;

            default:
                PrivacyPolicyActivity activity2 = (PrivacyPolicyActivity) target;
                // The payload must be a boolean array with at least one element. Its first element
                // holds the state, so the toggle carries over between clicks on the same listener.
                boolean[] flags = (boolean[]) payload;
                ImageView icon = (ImageView) widget;
                Consumer notifier = (Consumer) callback;
                View v = (View) aux;
                int checkDrawable = R.drawable.ic_check_box;
                int uncheckDrawable = R.drawable.ic_uncheck_box;
                int defaultFlag = PrivacyPolicyActivity.defaultFlag;
                flags[0] = !flags[0];
                icon.setImageResource(flags[0] ? checkDrawable : uncheckDrawable);
                // The consumer receives the new value after the icon is updated, and the config is
                // saved after that.
                notifier.accept(Boolean.valueOf(flags[0]));
                activity2.appConfigs.save();
                AppLogger logger = activity2.logger;
                v.getId();
                logger.getClass();
                break;
        }
    }
}
