package app.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import coreUtils.base.BaseApplication;

import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;

import melnoTro.security.EvaSecurityBridge;

import userInterface.ads.FullscreenPartnerAdActivity;

import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerOffer;
import ads.switchboard.StartAppManager;
import ads.switchboard.UnityAdsManager;

/**
 * Gate de l'ad sponsorisée, placée AVANT le lancement du téléchargement.
 *
 *   1. Si les ads sont désactivées ou si l'utilisateur est VIP → téléchargement
 *      immédiat.
 *   2. Si moins de N téléchargements ont eu lieu depuis la dernière ad (N lu
 *      dans la config de AdSwitchboard) → téléchargement immédiat.
 *   3. Sinon les régies sont pré-chargées et FullscreenPartnerAdActivity est
 *      ouverte en mode "rewarded_gate" ; les callbacks en attente sont
 *      consommés par {@link #onAdCompleted}.
 */
public final class RewardAdGate {

    private static final String PREFS_QUOTA = "eva_quota_prefs";
    private static final String KEY_COMPLETED = "completed_since_ad";

    public static RewardAdGate INSTANCE;

    public static synchronized RewardAdGate getInstance() {
        if (INSTANCE == null) INSTANCE = new RewardAdGate();
        return INSTANCE;
    }

    /**
     * Point d'entrée principal, à appeler juste avant tout lancement de
     * téléchargement. {@code start} est lancé directement quand aucune ad
     * n'est requise.
     */
    public static void gateRewardAd(Activity activity, DownloadActions start) {
        AdSwitchboard sb = AdSwitchboard.getInstance();
        AppUser user     = AppUserRepo.getUser();
        sb.loadCachedConfig(activity);
        int freeQuota    = sb.config.freeDownloadsPerAd;

        // VIP ou ads désactivées → téléchargement direct
        if (!sb.isEnabled(activity) || (user != null && user.isVipAdFree)) {
            start.startDownload();
            return;
        }

        // Quota gratuit pas encore atteint → téléchargement direct
        if (getCompletedSinceAd(activity) < freeQuota) {
            start.startDownload();
            return;
        }

        ActionRunnable rewardRunnable = new ActionRunnable(start, 0);
        ActionRunnable dismissRunnable = new ActionRunnable(start, 1);

        // Quota atteint → on tente une vraie ad via l'overlay sponsorisé.
        AdSwitchboard switchboard = AdSwitchboard.getInstance();
        if (!switchboard.isEnabled(activity)) {
            rewardRunnable.run();
            return;
        }

        pendingRewardCallback   = rewardRunnable;
        pendingDismissCallback  = dismissRunnable;

        // Pré-charge les régies avant l'ouverture de l'activité.
        StartAppManager.loadRewardedAd(activity);
        UnityAdsManager.initialize(activity, switchboard.getProvider(activity, "unity"));

        Intent intent = new Intent(activity, FullscreenPartnerAdActivity.class);
        intent.putExtra("extra_ad_mode", "rewarded_gate");
        activity.startActivity(intent);
    }

    // PENDING CALLBACKS  ------------------------------------------------------
    public static volatile ActionRunnable pendingRewardCallback;
    public static volatile ActionRunnable pendingDismissCallback;

    /**
     * Appelé depuis {@link FullscreenPartnerAdActivity} en fin de rewarded-gate.
     *
     * Réinitialise le quota gratuit, compte l'ad vue et crédite une unité au
     * solde local, lance la réclamation en arrière-plan si une offre ou un
     * jeton est connu, puis poste le callback de récompense en attente sur le
     * thread principal.
     */
    public static void onAdCompleted(FullscreenPartnerAdActivity activity,
                                     PartnerOffer offer,
                                     String adToken, long watchDurationMs) {
        synchronized(RewardAdGate.class) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_QUOTA, Context.MODE_PRIVATE);
            prefs.edit().putInt(KEY_COMPLETED, 0).apply();
        }

        AppUser user = AppUserRepo.getUser();
        if (user != null) {
            user.totalAdsWatched++;
            user.evaBalance += 1;
            AppUserRepo.save(user);
        }

        Context appCtx = activity.getApplicationContext();
        String offerId    = (offer != null && offer.sessionToken != null) ? offer.sessionToken : "";
        String networkId   = (offer != null) ? offer.network.key : "start_io";
        String walletStub  = (user != null && user.connectedWalletAddress != null) ? user.connectedWalletAddress : "";
        String deviceId    = BaseApplication.getDeviceId(appCtx);
        String apkHash;
        try { apkHash = EvaSecurityBridge.getApkSignatureHash(appCtx); }
        catch (Throwable t) { apkHash = ""; }

        // Réclamation en arrière-plan, seulement si une offre ou un jeton est connu.
        if (!offerId.isEmpty() || (adToken != null && !adToken.isEmpty())) {
            new Thread(new AdVerifyTask(offerId, networkId, watchDurationMs, adToken,
                    walletStub, deviceId, apkHash, appCtx), "eva_reward_claim").start();
        }

        // Le callback est posté sans attendre la réclamation ci-dessus.
        ActionRunnable rewardCb = pendingRewardCallback;
        pendingRewardCallback   = null;
        pendingDismissCallback  = null;
        new Handler(Looper.getMainLooper()).post(new io.objectbox.tree.a_2(activity, 9, rewardCb));
    }

    /** Incrémente le compteur de téléchargements depuis la dernière ad et
     *  pré-charge les régies quand le quota gratuit est presque atteint. */
    public static synchronized void recordCompletion(Context ctx) {
        if (ctx == null) return;
        AdSwitchboard sb = AdSwitchboard.getInstance();
        sb.loadCachedConfig(ctx);
        int freeQuota = sb.config.freeDownloadsPerAd;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_QUOTA, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COMPLETED, 0) + 1;
        prefs.edit().putInt(KEY_COMPLETED, count).apply();
        if (sb.isEnabled(ctx) && count >= freeQuota - 1) {
            StartAppManager.loadRewardedAd(ctx);
            UnityAdsManager.initialize(ctx, sb.getProvider(ctx, "unity"));
        }
    }

    public static synchronized int getCompletedSinceAd(Context ctx) {
        if (ctx == null) return 0;
        return ctx.getSharedPreferences(PREFS_QUOTA, Context.MODE_PRIVATE)
                  .getInt(KEY_COMPLETED, 0);
    }
}
