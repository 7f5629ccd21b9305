/*
 * Confirm-button handler shared by two dialogs, with the action code picking how the fragment and
 * three payload objects are cast. Action 0 reads a DownloaderFragment and three strings and opens
 * the format picker. Any other code reads a SettingsFragment with a checkbox, radio group and text
 * field, saves three network settings and refreshes the screen. The payload types must match the
 * action code, or the casts in onClick throw ClassCastException.
 */
package app.home.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.download.FormatPicker;
import app.downloader.DownloaderUtils;
import app.downloader.ui.SettingsFragment;
import app.base.BaseBindingFragment;

import java.util.List;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseBindingFragment fragment;
    /**
     * The three payload fields have no fixed type; their meaning comes entirely from action.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogConfirmListener(BaseBindingFragment baseBindingFragment, Object obj, Object obj2, Object obj3, int action) {
        this.action = action;
        this.fragment = baseBindingFragment;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                DownloaderFragment downloaderFragment = (DownloaderFragment) this.fragment;
                String str = (String) this.first;
                String str2 = (String) this.second;
                String str3 = (String) this.third;
                List list = DownloaderFragment.cachedItems;
                // The first string goes right after the activity and a null comes next; the other
                // two strings fill the last slots.
                FormatPicker.showFormatPicker(downloaderFragment.getActivity(), str, null, str2, str3);
                return;

            default:
                SettingsFragment settings = (SettingsFragment) this.fragment;
                CheckBox wifiCheck = (CheckBox) this.first;
                RadioGroup speedGroup = (RadioGroup) this.second;
                EditText proxyInput = (EditText) this.third;
                Context ctx = settings.requireContext();
                boolean isWifi = wifiCheck.isChecked();
                if (ctx != null) {
                    // Each setting is saved with its own edit and apply into
                    // eva_downloader_settings, so the three writes are independent.
                    ctx.getSharedPreferences("eva_downloader_settings", 0).edit().putBoolean("download_wifi_only", isWifi).apply();
                }
                // The limit is the checked button's Integer tag. With nothing checked the id is
                // -1, findViewById gives null and the limit stays 0, as it also does for a
                // non-Integer tag. Math.max below turns a negative tag into 0.
                int checkedRadioButtonId = speedGroup.getCheckedRadioButtonId();
                View selectedView = speedGroup.findViewById(checkedRadioButtonId);
                int limit = 0;
                if (selectedView != null) {
                    Object tag = selectedView.getTag();
                    if (tag instanceof Integer) {
                        limit = ((Integer) tag).intValue();
                    }
                }
                Context ctx2 = settings.requireContext();
                if (ctx2 != null) {
                    ctx2.getSharedPreferences("eva_downloader_settings", 0).edit().putInt("download_speed_limit_mbps", Math.max(0, limit)).apply();
                }
                Context ctx3 = settings.requireContext();
                String proxy = proxyInput.getText().toString();
                if (ctx3 != null) {
                    ctx3.getSharedPreferences("eva_downloader_settings", 0).edit().putString("network_proxy_url", DownloaderUtils.normalizeProxyUrl(proxy)).apply();
                }
                // Runs after all three writes so the summaries read the values just saved.
                settings.refreshSummaries();
                Toast.makeText(settings.requireContext(), "✅ Network settings updated", 0).show();
                return;
        }
    }
}
