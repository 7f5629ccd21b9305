/*
 * Handles the download button click: it stops the metadata fetch, closes the dialog, and builds a
 * DownloadStartCallback for the reward-ad gate from the chosen radio button, the URL and the name.
 * It reads the one-element arrays and the flag that MetadataUiUpdater and UrlEditWatcher fill in.
 * A click before the fetch finishes therefore uses whatever values those holders have at that
 * moment.
 */
package app.download;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.nextgen.R;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.DownloadDialog;
import app.download2.RewardAdGate;

public final class DownloadClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AtomicBoolean cancelFlag;
    public final Future task;
    public final DownloadDialog dialog;
    public final RadioGroup formatGroup;
    public final String[] urlOut;
    public final String fallbackUrl;
    public final EditText nameInput;
    public final AtomicBoolean userEdited;
    public final String[] titleOut;
    public final String[] thumbOut;

    public DownloadClickListener(AtomicBoolean cancelFlag, Future task, DownloadDialog dialog, RadioGroup formatGroup, String[] urlOut, String fallbackUrl, EditText nameInput, AtomicBoolean userEdited, String[] titleOut, String[] thumbOut, Activity activity) {
        this.activity = activity;
        this.cancelFlag = cancelFlag;
        this.task = task;
        this.dialog = dialog;
        this.formatGroup = formatGroup;
        this.urlOut = urlOut;
        this.fallbackUrl = fallbackUrl;
        this.nameInput = nameInput;
        this.userEdited = userEdited;
        this.titleOut = titleOut;
        this.thumbOut = thumbOut;
    }

    @Override
    public void onClick(View v) {
        // Setting the flag before cancelling makes any MetadataUiUpdater already posted to the
        // handler return without touching the dismissed dialog.
        cancelFlag.set(true);
        task.cancel(true);
        dialog.dismiss();
        int checkedId;
        if (formatGroup != null) {
            checkedId = formatGroup.getCheckedRadioButtonId();
        } else {
            // Without a format group the choice defaults to 720p, which is also the label the
            // chain below gives any unmatched id.
            checkedId = R.id.rbFormatMp4_720;
        }
        // Any id not matched falls through to the 720p label, including -1 when no button is
        // checked.
        String formatLabel = checkedId == R.id.rbFormatMp3Classic ? "Classic MP3 (128 kbps)" : (checkedId == R.id.rbFormatMp3Hd) ? "High Quality MP3 (320 kbps)" : (checkedId == R.id.rbFormatMp4_2160) ? "4K Ultra HD 2160p (MP4)" : (checkedId == R.id.rbFormatMp4_1080) ? "1080p Full HD (MP4)" : (checkedId == R.id.rbFormatMp4_480) ? "480p Standard (MP4)" : "720p HD (MP4)";

        // urlOut[0] holds the expanded or resolved URL once the updater has stored one; while it
        // is empty, the URL given at construction is used.
        String pageUrl = !urlOut[0].isEmpty() ? urlOut[0] : fallbackUrl;

        String typedName = "";
        if (nameInput != null && nameInput.getText() != null) {
            typedName = nameInput.getText().toString().trim();
        }
        // A name counts as custom only when the watcher saw a user edit and the field is not
        // blank. For example, a user who cleared the field gets titleOut[0] as the title, with
        // customName false.
        boolean cUserEdited = userEdited.get() && !typedName.isEmpty();
        String cTitle = !typedName.isEmpty() ? typedName : titleOut[0];
        // The callback receives these values as they are now, so later writes to the holder arrays
        // do not change the queued download.
        String cThumb = thumbOut[0];
        Activity cActivity = activity;

        RewardAdGate.getInstance().gateRewardAd(cActivity, new DownloadStartCallback(cActivity, formatLabel, pageUrl, fallbackUrl, cTitle, cThumb, cUserEdited));
    }
}
