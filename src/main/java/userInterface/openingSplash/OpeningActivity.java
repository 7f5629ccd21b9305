/*
 * Shows the splash screen with the app version and starts a splash loader with a 5-second timeout.
 * It also schedules two OpeningRunnable callbacks on the main thread, at 500 ms and 4500 ms.
 * navigateNext reads the stored config to choose the next screen: the main screen, the language
 * picker or the terms screen. It replaces the whole task so the splash cannot be returned to.
 * prepareNavigation cancels both loaders before the hand-over.
 */
package userInterface.openingSplash;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import app.ui.binding.TitleBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import coreUtils.base.BaseApplication;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import app.view.ViewUtils;

import app.base.BaseActivity;

import common.BackgroundTask;
import common.AppInfoProvider;
import logging.AppLogger;

import userInterface.openingSplash.startup.OpeningBackgroundTask;
import userInterface.openingSplash.startup.OpeningRunnable;

import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.languagePicker.LanguageActivity;
import userInterface.mainScreen.MainActivity;
import userInterface.termsConsPolicy.TermsPolicyActivity;

public final class OpeningActivity extends BaseActivity {

    public final AppLogger logger = new AppLogger(OpeningActivity.class);

    public static final int DEFAULT_INDEX = 0;

    public AppUpdaterUtils.UpdateInfo updateInfo;
    public final BackgroundTask bannerAdLoader = new BackgroundTask();

    public final BackgroundTask splashAdLoader = new BackgroundTask();

    public boolean hasNavigated = false;

    /**
     * The update check's result and error handlers. The loader holds them only weakly, so the
     * splash keeps them reachable; otherwise a garbage collection drops the result and the
     * updater never opens.
     */
    public Object updateResultHandler;
    public Object updateErrorHandler;


    /**
     * Returns null when a required view is absent. missingId tracks which lookup failed: it starts
     * as the progress indicator id and moves to the version text id once the indicator is found,
     * so the message names the first missing view. The indicator is only checked for presence and
     * is not kept in the binding.
     */
    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_opening_1, null, false);
        int missingId = R.id.progressIndicator;
        LinearProgressIndicator progressIndicator =
                (LinearProgressIndicator) ViewUtils.findViewInChildren(R.id.progressIndicator, root);
        if (progressIndicator != null) {
            missingId = R.id.tvVersion;
            MaterialTextView versionView = (MaterialTextView) ViewUtils.findViewInChildren(R.id.tvVersion, root);
            if (versionView != null) {
                return new TitleBinding((RelativeLayout) root, versionView);
            }
        }
        b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }


    @Override
    public final boolean usesEdgeToEdge() {
        return true;
    }


    @Override
    public final void initialize() {

        BaseApplication baseApplication = BaseApplication.instance;
        String appVersionCode = String.valueOf(AppInfoProvider.getVersionCode(baseApplication));
        AppInfoProvider.load(baseApplication);
        // Example: versionName "2.1" and version code 21 give "2.1 (21)". load runs before
        // versionName is read.
        final String appVersion = AppInfoProvider.versionName + " (" + appVersionCode + ")";

        logger.debug(appVersion);
        ((TitleBinding) binding).title.setText(appVersion);


        // Re-enables the loader only if it is off, then sets its timeout, owner and task before
        // start, so start sees a fully configured loader.
        if (!splashAdLoader.enabled.get()) {
            splashAdLoader.setEnabled(true);
        }
        splashAdLoader.timeoutMillis = 5000L;
        splashAdLoader.attach(this);
        splashAdLoader.task = new OpeningBackgroundTask(this, 0);
        splashAdLoader.start();


        // Both callbacks are posted to the main looper, so they run on the UI thread. The later
        // one fires at 4500 ms, which is before the loader's 5000 ms timeout.
        new Handler(Looper.getMainLooper()).postDelayed(new OpeningRunnable(this, 1), 500L);
        new Handler(Looper.getMainLooper()).postDelayed(new OpeningRunnable(this, 0), 4500L);
    }

    /**
     * Stops both loaders before the splash hands over to the updater screen, as OpeningRunnable
     * does before navigateNext.
     */
    public final void prepareNavigation() {
        // Cancels each loader only if it has not already shut down, so repeated calls skip loaders
        // that are already stopped.
        if (!splashAdLoader.shutdown.get()) {
            splashAdLoader.cancel(true);
        }
        if (!bannerAdLoader.shutdown.get()) {
            bannerAdLoader.cancel(true);
        }
    }

    public final void navigateNext() {
        final AppConfigs appConfigs= AppConfigsRepo.getConfig();
        boolean isTermsAgreed = appConfigs.isTermsConditionsAgreed;
        boolean isLanguageSelected = appConfigs.isLocaleConfigured;
        // A configured locale goes straight to the main screen
        Class<?> termsOrLanguage = isTermsAgreed ? LanguageActivity.class : TermsPolicyActivity.class;
        Class<?> destination = isLanguageSelected ? MainActivity.class : termsOrLanguage;
        // Prepare Intent for the next screen
        Intent intent = new Intent(this, destination);
        intent.putExtra("Location", (short) 1);
        // Together these flags drop the splash from the back stack, so back from the next screen
        // leaves the app.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | // Start a new task
                        Intent.FLAG_ACTIVITY_CLEAR_TASK // Clear the entire backstack
        );

        // Re-reads the config, so this equals !isLanguageSelected unless the config changed in
        // between. It only selects which debug line is logged.
        boolean isFirstStart = !AppConfigsRepo.getConfig().isLocaleConfigured;
        if (isFirstStart) {
            logger.debug("First start detected: " + true);
        }else {
            logger.debug("Non first start detected: " + true);
        }

        startActivity(intent);
        // Applied right after startActivity, so the fade covers the switch to the chosen screen.
        overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
        finish();
    }
}
