/*
 * One observer class whose behaviour depends on kind: 0 drives the app-update progress dialog and
 * the install step, 1 refreshes the downloads list, and any other value rebuilds the language
 * picker. The target is cast to the screen that matches kind, so the two constructor arguments
 * must agree. For kind 0, each DownloadProgress update reads and rewrites fields on
 * AppUpdaterActivity that keep the previous sample between calls, and writes into the widgets
 * bound when the download started. A finished file leads to installation or to the unknown-sources
 * settings screen; an error ends in the shared failure view.
 */
package app.core2;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.ui.binding.AppUpdaterBinding;
import app.ui.binding.FragmentDownloadsBinding;
import app.ui.binding.SearchBinding;
import app.ui.binding.UpdateDetailsBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.nextgen.R;

import dataRepo.appConfigs.AppConfigsRepo;

import app.ui.FramedDialog;
import dialogs.TermsDialog;

import app.downloads.DownloadsFragment;

import logging.Logger2;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import languagepicker.LanguageTag;

import tasks.TimeUtils;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.languagePicker.LanguageActivity;

public final class UpdateObserver implements Observer {
    public final int kind;
    /**
     * The screen object is cast according to kind; a mismatch fails with ClassCastException on the
     * first update.
     */
    public final Object target;

    public UpdateObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        int i2 = 0;
        Object targetObject = this.target;
        switch (i) {
            case 0:
                final AppUpdaterActivity appUpdaterActivity = (AppUpdaterActivity) targetObject;
                final DownloadProgress downloadProgress = (DownloadProgress) obj;
                // Updates that arrive while the flag is false are ignored. The flag is cleared on
                // cancel, on failure and when installation starts.
                if (appUpdaterActivity.downloadInProgress) {
                    String error = downloadProgress.error;
                    // A null or empty error string counts as no error; only a non-empty one leads
                    // to the failure branch.
                    if (error == null || error.isEmpty()) {
                        UpdateDetailsBinding updateDetailsBinding = ((AppUpdaterBinding) appUpdaterActivity.binding).updateDetails;
                        updateDetailsBinding.titleText.setText(R.string.label__);
                        updateDetailsBinding.descriptionText.setText(R.string.label__);
                        updateDetailsBinding.failureView.setVisibility(View.GONE);
                        long now = System.currentTimeMillis();
                        String totalSizeText = Logger2.formatSize(downloadProgress.totalBytes);
                        Logger2.formatSize(downloadProgress.downloadedBytes);
                        appUpdaterActivity.titleText.setText(MessageFormat.format("{0}%", (int) downloadProgress.percent));
                        appUpdaterActivity.progressBar.setProgress(downloadProgress.percent);
                        // The total size is shown only once progress is above zero; before that a
                        // placeholder is shown.
                        if (downloadProgress.percent > 0) {
                            appUpdaterActivity.statusText.setText(totalSizeText);
                        } else {
                            appUpdaterActivity.statusText.setText("--");
                        }
                        // downloadBytes holds the time of the previous update and
                        // downloadStartTime the byte count at that time; both are written below.
                        // With no earlier time, or a clock that has not moved, there is no
                        // interval to measure, so the screen shows connecting.
                        long lastTime = appUpdaterActivity.downloadBytes;
                        if (lastTime <= 0 || now <= lastTime) {
                            appUpdaterActivity.subtitleText.setText(R.string.label_connecting);
                            appUpdaterActivity.messageText.setText("--:--");
                        } else {
                            long deltaBytes = downloadProgress.downloadedBytes - appUpdaterActivity.downloadStartTime;
                            // A negative delta, where the byte count went down, skips the speed
                            // update so the speed never turns negative.
                            if (deltaBytes >= 0) {
                                // Speed in bytes per second: 500,000 bytes over 500 ms gives
                                // 500,000 × 1000 / 500 = 1,000,000 B/s.
                                double speed = (deltaBytes * 1000.0d) / (now - lastTime);
                                double previousSpeed = appUpdaterActivity.downloadProgress;
                                // Exponential moving average keeps the shown speed steady
                                if (previousSpeed == 0.0d) {
                                    appUpdaterActivity.downloadProgress = speed;
                                } else {
                                    // Example: a previous 1,000 B/s and a new sample of 2,000 B/s
                                    // give 0.8 × 1000 + 0.2 × 2000 = 1,200 B/s. The first sample
                                    // is taken as is, because a zero average has nothing to blend
                                    // with.
                                    appUpdaterActivity.downloadProgress = (previousSpeed * 0.8d) + (speed * 0.2d);
                                }
                                appUpdaterActivity.subtitleText.setText(MessageFormat.format("{0}/s", Logger2.formatSize(appUpdaterActivity.downloadProgress)));
                                double smoothedSpeed = appUpdaterActivity.downloadProgress;
                                // No time estimate is possible without a positive speed or with
                                // nothing left to fetch. Equal counts mean all the data has
                                // arrived, so the screen shows finishing instead.
                                if (smoothedSpeed <= 0.0d || downloadProgress.totalBytes <= downloadProgress.downloadedBytes) {
                                    TextView textView = appUpdaterActivity.messageText;
                                    if (downloadProgress.totalBytes == downloadProgress.downloadedBytes) {
                                        textView.setText(R.string.label_finishing);
                                    } else {
                                        textView.setText("--:--");
                                    }
                                } else {
                                    // Remaining time example: 7,450,000 bytes left at 2,000 B/s is
                                    // 3,725 s. That splits into 1 h, 2 min and 5 s and shows
                                    // 01:02:05. Under an hour, only mm:ss is shown.
                                    long remainingSeconds = (long) ((downloadProgress.totalBytes - downloadProgress.downloadedBytes) / smoothedSpeed);
                                    TextView textView2 = appUpdaterActivity.messageText;
                                    ConcurrentHashMap cache = TimeUtils.CACHE;
                                    long hours = remainingSeconds / 3600;
                                    long minutes = (remainingSeconds % 3600) / 60;
                                    long seconds = remainingSeconds % 60;
                                    textView2.setText(hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)) : String.format(Locale.getDefault(), "%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds)));
                                }
                            }
                        }
                        // This sample's bytes and time are stored so the next update measures
                        // speed over the interval starting now.
                        appUpdaterActivity.downloadStartTime = downloadProgress.downloadedBytes;
                        appUpdaterActivity.downloadBytes = now;
                        try {
                            // Installation runs only when state equals 1 and the file exists, is a
                            // regular file and is not empty. Otherwise this update just refreshes
                            // the numbers.
                            if (downloadProgress.state == 1) {
                                File file = downloadProgress.file;
                                if (file.exists() && file.isFile() && file.length() > 0) {
                                    // The flag is cleared before installing, so progress updates
                                    // that come later are ignored.
                                    appUpdaterActivity.downloadInProgress = false;
                                    FramedDialog progressDialog = appUpdaterActivity.progressDialog;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        appUpdaterActivity.progressDialog = null;
                                    }
                                    // Without permission to install packages, the APK is kept in
                                    // pendingApkFile, a warning dialog is shown, and the system
                                    // screen for allowing installs from this package is opened.
                                    if (appUpdaterActivity.getPackageManager().canRequestPackageInstalls()) {
                                        Logger2.installApk(appUpdaterActivity, file);
                                    } else {
                                        appUpdaterActivity.pendingApkFile = file;
                                        TermsDialog termsDialog = TermsDialog.make(appUpdaterActivity, "Allow 'Install unknown apps' to finish updating.");
                                        if (termsDialog != null) {
                                            ImageView imageView = termsDialog.iconView;
                                            if (imageView != null) {
                                                imageView.setVisibility(View.VISIBLE);
                                                imageView.setImageResource(R.drawable.ic_information);
                                            }
                                            int color = appUpdaterActivity.getColor(R.color.style_color_warning);
                                            if (imageView != null) {
                                                imageView.setImageTintList(ColorStateList.valueOf(color));
                                                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                            }
                                            TextView textView3 = termsDialog.messageView;
                                            if (textView3 != null) {
                                                textView3.setTextColor(appUpdaterActivity.getColor(R.color.style_color_warning_text));
                                            }
                                            termsDialog.show();
                                        }
                                        appUpdaterActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                                Uri.parse("package:" + appUpdaterActivity.getPackageName())));
                                    }
                                }
                            }
                        } catch (Exception e2) {
                            // Any exception in the install step ends here and shows the failure
                            // view.
                            appUpdaterActivity.logger.getClass();
                            showDownloadFailed(appUpdaterActivity);
                        }
                    } else {
                        // The references to the dialog's widgets are cleared as the dialog is
                        // dismissed by showDownloadFailed.
                        appUpdaterActivity.titleText = null;
                        appUpdaterActivity.progressBar = null;
                        appUpdaterActivity.statusText = null;
                        appUpdaterActivity.subtitleText = null;
                        appUpdaterActivity.messageText = null;
                        showDownloadFailed(appUpdaterActivity);
                    }
                }
                break;
            case 1:
                DownloadsFragment downloadsFragment = (DownloadsFragment) targetObject;
                List list = (List) obj;
                // While binding is null the update is skipped entirely, list included.
                if (downloadsFragment.binding != null) {
                    AsyncListDiffer differ = downloadsFragment.adapter.differ;
                    // A fresh copy is submitted because AsyncListDiffer ignores a list that is the
                    // same instance as its current one. A null list becomes an empty one.
                    ArrayList newList = list != null ? new ArrayList(list) : new ArrayList();
                    differ.submitList(newList);
                    // The empty view and the content view swap visibility, so exactly one of them
                    // is shown.
                    if (list == null || list.isEmpty()) {
                        ((FragmentDownloadsBinding) downloadsFragment.binding).emptyView.setVisibility(View.VISIBLE);
                        ((FragmentDownloadsBinding) downloadsFragment.binding).contentView.setVisibility(View.GONE);
                    } else {
                        ((FragmentDownloadsBinding) downloadsFragment.binding).emptyView.setVisibility(View.GONE);
                        ((FragmentDownloadsBinding) downloadsFragment.binding).contentView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                LanguageActivity languageActivity = (LanguageActivity) targetObject;
                List list2 = (List) obj;
                int i5 = LanguageActivity.INITIAL_STATE;
                RadioGroup radioGroup = (RadioGroup) ((SearchBinding) languageActivity.binding).list.c;
                // The buttons are rebuilt from scratch on each update, so the group holds only the
                // languages in the latest list.
                radioGroup.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(languageActivity);
                for (int i6 = 0; i6 < list2.size(); i6++) {
                    LanguageTag languageTag = (LanguageTag) list2.get(i6);
                    // The button is inflated without attaching it, so it can be set up first and
                    // then added once through addView.
                    MaterialRadioButton materialRadioButton = (MaterialRadioButton) inflater.inflate(R.layout.activity_language_1_p3, radioGroup, false);
                    materialRadioButton.setText(languageTag.displayName);
                    // The LanguageTag is kept as the view tag so the selection pass below can read
                    // its language code back.
                    materialRadioButton.setTag(languageTag);
                    radioGroup.addView(materialRadioButton);
                }
                int childCount = radioGroup.getChildCount();
                while (i2 < childCount) {
                    View childAt = radioGroup.getChildAt(i2);
                    // performClick on the button whose code matches the saved language checks it
                    // in the RadioGroup, as a user tap would. Views without a tag are skipped.
                    if ((childAt instanceof MaterialRadioButton) && childAt.getTag() != null && ((LanguageTag) childAt.getTag()).languageCode.equals(AppConfigsRepo.getConfig().selectedLanguageCode)) {
                        childAt.performClick();
                    }
                    i2++;
                }
                break;
        }
    }

    /** Ends the download: the progress dialog closes and the screen shows its failure view. */
    private static void showDownloadFailed(AppUpdaterActivity appUpdaterActivity) {
        // The flag is cleared first, so progress updates still queued are ignored after the
        // failure.
        appUpdaterActivity.downloadInProgress = false;
        FramedDialog progressDialog = appUpdaterActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            appUpdaterActivity.progressDialog = null;
        }
        UpdateDetailsBinding updateDetailsBinding = ((AppUpdaterBinding) appUpdaterActivity.binding).updateDetails;
        updateDetailsBinding.titleText.setText(R.string.label_download_has_failed);
        updateDetailsBinding.descriptionText.setText(R.string.desc_download_failed_reason);
        updateDetailsBinding.failureView.setVisibility(View.VISIBLE);
    }
}
