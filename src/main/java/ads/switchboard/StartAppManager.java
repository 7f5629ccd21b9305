/*
 * Owns the single StartApp SDK setup and the single rewarded ad, shared through static volatile
 * flags that the listener classes update from SDK callbacks. initStartApp does the setup only
 * while the start_io provider is enabled, and repeats it on each call until it succeeds once.
 * loadRewardedAd calls it, then starts a rewarded video load unless one is already loading or
 * ready. rewardedLoading is cleared only when a load in the listener chain succeeds or its last
 * retry fails.
 */
package ads.switchboard;

import android.app.Activity;
import android.content.Context;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import coreUtils.base.BaseApplication;
import util.LocationPermissions;

public abstract class StartAppManager {
    public static volatile boolean startAppInitialized = false;
    public static volatile com.startapp.sdk.adsbase.StartAppAd rewardedAd = null;
    public static volatile boolean rewardedLoading = false;
    public static volatile boolean rewardedReady = false;

    static {
        BaseApplication application = BaseApplication.instance;
    }

    public static boolean isRewardedReady() {
        // The SDK's own isReady must agree with the flag, so the flag alone does not make the ad
        // count as ready.
        return rewardedReady && rewardedAd != null && rewardedAd.isReady();
    }

    public static synchronized void initStartApp(Context context) {
        if (context == null) return;
        AdSwitchboard switchboard = AdSwitchboard.getInstance();
        if (!switchboard.isProviderEnabled(context, "start_io")) return;
        if (startAppInitialized) return;

        try {
            AdConfig2 provider = AdSwitchboard.getInstance().getProvider(context, "start_io");
            // Falls back to a built-in app id when the provider has none configured.
            String appId = (provider != null && !provider.appId.isEmpty()) ? provider.appId : "YOUR_START_IO_APP_ID";

            StartAppSDK.init(context.getApplicationContext(), appId, false);
            StartAppAd.disableSplash();

            // User consent is passed to the SDK only when location consent exists, and a failure
            // there does not stop initialization.
            if (LocationPermissions.hasLocationConsent(context)) {
                try {
                    StartAppSDK.setUserConsent(
                        context.getApplicationContext(),
                        "pas",
                        System.currentTimeMillis(),
                        true
                    );
                } catch (Throwable ignored) {}
            }

            // This is set only after setup succeeds, so a failed attempt is retried on the next
            // call.
            startAppInitialized = true;
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static synchronized void loadRewardedAd(Context context) {
        if (context == null) return;
        AdSwitchboard switchboard = AdSwitchboard.getInstance();
        if (!switchboard.isProviderEnabled(context, "start_io")) return;
        initStartApp(context);
        if (!startAppInitialized) return;
        // While a load is pending or an ad is ready, calls return here and do not replace
        // rewardedAd.
        if (rewardedLoading || isRewardedReady()) return;

        try {
            rewardedLoading = true;
            rewardedReady = false;

            // An activity context is kept as given; any other context is replaced by the
            // application context.
            Context appContext = context instanceof Activity ? context : context.getApplicationContext();
            StartAppAd ad = new StartAppAd(appContext);
            rewardedAd = ad;

            ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new StartAppRewardedListener(ad));
        } catch (Throwable e) {
            e.getMessage();
            // If creating or starting the load throws, both flags are reset so a later call can
            // try again.
            rewardedLoading = false;
            rewardedReady = false;
        }
    }

}
