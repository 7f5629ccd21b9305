/*
 * Static helpers for the wallet screens: one shortens an address for display and one opens the
 * project website in a browser.
 */
package app.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import coreUtils.base.BaseApplication;

public abstract class WalletUtils {
    public static final int DEFAULT = 0;

    static {
        BaseApplication instance = BaseApplication.instance;
    }

    /**
     * Example: 0x1234567890abcdef1234567890abcdef12345678 becomes 0x1234...5678, made of the first
     * six characters, three dots and the last four. Null gives an empty string, and any value
     * shorter than 10 characters comes back unchanged.
     */
    public static String shortenAddress(String addr) {
        if (addr == null || addr.length() < 10) {
            return addr != null ? addr : "";
        }
        return addr.substring(0, 6) + "..." + addr.substring(addr.length() - 4);
    }

    public static void openWebsite(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wallet-app.example"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure to start, such as no app able to handle the URL, is swallowed, so
            // callers get no signal.
            context.startActivity(intent);
        } catch (Exception e) {}
    }
}
