/*
 * Click handler for the app-update screen; action selects the behaviour. 0 starts the download, 1
 * postpones the update and returns to the main screen, 2 opens the official page in a browser, and
 * 3 or any other value stops the download. Starting builds a progress dialog that cannot be
 * canceled, wires its two buttons to new instances of this class with actions 3 and 4, picks and
 * clears a download folder, and restarts the view model's download task. It also binds the dialog
 * widgets that UpdateObserver fills in. downloadInProgress on the activity is the state shared
 * with UpdateObserver: set when a download starts, cleared when it stops.
 */
package app.core2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import util.Constants;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.userDetails.ResultRouter;

import app.ui.FramedDialog;
import dialogs.TermsDialog;

import logging.Logger2;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;

import app.ui.actions.ActionClickListener;

import app.result.StringResolver;

import common.BackgroundTask;
import tasks.StringUtils;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.mainScreen.MainActivity;

import okhttp3.Call;

public final class UpdaterClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the values are listed in the overview.
     */
    public final int action;
    public final AppUpdaterActivity activity;

    public UpdaterClickListener(AppUpdaterActivity appUpdaterActivity, int i) {
        this.action = i;
        this.activity = appUpdaterActivity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        View view2;
        int i2 = this.action;
        View contentView = null;
        AppUpdaterActivity appUpdaterActivity = this.activity;
        boolean z = true;
        switch (i2) {
            case 0:
                // A second tap while a download runs does nothing, so a new dialog and a new
                // download start only after the flag is cleared.
                if (appUpdaterActivity.downloadInProgress) {
                    return;
                }
                FramedDialog progressDialog = new FramedDialog(appUpdaterActivity);
                Reference reference = progressDialog.activityRef;
                BaseActivity baseActivity = (BaseActivity) reference.get();
                Reference reference2 = progressDialog.containerRef;
                LinearLayout linearLayout = reference2 != null ? (LinearLayout) reference2.get() : null;
                // The content is inflated only if both the activity and the container can still be
                // reached through their weak references. Otherwise customViewRef stays unset, and
                // the widget binding at the end falls through to the error call.
                if (baseActivity != null && linearLayout != null) {
                    linearLayout.removeAllViews();
                    View inflatedView = LayoutInflater.from(baseActivity).inflate(R.layout.activity_updater_1_dialog_1, linearLayout, true);
                    progressDialog.customViewRef = new WeakReference(inflatedView);
                }
                progressDialog.prepare();
                progressDialog.setAnimation(R.style.style_dialog_window_fade_animation);
                progressDialog.applyDefaults();
                // The slide animation is set after applyDefaults, so it is the last animation set
                // on the dialog.
                progressDialog.setAnimation(R.style.style_dialog_window_slide_animation);
                View view3 = progressDialog.contentView;
                if (view3 != null && (view2 = view3.findViewById(R.id.containerTitle)) != null) {
                    view2.setVisibility(View.GONE);
                }
                Dialog dialog = progressDialog.dialog;
                if (dialog != null) {
                    // Back presses and taps outside cannot close the dialog, so the user must use
                    // its buttons.
                    dialog.setCancelable(false);
                    progressDialog.dialog.setCanceledOnTouchOutside(false);
                }
                View view4 = progressDialog.contentView;
                if (view4 != null && (view2 = view4.findViewById(R.id.btnDialogLeft)) != null) {
                    view2.setVisibility(View.GONE);
                }
                View view5 = progressDialog.contentView;
                if (view5 != null && (view2 = view5.findViewById(R.id.btnCloseDialog)) != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                // The close button gets action 3 and the right button action 4; both run the same
                // stop steps further down.
                UpdaterClickListener updaterClickListener = new UpdaterClickListener(appUpdaterActivity, 3);
                View view6 = progressDialog.contentView;
                if (view6 != null && (view2 = view6.findViewById(R.id.btnCloseDialog)) != null) {
                    view2.setOnClickListener(new ActionClickListener(progressDialog, 1, updaterClickListener));
                }
                BaseActivity baseActivity2 = (BaseActivity) reference.get();
                if (baseActivity2 != null) {
                    String string = baseActivity2.getString(R.string.label_cancel_installing);
                    View view7 = progressDialog.contentView;
                    if (view7 != null) {
                        TextView rightButtonText = (MaterialButton) view7.findViewById(R.id.btnDialogRight);
                        if (rightButtonText != null) {
                            rightButtonText.setText(string);
                        }
                    }
                }
                BaseActivity baseActivity3 = (BaseActivity) reference.get();
                if (baseActivity3 != null) {
                    Drawable drawable = ContextCompat.getDrawable(baseActivity3, R.drawable.ic_cancel_circle);
                    View view8 = progressDialog.contentView;
                    if (view8 != null) {
                        MaterialButton rightButton = (MaterialButton) view8.findViewById(R.id.btnDialogRight);
                        if (rightButton != null) {
                            rightButton.setIcon(drawable);
                        }
                    }
                }
                UpdaterClickListener updaterClickListener2 = new UpdaterClickListener(appUpdaterActivity, 4);
                View view9 = progressDialog.contentView;
                if (view9 != null && (view2 = view9.findViewById(R.id.btnDialogRight)) != null) {
                    view2.setOnClickListener(new ActionClickListener(progressDialog, 2, updaterClickListener2));
                }
                // The dialog is stored on the activity before it is shown, so UpdateObserver can
                // dismiss it when the download ends or fails.
                appUpdaterActivity.progressDialog = progressDialog;
                try {
                    BaseActivity baseActivity4 = (BaseActivity) reference.get();
                    Dialog dialog2;
                    // Showing requires a live activity and a dialog that is not already showing.
                    // Any exception while showing is swallowed, so the download below still
                    // starts.
                    if (baseActivity4 != null && !baseActivity4.isFinishing() && !baseActivity4.isDestroyed() && (dialog2 = progressDialog.dialog) != null && !dialog2.isShowing()) {
                        progressDialog.dialog.show();
                        Window window = progressDialog.dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawableResource(R.color.style_color_transparent);
                        }
                        View view10 = progressDialog.contentView;
                        // A negative margin leaves the layout alone. Otherwise the content fills
                        // the width (-1, MATCH_PARENT), wraps its height (-2, WRAP_CONTENT) and is
                        // inset by the margin on all four sides.
                        if (view10 != null && (i = progressDialog.margin) >= 0) {
                            ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                            layoutParams.setMargins(i, i, i, i);
                            progressDialog.contentView.setLayoutParams(layoutParams);
                        }
                    }
                } catch (Exception e2) {
                }
                // From here on, UpdateObserver treats progress updates as live.
                appUpdaterActivity.downloadInProgress = true;
                AppUpdaterUtils.UpdateInfo updateInfo = appUpdaterActivity.getUpdateInfo();
                if (updateInfo != null) {
                    // The first choice is an updates folder under the app's private external
                    // downloads directory.
                    File file = new File(appUpdaterActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates");
                    if (!file.exists() && !file.mkdirs()) {
                        // The private folder is unusable, so fall back to the public downloads folder
                        BackgroundTask appExecutors = BackgroundTask.shared;
                        appExecutors.task = new com.unity3d.ads.core.data.datasource.b_2(21);
                        appExecutors.setCallback(new ResultRouter(1));
                        appExecutors.start();
                        int i5 = Logger2.INITIAL_STATE;
                        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        // The public path is joined with the app folder name, and repeated slashes
                        // are collapsed: /storage/Download//App becomes /storage/Download/App. An
                        // empty base path gives no folder, and then no download is started.
                        File appFolder = absolutePath.isEmpty() ? null : new File((absolutePath + "/" + StringResolver.resolve(R.string.title_default_app_folder)).replaceAll("/{2,}", "/"));
                        file = appFolder == null ? null : new File(appFolder, StringResolver.resolve(R.string.title_tubeaio_programs));
                    } else {
                        // When the private folder is usable, earlier .apk files in it are deleted.
                        // A null result from listFiles skips the cleanup.
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (File file2 : files) {
                                if (file2.getName().endsWith(".apk")) {
                                    file2.delete();
                                }
                            }
                        }
                    }
                    if (file != null) {
                        // The view model is created on demand before its download task is used.
                        if (appUpdaterActivity.viewModel == null) {
                            appUpdaterActivity.initViewModel();
                        }
                        CancellableViewModel cancellableViewModel = appUpdaterActivity.viewModel;
                        BackgroundTask appExecutors2 = cancellableViewModel.downloadTask;
                        // Any earlier run of the task is canceled before the task is replaced and
                        // started again.
                        appExecutors2.cancel(true);
                        appExecutors2.attach(appUpdaterActivity);
                        appExecutors2.task = new com.google.android.exoplayer2.analytics.f_2(cancellableViewModel, updateInfo, file, 2);
                        appExecutors2.start();
                    }
                }
                // The widgets found here are the ones UpdateObserver writes the percent, speed,
                // remaining time and size into.
                Reference reference3 = appUpdaterActivity.progressDialog.customViewRef;
                if (reference3 != null) {
                    contentView = (View) reference3.get();
                }
                if (contentView != null) {
                    appUpdaterActivity.titleText = (TextView) contentView.findViewById(R.id.tvPercentage);
                    appUpdaterActivity.subtitleText = (TextView) contentView.findViewById(R.id.tvSpeedValue);
                    appUpdaterActivity.messageText = (TextView) contentView.findViewById(R.id.tvTimeValue);
                    appUpdaterActivity.statusText = (TextView) contentView.findViewById(R.id.tvTotalSize);
                    appUpdaterActivity.progressBar = (ProgressBar) contentView.findViewById(R.id.pbDownload);
                    return;
                }
                // Reached only when the dialog content was never inflated.
                io.objectbox.query.c_2.s("Content view elements are unallocated. Invoke setCustomContentView first.");
                return;
            case 1:
                int i6 = AppUpdaterActivity.INITIAL_STATE;
                AppConfigs config = AppConfigsRepo.getConfig();
                // The remind flag is set and stored with save before the screen is left.
                config.isUserNeedToRemindForAppUpdate = true;
                config.save();
                Intent intent = new Intent(appUpdaterActivity, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity in the task forward and removes the
                // screens above it; finish then closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                appUpdaterActivity.startActivity(intent);
                appUpdaterActivity.overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
                appUpdaterActivity.finish();
                break;
            case 2:
                int i7 = AppUpdaterActivity.INITIAL_STATE;
                Intent intent2;
                try {
                    String pageUrl = StringResolver.resolve(R.string.http_tubeaio_official_page_url);
                    int i8 = StringUtils.INITIAL_STATE;
                    // A missing or blank URL leaves the tap without effect.
                    if (pageUrl == null || pageUrl.trim().isEmpty()) {
                        return;
                    }
                    int i9 = Constants.INITIAL_STATE;
                    if (pageUrl.isEmpty()) {
                        z = false;
                    } else {
                        try {
                            // The URL constructor serves only as a check: a malformed string makes
                            // it throw, z becomes false, and the tap does nothing.
                            new URL(pageUrl);
                        } catch (Throwable unused) {
                            z = false;
                        }
                    }
                    if (!z) {
                        return;
                    }
                    intent2 = new Intent("android.intent.action.VIEW", Uri.parse(pageUrl));
                    appUpdaterActivity.startActivity(intent2);
                } catch (Exception e3) {
                    TermsDialog termsDialog = TermsDialog.make(appUpdaterActivity, StringResolver.resolve(R.string.label_something_went_wrong));
                    if (termsDialog != null) {
                        ImageView imageView = termsDialog.iconView;
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ic_cancel_circle);
                        }
                        int color = appUpdaterActivity.getColor(R.color.style_color_error);
                        if (imageView != null) {
                            imageView.setImageTintList(ColorStateList.valueOf(color));
                            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                        int color2 = appUpdaterActivity.getColor(R.color.style_color_error_text);
                        TextView textView2 = termsDialog.messageView;
                        if (textView2 != null) {
                            textView2.setTextColor(color2);
                        }
                        termsDialog.show();
                    }
                    appUpdaterActivity.logger.getClass();
                    return;
                }
                break;
            case 3: {
                int i10 = AppUpdaterActivity.INITIAL_STATE;
                // Stopping clears the flag first, so progress updates still in flight are ignored
                // by UpdateObserver.
                appUpdaterActivity.downloadInProgress = false;
                if (appUpdaterActivity.viewModel == null) {
                    appUpdaterActivity.initViewModel();
                }
                CancellableViewModel viewModel = appUpdaterActivity.viewModel;
                MultiHolder downloader = viewModel.jobHolder;
                Call call = (Call) downloader.tertiary;
                if (call != null) {
                    // Canceling the stored OkHttp call makes DownloadCallback.onFailure return
                    // without a message. The field is then cleared, and the download task is
                    // canceled as well.
                    call.cancel();
                    downloader.tertiary = null;
                }
                viewModel.downloadTask.cancel(true);
                break;
            }
            default: {
                int i11 = AppUpdaterActivity.INITIAL_STATE;
                // Same stop steps as action 3; the dialog's right button, created with action 4,
                // runs this branch.
                appUpdaterActivity.downloadInProgress = false;
                if (appUpdaterActivity.viewModel == null) {
                    appUpdaterActivity.initViewModel();
                }
                CancellableViewModel viewModel = appUpdaterActivity.viewModel;
                MultiHolder downloader = viewModel.jobHolder;
                Call call = (Call) downloader.tertiary;
                if (call != null) {
                    call.cancel();
                    downloader.tertiary = null;
                }
                viewModel.downloadTask.cancel(true);
                break;
            }
        }
    }
}
