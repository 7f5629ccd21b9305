/*
 * Keeps one process-wide ad configuration, parsed from a JSON document and cached in the private
 * preferences file eva_cloud_ad_switchboard, and answers ad queries from it. Most public entry
 * points first call loadCachedConfig, so the cached JSON is parsed once per process, the first
 * time a non-null Context arrives; the parsed result replaces the default snapshot and rebuilds
 * providerOrder. pickNextAd turns providerOrder plus fullscreen manual promos into candidate
 * offers and rotates through them, saving the rotation pointer and the last advertiser in the same
 * preferences file. maybeShowPopup picks a capped popup or an unseen notice from the same snapshot
 * and posts it to the UI thread, and buildAdHtml renders an offer as an HTML page with offer text
 * escaped.
 */
package ads.switchboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.background.TaskRunnable2;

import coreUtils.base.BaseApplication;

import customad.CustomAdConfig;

import dataRepo.userDetails.GeoDetails;

import notice.NoticeConfig;

import util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import userInterface.ads.FullscreenPartnerAdActivity;

/**
 * Process-wide ad switchboard.
 *
 * <p>Holds the parsed provider config (cached in {@link SharedPreferences}),
 * keeps the enabled providers in serving order, picks the next partner offer
 * without repeating the advertiser that served last, and shows admin popups.
 */
public final class AdSwitchboard {

    /** Singleton instance. */
    public static volatile AdSwitchboard instance;

    static {
        // Reads the application instance; the value itself is not used.
        BaseApplication app = BaseApplication.instance;
    }

    /**
     * Lazily creates the singleton while holding the class lock. The constructor builds
     * providerOrder from the default config, so the cache is not read until a later call passes a
     * Context.
     */
    @NonNull
    public static synchronized AdSwitchboard getInstance() {
        if (instance == null) {
            instance = new AdSwitchboard();
        }
        return instance;
    }

    /**
     * The partner host, read through the nextgen.partner.base setting (default
     * https://partner.example/) so a run or test can point it at a stand-in server.
     */
    public static String partnerBase() {
        return System.getProperty("nextgen.partner.base", "https://partner.example/");
    }

    /**
     * A single worker thread, so config refreshes submitted through fetchRemoteConfig run one at a
     * time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null when the main looper is unavailable or Looper.getMainLooper throws, so any code that
     * posts through it has to check for null first.
     */
    public final Handler mainHandler;

    /** Set while a popup is being shown. */
    public volatile boolean popupShowing = false;

    /** Enabled providers in serving order. */
    public final ArrayList<PartnerNetwork> providerOrder = new ArrayList<>();

    /**
     * Rotation counter. Each call to {@link #pickNextAd} advances this index
     * so consecutive calls cycle through the candidates one-by-one instead of
     * getting the same advertiser twice in a row.
     */
    public int rotationIndex = 0;

    /** Last advertiser id served; used to avoid repeats. */
    public volatile String lastAdvertiserId = "";

    /** Snapshot of the switchboard config; defaults until a parsed config replaces it. */
    public volatile AdConfig config = AdConfig.defaults();
    /**
     * The offer built by defaultOffer from the cached config. pickNextAd copies its session token
     * into every offer it builds, and uses an empty token while this is null.
     */
    public volatile PartnerOffer lastAd;
    /**
     * Marks that a cache load was attempted. It is set before reading, so a failed read is not
     * retried in this process.
     */
    public volatile boolean cacheLoaded = false;

    public AdSwitchboard() {
        Handler h;
        try {
            Looper ml = Looper.getMainLooper();
            h = (ml != null) ? new Handler(ml) : null;
        } catch (Throwable ignored) {
            h = null;
        }
        mainHandler = h;
        // Orders providers from AdConfig.defaults(); the cached config replaces this once
        // loadCachedConfig runs with a Context.
        refreshProviderOrder(config);
    }

    public void loadCachedConfig(@Nullable Context ctx) {
        // A null Context returns without marking the cache as loaded, so the first later call that
        // has a Context still performs the load.
        if (ctx == null || cacheLoaded) {
            return;
        }
        cacheLoaded = true;
        try {
            SharedPreferences sp = ctx.getApplicationContext()
                    .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE);
            // The last advertiser is restored even when the cached JSON is missing or fails to
            // parse.
            lastAdvertiserId = sp.getString("key_last_advertiser_id", "");
            // A missing entry reads as an empty string, which parseConfig rejects because it does
            // not start with a brace, so the default config stays in place.
            AdConfig parsed = parseConfig(sp.getString("cached_cloud_ad_json", ""));
            if (parsed != null) {
                config = parsed;
                refreshProviderOrder(parsed);
                lastAd = defaultOffer(parsed);
            }
        } catch (Throwable t) {
        }
    }

    /** Hands the config refresh to the single background executor. */
    public void fetchRemoteConfig(@NonNull Context ctx, @Nullable AdListener onReady) {
        // Loading the cache synchronously first means queries made while the background task is
        // still queued already see the cached values instead of the defaults.
        loadCachedConfig(ctx);
        androidx.fragment.app.m_2 task = new androidx.fragment.app.m_2(this, ctx, onReady, 20);
        executor.execute(task);
    }

    /** Rebuilds the working list from the enabled providers in the default order. */
    public void refreshProviderOrder(@NonNull AdConfig snap) {
        // The list is emptied first, so keys that are absent from the snapshot or disabled drop
        // out. Only the seven keys listed below can appear, in that order, whatever else the
        // networks map holds.
        providerOrder.clear();
        String[] defaultOrder = {"unity", "start_io", "adsterra", "monetag", "a_ads", "bitmedia", "internal"};
        for (String k : defaultOrder) {
            AdConfig2 cfg = snap.networks.get(k);
            if (cfg != null && cfg.enabled) {
                providerOrder.add(PartnerNetwork.fromKey(k));
            }
        }
        // When no listed network is enabled but the master switch is on, EVA_SPONSOR is the single
        // entry; with the master switch off the list stays empty. For example, if only the
        // internal entry is enabled, the list holds just PartnerNetwork.fromKey("internal").
        if (providerOrder.isEmpty() && snap.enabled) {
            providerOrder.add(PartnerNetwork.EVA_SPONSOR);
        }
    }

    /** Re-orders the enabled providers by the user's country. */
    public void applyCountryOrder(@NonNull GeoDetails details) {
        String countryCode = details.countryCode;
        // A null or empty country code leaves providerOrder as it is.
        if (countryCode != null && !countryCode.isEmpty()) {
            String country = details.countryCode.toUpperCase(Locale.US);
            // The two orders differ only in which of their first two keys leads. For example, "de"
            // upper-cases to "DE" and takes the first order, while "IN" takes the second.
            List<String> order = Arrays.asList("US", "CA", "GB", "DE", "FR", "AU", "NZ", "AE", "SA").contains(country)
                    ? Arrays.asList("unity", "start_io", "adsterra", "monetag", "a_ads", "bitmedia", "internal")
                    : Arrays.asList("start_io", "unity", "adsterra", "monetag", "a_ads", "bitmedia", "internal");
            // Filtering uses the current config rather than a passed snapshot. Unlike
            // refreshProviderOrder, no fallback entry is added, so the list can end up empty.
            providerOrder.clear();
            for (String key : order) {
                AdConfig2 cfg = config.networks.get(key);
                if (cfg != null && cfg.enabled) {
                    providerOrder.add(PartnerNetwork.fromKey(key));
                }
            }
        }
    }

    /* ============================================================
     *  Public queries
     * ============================================================ */

    /** True if the master switch and the fullscreen switch are both on. */
    public boolean isEnabled(@Nullable Context ctx) {
        loadCachedConfig(ctx);
        // testMode holds the parsed fullscreen_enabled flag, so a false value there turns the
        // fullscreen ad off even when the master switch is on.
        return (config.enabled && config.testMode);
    }

    /** True if ads are on and the named provider is enabled. */
    public boolean isProviderEnabled(@Nullable Context ctx, @NonNull String key) {
        loadCachedConfig(ctx);
        if (!config.enabled) {
            return false;
        }
        // parseConfig lower-cases the provider keys it reads, so the lookup lower-cases too; e.g.
        // "A_ADS" finds the "a_ads" entry. A key with no entry counts as disabled.
        AdConfig2 cfg = config.networks.get(key.toLowerCase(Locale.US));
        return (cfg != null && cfg.enabled);
    }

    /** Returns the named provider's config (null if missing). */
    @Nullable
    public AdConfig2 getProvider(@Nullable Context ctx, @NonNull String key) {
        loadCachedConfig(ctx);
        // Unlike isProviderEnabled, this ignores the master switch and also returns disabled
        // entries.
        return config.networks.get(key.toLowerCase(Locale.US));
    }

    /**
     * Called when an activity comes back to the front: while the fullscreen ad is on, the
     * rewarded ads are loaded again so the next gate finds one ready.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        // isEnabled also loads the cache, so the reloads below run only when both the master flag
        // and the fullscreen flag are on. The initializer receives the entry from getProvider,
        // which is null when that key has no entry.
        if (!isEnabled(activity)) {
            return;
        }
        StartAppManager.loadRewardedAd(activity);
        UnityAdsManager.initialize(activity, getProvider(activity, "unity"));
    }

    /* ============================================================
     *  Admin Popup / Notice Modal Management
     * ============================================================ */

    public void maybeShowPopup(@NonNull Activity activity) {
        // A finishing or destroyed activity cannot host the popup, so the method returns before
        // touching the config or preferences.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // popupShowing is set further down, before the popup is posted, so a second call that
        // arrives before the popup is shown returns here.
        if (popupShowing) {
            return;
        }

        loadCachedConfig(activity);
        AdConfig snap = config;
        if (snap == null) {
            return;
        }

        // Counters and timestamps live in the same preferences file as the cache, keyed per popup;
        // this method only reads them.
        SharedPreferences sp = activity.getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();

        PromoPopup targetPopup = null;

        /* Find the first popup with content that is still under its caps. */
        if (snap.secondaryList != null && !snap.secondaryList.isEmpty()) {
            for (PromoPopup pp : snap.secondaryList) {
                // A popup with neither a message nor an image has nothing to show, so it is passed
                // over without reading its counters.
                if (pp.message.isEmpty() && pp.imageUrl.isEmpty()) {
                    continue;
                }

                // Popups that share a key, including the empty default of popup_key, share one
                // count and one timestamp.
                String cKey = pp.key;
                int pShownCount = sp.getInt("popup_cnt_" + cKey, 0);
                long mLast = sp.getLong("popup_ts_" + cKey, 0L);
                // The delay value comes from frequency_cap_hours and is multiplied by 3,600,000
                // ms, so it counts hours; e.g. 12 gives 43,200,000 ms.
                long capMs = (long) pp.delaySeconds * 3600_000L;

                // A popup at or over maxShows falls through to the next one. Example: count 2,
                // maxShows 5, a 12-hour cap and a last showing 3 hours ago means it is still
                // cooling down and is skipped. With no timestamp yet (0) or a cap of 0, it is
                // picked at once.
                if (pShownCount < pp.maxShows) {
                    if (mLast > 0L && capMs > 0 && (now - mLast) < capMs) {
                        continue; /* Still cooling down */
                    }
                    targetPopup = pp;
                    break;
                }
            }
        }

        /* Otherwise fall back to the admin notice if it has not been shown yet. */
        if (targetPopup == null) {
            // The notice is shown only while it is active with a non-empty message, and only if
            // its id differs from the one stored under last_shown_notice_id. Each notice id
            // therefore appears once until a different id is stored.
            NoticeConfig notice = snap.consentConfig;
            if (notice != null && notice.active && !notice.message.isEmpty()) {
                String lastId = sp.getString("last_shown_notice_id", "");
                if (!notice.id.equals(lastId)) {
                    // The notice is wrapped as a PromoPopup: id 0, the notice id as key, no image,
                    // modal mode, 24 in the delay slot and a maximum of 1.
                    targetPopup = new PromoPopup(
                            0,
                            notice.id,
                            notice.title,
                            notice.message,
                            "",
                            notice.buttonText,
                            notice.actionUrl,
                            "modal",
                            24,
                            1
                    );
                }
            }
        }

        if (targetPopup != null) {
            // Set on the calling thread before posting, so the check above blocks a repeat while
            // the runnable is still queued.
            popupShowing = true;
            activity.runOnUiThread(new TaskRunnable2(this, activity, targetPopup, sp, 6));
        }
    }

    /** Builds the HTML page for the fullscreen partner ad. */
    public static String buildAdHtml(@NonNull PartnerOffer offer) {
        AdSwitchboard sw = AdSwitchboard.getInstance();
        AdConfig cfg = sw.config;
        StringBuilder extraAds = new StringBuilder();

        // Provider offers built in this class pass 0 in this slot, while manual promos pass their
        // id. Each extra block is further gated on the offer's network and on the matching entry
        // being enabled.
        if (offer.priority == 0) {
            /* Provider offers get the network's own script or banner appended. */
            AdConfig2 adsterraCfg = cfg.networks.get("adsterra");
            if (adsterraCfg != null && adsterraCfg.enabled && offer.network == PartnerNetwork.ADSTERRA) {
                // An empty script URL falls back to a placeholder, and a value not starting with
                // http is left out entirely. The URL is escaped because it goes into a
                // single-quoted attribute.
                String scriptUrl = adsterraCfg.scriptUrl.isEmpty() ? "https://bauval.org/14/YOUR_SCRIPT_ID" : adsterraCfg.scriptUrl;
                if (scriptUrl.startsWith("http")) {
                    extraAds.append("<script data-cfasync='false' src='").append(escapeHtml(scriptUrl)).append("'></script>");
                }
                // bannerHtml is appended as markup, without escaping.
                if (!adsterraCfg.bannerHtml.isEmpty()) {
                    extraAds.append(adsterraCfg.bannerHtml);
                }
            }

            AdConfig2 aAdsCfg = cfg.networks.get("a_ads");
            // matches requires the whole unit id to be digits, so only digits reach the attribute
            // and the path; e.g. "12345" passes and "12a" does not.
            if (aAdsCfg != null && aAdsCfg.enabled && !aAdsCfg.unitId.isEmpty() && aAdsCfg.unitId.matches("\\d+") && offer.network == PartnerNetwork.A_ADS) {
                extraAds.append("<iframe data-aa='").append(aAdsCfg.unitId)
                        .append("' src='https://acceptable.a-ads.com/").append(aAdsCfg.unitId)
                        .append("/?size=Adaptive' style='border:0;padding:0;width:100%;height:120px;overflow:hidden;background:transparent;'></iframe>");
            }

            AdConfig2 bitmediaCfg = cfg.networks.get("bitmedia");
            if (bitmediaCfg != null && bitmediaCfg.enabled && !bitmediaCfg.bannerHtml.isEmpty() && offer.network == PartnerNetwork.BITMEDIA_CRYPTO) {
                extraAds.append(bitmediaCfg.bannerHtml);
            }
        }

        String advTitle = (offer.title != null && !offer.title.isEmpty()) ? offer.title : "Nova Apps Ecosystem & Fast HD Tools";
        String advDesc = (!offer.description.isEmpty()) ? offer.description : "Official verified partner. Tap below to visit partner offer.";

        // Each offer-supplied value passes through escapeHtml, and the link target passes through
        // linkTarget first. The image tag is added only for a URL starting with http, and the
        // extras built above follow the button inside the wrapper.
        return Strings.builderOf(
                "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width,initial-scale=1.0'><style>" +
                        "html,body{margin:0;padding:0;width:100%;height:100%;background:radial-gradient(circle at top,#1e293b,#050811);color:#F8FAFC;font-family:-apple-system,Roboto,sans-serif;overflow:hidden;}" +
                        ".wrap{display:flex;flex-direction:column;align-items:center;justify-content:center;width:100%;height:100%;box-sizing:border-box;padding:20px;text-align:center;gap:14px;}" +
                        ".badge{background:rgba(245,158,11,0.18);border:1px solid rgba(245,158,11,0.5);color:#FBBF24;padding:4px 12px;border-radius:999px;font-size:11px;font-weight:700;letter-spacing:0.6px;}" +
                        "h2{margin:0;font-size:21px;line-height:1.3;color:#FFFFFF;}" +
                        "p{margin:0;font-size:13px;color:#94A3B8;max-width:320px;line-height:1.5;}" +
                        ".cta{display:inline-block;margin-top:6px;padding:12px 26px;background:linear-gradient(135deg,#FF7A00,#F59E0B);color:#090D16;font-weight:800;border-radius:999px;text-decoration:none;font-size:14px;}" +
                        "</style></head><body>" +
                        "<div class='wrap'>" +
                        "<div class='badge'>FEATURED PARTNER</div>",
                offer.imageUrl.startsWith("http")
                        ? Strings.appendToString(new StringBuilder("<img src='"), escapeHtml(offer.imageUrl),
                        "' style='width:100%;max-width:340px;max-height:220px;object-fit:cover;border-radius:16px;border:1px solid rgba(255,255,255,0.12);box-shadow:0 12px 30px rgba(0,0,0,0.45);'/>")
                        : "",
                "<h2>")
                .append(escapeHtml(advTitle)).append("</h2><p>").append(escapeHtml(advDesc))
                .append("</p><a class='cta' href='").append(escapeHtml(linkTarget(offer.targetUrl))).append("'>")
                .append(escapeHtml(offer.buttonText)).append("</a>").append(extraAds)
                .append("</div></body></html>").toString();
    }

    /** Builds an offer for the config's default provider, or the first enabled one. */
    @NonNull
    public static PartnerOffer defaultOffer(@NonNull AdConfig cfg) {
        LinkedHashMap<String, AdConfig2> nets = cfg.networks;
        // The default network's entry wins when it is present and enabled. Otherwise the first
        // enabled entry in map order is taken, which is the defaults' order followed by keys first
        // seen in the providers object.
        AdConfig2 chosen = nets.get(cfg.defaultNetwork);
        if (chosen == null || !chosen.enabled) {
            for (AdConfig2 candidate : nets.values()) {
                if (candidate.enabled) {
                    chosen = candidate;
                    break;
                }
            }
        }
        // If nothing is enabled, chosen stays as the disabled default entry when one exists, or
        // null otherwise. A null choice falls back to the "start_io" key.
        PartnerNetwork net = PartnerNetwork.fromKey(chosen != null ? chosen.key : "start_io");
        String vastUrl = chosen != null ? chosen.vastUrl : "";
        String target;
        // Here the direct URL wins over the click URL, and the network's own url comes last;
        // pickNextAd checks the first two in the opposite order.
        if (chosen != null && !chosen.directUrl.isEmpty()) {
            target = chosen.directUrl;
        } else if (chosen != null && !chosen.clickUrl.isEmpty()) {
            target = chosen.clickUrl;
        } else {
            target = net.url;
        }
        // The config's session token goes into this offer, and pickNextAd later copies it from
        // lastAd into the offers it builds.
        return new PartnerOffer(net, net.key, 0, net.displayName, cfg.sessionToken, target, vastUrl, "", "",
                "Visit Partner Offer \u2192");
    }

    public static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again; e.g. "<a&b>" becomes "&lt;a&amp;b&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String linkTarget(String url) {
        if (url == null) {
            return "";
        }
        // Characters 0x00 to 0x20 (control characters and spaces) are stripped and the text is
        // lower-cased before the scheme check, so " Java\tScript:x" is caught as javascript:.
        String scheme = url.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.US);
        if (scheme.startsWith("javascript:") || scheme.startsWith("vbscript:") || scheme.startsWith("data:")) {
            return "#";
        }
        // The original URL is returned, not the stripped copy; the caller escapes it afterwards.
        return url;
    }

    /* ============================================================
     *  Local helpers
     * ============================================================ */

    public synchronized void saveLastAdvertiser(@NonNull FullscreenPartnerAdActivity ctx, @Nullable String name) {
        // A null or blank name leaves the stored advertiser unchanged.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        // Stored trimmed and lower-cased, to match the lower-cased comparison in pickNextAd. The
        // in-memory value is updated even if the write below fails, and apply() writes to disk
        // asynchronously.
        lastAdvertiserId = name.trim().toLowerCase(Locale.US);
        try {
            ctx.getApplicationContext()
                    .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                    .edit()
                    .putString("key_last_advertiser_id", lastAdvertiserId)
                    .apply();
        } catch (Throwable t) {
        }
    }

    @NonNull
    public synchronized String getLastAdvertiserId(@NonNull Context ctx) {
        try {
            // The stored value is preferred and the in-memory id is only the default, so an empty
            // stored value keeps the in-memory id.
            String saved = ctx.getApplicationContext()
                    .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                    .getString("key_last_advertiser_id", lastAdvertiserId);
            if (saved != null && !saved.isEmpty()) {
                lastAdvertiserId = saved;
            }
        } catch (Throwable t) {
        }
        return (lastAdvertiserId != null) ? lastAdvertiserId : "";
    }

    public synchronized PartnerOffer pickNextAd(@NonNull FullscreenPartnerAdActivity ctx, @NonNull HashSet<String> excludeAdvertisers) {
        loadCachedConfig(ctx);
        // An empty exclusion set queues a remote refresh. The refresh runs on the executor, so its
        // result can only affect later picks.
        if (excludeAdvertisers.isEmpty()) {
            fetchRemoteConfig(ctx, null);
        }
        // The saved last advertiser is read on each call, so the no-repeat rule holds across
        // process restarts.
        String excludeName = getLastAdvertiserId(ctx);
        ArrayList<PartnerOffer> candidates = new ArrayList<>();

        final String firstPlacementId = (lastAd == null) ? "" : (lastAd.sessionToken);

        // A provider with no config entry passes the enabled check and is kept only if its network
        // is active, because its video URL is then empty. A disabled entry is always dropped.
        for (PartnerNetwork net : providerOrder) {
            AdConfig2 cfg = config.networks.get(net.key);
            if (cfg != null && !cfg.enabled) {
                continue;
            }
            boolean confReady = (cfg != null
                    && !cfg.appId.isEmpty()
                    && !cfg.unitId.isEmpty());
            String vUrl = (cfg != null && !cfg.vastUrl.isEmpty()) ? cfg.vastUrl : "";
            if (!net.active && vUrl.isEmpty()) {
                continue;
            }

            String scriptUrl = (cfg != null && !cfg.scriptUrl.isEmpty()) ? cfg.scriptUrl : "";
            String clickUrl = (cfg != null && !cfg.clickUrl.isEmpty()) ? cfg.clickUrl : "";
            String directUrl = (cfg != null && !cfg.directUrl.isEmpty()) ? cfg.directUrl : "";
            // The click URL wins, then the direct URL, then the network's own url.
            String target = clickUrl.isEmpty() ? (directUrl.isEmpty() ? net.url : directUrl) : clickUrl;

            candidates.add(new PartnerOffer(
                    net,
                    net.key,
                    0,
                    net.displayName,
                    firstPlacementId,
                    target,
                    vUrl,
                    "",
                    "",
                    "Visit Partner Offer \u2192"
            ));
        }

        /* Add manual promos meant for the fullscreen placement. */
        if (config.banners != null) {
            for (PromoBanner pb : config.banners) {
                // Only promos whose audience is "fullscreen" or "all" are added, compared without
                // regard to case. A media url goes to the video slot or the image slot depending
                // on mediaType.
                if (!("fullscreen".equalsIgnoreCase(pb.placement) || "all".equalsIgnoreCase(pb.placement))) {
                    continue;
                }
                String vUrl2 = "video".equalsIgnoreCase(pb.mediaType) ? pb.mediaUrl : "";
                String imgUrl2 = "image".equalsIgnoreCase(pb.mediaType) ? pb.mediaUrl : "";
                candidates.add(new PartnerOffer(
                        PartnerNetwork.EVA_SPONSOR, pb.key, pb.id, pb.title,
                        firstPlacementId,
                        pb.targetUrl, vUrl2, imgUrl2, pb.description, pb.ctaText
                ));
            }
        }

        // With no candidate at all, a fixed internal offer pointing at partnerBase() is returned
        // and recorded as the last advertiser; the rotation pointer keeps its stored value.
        if (candidates.isEmpty()) {
            PartnerOffer safety = new PartnerOffer(
                    PartnerNetwork.EVA_SPONSOR,
                    "internal",
                    0,
                    "Nova Apps Partner",
                    firstPlacementId,
                    partnerBase(),
                    "", "", "",
                    "Visit Partner Offer \u2192"
            );
            saveLastAdvertiser(ctx, safety.name);
            return safety;
        }

        /* Load the saved rotation pointer so it survives process death. */
        try {
            // The stored pointer overrides the in-memory one on each call. After a config change
            // it may exceed the current candidate count, which the modulo below absorbs.
            rotationIndex = ctx.getApplicationContext()
                    .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                    .getInt("key_ad_rotation_index", rotationIndex);
        } catch (Throwable t) {
        }

        PartnerOffer pick = null;
        int pickedIdx = -1;
        int itemCount = candidates.size();

        /* Try to start at rotationIndex and find the first non-excluded, non-repeating candidate. */
        for (int i = 0; i < itemCount; i++) {
            // Math.abs guards against a negative stored index. With more than one candidate the
            // last advertiser is skipped; a single candidate may repeat but still fails if
            // excluded. Example: candidates A, B, C, index 1, B served last, nothing excluded: B
            // at 1 is skipped, C at 2 is picked, and the pointer becomes 0.
            int idx = Math.abs(rotationIndex + i) % itemCount;
            PartnerOffer cand = candidates.get(idx);
            String candLower = cand.name.toLowerCase(Locale.US);
            if (excludeAdvertisers.contains(candLower)) continue;
            /* Only require non-repeat if we have more than one candidate. */
            if (itemCount > 1 && candLower.equals(excludeName)) continue;
            pick = cand;
            pickedIdx = idx;
            break;
        }

        /* Otherwise take any candidate that is not the last served advertiser. */
        if (pick == null) {
            // This pass ignores the exclusion set and only avoids the last advertiser, compared
            // without regard to case.
            for (int j = 0; j < itemCount; j++) {
                int idx = Math.abs(rotationIndex + j) % itemCount;
                PartnerOffer cand = candidates.get(idx);
                if (!cand.name.equalsIgnoreCase(excludeName)) {
                    pick = cand;
                    pickedIdx = idx;
                    break;
                }
            }
        }
        /* Last resort: whatever is at rotationIndex. */
        if (pick == null) {
            // Reached only when every candidate matches the last advertiser, for example a single
            // candidate that served last and is excluded.
            pickedIdx = Math.abs(rotationIndex) % itemCount;
            pick = candidates.get(pickedIdx);
        }

        /* Advance the pointer to the provider AFTER the one we just picked. */
        rotationIndex = (pickedIdx + 1) % itemCount;
        // The pick is saved as the last advertiser before the pointer is saved. Both writes use
        // apply(), and if a write fails the in-memory values still hold.
        saveLastAdvertiser(ctx, pick.name);
        try {
            ctx.getApplicationContext()
                    .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("key_ad_rotation_index", rotationIndex)
                    .apply();
        } catch (Throwable t) {
        }
        return pick;
    }

    /* ============================================================
     *  Parser — JSON → AdConfig
     * ============================================================ */

    @Nullable
    public static AdConfig parseConfig(@Nullable String raw) {
        // Anything that does not begin with an opening brace after trimming, including null and
        // the empty string, is rejected before parsing.
        if (raw == null || !raw.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement el = JsonParser.parseString(raw.trim());
            if (!el.isJsonObject()) {
                return null;
            }
            JsonObject p = el.getAsJsonObject();
            // A missing success flag counts as true; only an explicit false rejects the document.
            if (!readBoolean(p, "success", true)) {
                return null;
            }
            String serverPkg = readString(p, "package_name", "com.nextgen");
            // A missing package_name reads as com.nextgen and an empty one is accepted; any other
            // value rejects the whole document.
            if (!serverPkg.isEmpty() && !"com.nextgen".equals(serverPkg)) {
                return null;
            }

            // All four flags default to true when absent. fullscreen_enabled is stored as
            // testMode, which isEnabled reads, and splash_interstitial_enabled is stored as
            // monetagEnabled.
            boolean enabled = readBoolean(p, "master_ads_enabled", true);
            boolean testMode = readBoolean(p, "fullscreen_enabled", true);
            boolean bannerEnabled = readBoolean(p, "banner_enabled", true);
            boolean monetagEnabled = readBoolean(p, "splash_interstitial_enabled", true);
            // The defaults are 3 for free_downloads_before_ad, 15 for ad_lock_seconds and 120 for
            // interstitial_cooldown_sec, each stored in the variable beside it.
            int dailyCap = readInt(p, "free_downloads_before_ad", 3);
            int lockSeconds = readInt(p, "ad_lock_seconds", 15);
            int freqHours = readInt(p, "interstitial_cooldown_sec", 120);
            String sessionToken = readString(p, "session_token", "");

            // Starts from a copy of the default networks, so keys absent from the providers object
            // keep their defaults. The LinkedHashMap keeps the default keys first, with new keys
            // appended in document order.
            LinkedHashMap<String, AdConfig2> nets = new LinkedHashMap<>(AdConfig.defaults().networks);
            JsonObject providers = p.has("providers") && p.get("providers").isJsonObject()
                    ? p.getAsJsonObject("providers") : null;
            if (providers != null) {
                for (Map.Entry<String, JsonElement> e : providers.entrySet()) {
                    if (!e.getValue().isJsonObject()) {
                        continue;
                    }
                    // Keys are lower-cased, so entries that differ only in case collapse into one,
                    // the later replacing the earlier. Non-object values are skipped.
                    String key = e.getKey().toLowerCase(Locale.US);
                    JsonObject c = e.getValue().getAsJsonObject();
                    // Each listed provider is rebuilt from scratch rather than inheriting the
                    // defaults: enabled defaults to false and absent fields become empty strings.
                    boolean en = readBoolean(c, "enabled", false);
                    String appId = readString(c, "app_id", "");
                    String unitId = readString(c, "unit_id", "");
                    String intId = readString(c, "interstitial_id", "");
                    String bannId = readString(c, "banner_id", "");
                    String vastUrl = readString(c, "vast_url", "");
                    String scriptUrl = readString(c, "script_url", "");
                    String directUrl = readString(c, "direct_url", "");
                    String bannerHtml = readString(c, "banner_html", "");
                    String clickUrl = readString(c, "click_url", "");
                    nets.put(key, new AdConfig2(key, en, appId, unitId, intId, bannId, vastUrl, scriptUrl, directUrl, bannerHtml, clickUrl));
                }
            }
            // The single provider object is merged onto the entry already in the map. Its
            // non-blank values win after trimming, otherwise the existing values are kept; the
            // interstitial id, banner id and banner HTML come only from the existing entry.
            JsonObject singleProvider = p.has("provider") && p.get("provider").isJsonObject()
                    ? p.getAsJsonObject("provider") : null;
            String defaultNet = "start_io";
            if (singleProvider != null) {
                String key = readString(singleProvider, "key", "start_io").toLowerCase(Locale.US);
                AdConfig2 existing = nets.get(key);
                // The enabled flag is inherited from the existing entry, and is true when the key
                // has no entry yet.
                boolean en = (existing == null) || existing.enabled;
                String appId = firstNonBlank(readString(singleProvider, "app_id", ""), (existing != null) ? existing.appId : "");
                String unitId = firstNonBlank(readString(singleProvider, "unit_id", ""), (existing != null) ? existing.unitId : "");
                String intId = existing != null ? existing.interstitialId : "";
                String bannId = existing != null ? existing.bannerId : "";
                // vast_url falls back to video_url within the object, and only then to the
                // existing entry.
                String vastUrl = firstNonBlank(readString(singleProvider, "vast_url", readString(singleProvider, "video_url", "")), (existing != null) ? existing.vastUrl : "");
                String scriptUrl = firstNonBlank(readString(singleProvider, "script_url", ""), (existing != null) ? existing.scriptUrl : "");
                String directUrl = firstNonBlank(readString(singleProvider, "direct_url", ""), (existing != null) ? existing.directUrl : "");
                String bannerHtml = existing != null ? existing.bannerHtml : "";
                String clickUrl = firstNonBlank(readString(singleProvider, "click_url", ""), (existing != null) ? existing.clickUrl : "");
                nets.put(key, new AdConfig2(key, en, appId, unitId, intId, bannId, vastUrl, scriptUrl, directUrl, bannerHtml, clickUrl));
                // This key becomes the default network; without a provider object the default
                // stays start_io.
                defaultNet = key;
            }

            NoticeConfig consentCfg = null;
            if (p.has("notice") && p.get("notice").isJsonObject()) {
                JsonObject noticeJson = p.getAsJsonObject("notice");
                // active falls back to enabled, which falls back to false, so a notice with
                // neither key is inactive.
                boolean active = readBoolean(noticeJson, "active", readBoolean(noticeJson, "enabled", false));
                String id = readString(noticeJson, "id", "notice_default");
                String title = readString(noticeJson, "title", "Announcement");
                String message = readString(noticeJson, "message", "");
                String btnText = readString(noticeJson, "button_text", "OK");
                String actionUrl = readString(noticeJson, "action_url", "");
                consentCfg = new NoticeConfig(active, id, title, message, btnText, actionUrl);
            }

            CustomAdConfig customAdCfg = null;
            if (p.has("custom_ad") && p.get("custom_ad").isJsonObject()) {
                JsonObject adJson = p.getAsJsonObject("custom_ad");
                // The same active-then-enabled fallback applies here, and the other fields take
                // the defaults shown.
                boolean active = readBoolean(adJson, "active", readBoolean(adJson, "enabled", false));
                String title = readString(adJson, "title", "");
                String sponsor = readString(adJson, "sponsor", "");
                String cta = readString(adJson, "cta", "Learn More");
                String url = readString(adJson, "url", "");
                customAdCfg = new CustomAdConfig(active, title, sponsor, cta, url);
            }

            List<PromoBanner> manualAdsList = new ArrayList<>();
            if (p.has("manual_ads") && p.get("manual_ads").isJsonArray()) {
                JsonArray ads = p.getAsJsonArray("manual_ads");
                for (JsonElement ele : ads) {
                    if (!ele.isJsonObject()) continue;
                    JsonObject o = ele.getAsJsonObject();
                    // The link comes from url, else from target_url, and entries lacking a title
                    // or a link are dropped. Placement defaults to all, so such a promo reaches
                    // the fullscreen candidates in pickNextAd.
                    String url = readString(o, "url", readString(o, "target_url", ""));
                    String title = readString(o, "title", "");
                    if (title.isEmpty() || url.isEmpty()) continue;
                    int id = readInt(o, "id", 0);
                    String key = readString(o, "advertiser_id", "");
                    String sp = readString(o, "sponsor", "Official Partner");
                    String desc = readString(o, "description", "");
                    String mt = readString(o, "media_type", "image");
                    String murl = readString(o, "media_url", "");
                    String cta = readString(o, "cta", "Explore Now");
                    String plc = readString(o, "placement", "all");
                    int pri = readInt(o, "priority", 10);
                    manualAdsList.add(new PromoBanner(id, key, title, sp, desc, mt, murl, cta, url, plc));
                }
            }

            List<PromoPopup> popupAdsList = new ArrayList<>();
            if (p.has("popup_ads") && p.get("popup_ads").isJsonArray()) {
                JsonArray arr = p.getAsJsonArray("popup_ads");
                for (JsonElement ele : arr) {
                    if (!ele.isJsonObject()) continue;
                    JsonObject o = ele.getAsJsonObject();
                    String title = readString(o, "title", "Announcement");
                    String message = readString(o, "message", "");
                    // Because title defaults to Announcement, an entry is dropped only when its
                    // title is explicitly empty and its message is empty too.
                    if (title.isEmpty() && message.isEmpty()) continue;
                    int id = readInt(o, "id", 0);
                    String key = readString(o, "popup_key", "");
                    String imageUrl = readString(o, "image_url", "");
                    String ctaText = readString(o, "cta_text", "Explore Now");
                    String targetUrl = readString(o, "target_url", "");
                    String displayMode = readString(o, "display_mode", "modal");
                    // The frequency cap in hours goes into the delaySeconds slot with a default of
                    // 12, and maxShows defaults to 5.
                    int delaySeconds = readInt(o, "frequency_cap_hours", 12);
                    int maxShows = readInt(o, "max_impressions_per_user", 5);
                    int pri = readInt(o, "priority", 10);
                    popupAdsList.add(new PromoPopup(id, key, title, message, imageUrl, ctaText, targetUrl, displayMode, delaySeconds, maxShows));
                }
            }

            AdConfig cfg = new AdConfig(enabled, testMode, bannerEnabled, monetagEnabled, dailyCap, lockSeconds, freqHours, defaultNet, sessionToken, nets,
                    consentCfg, customAdCfg, manualAdsList, popupAdsList);
            return cfg;
        } catch (Exception e) {
            // Any parse or read error makes the whole result null, so callers keep their previous
            // config.
            return null;
        }
    }

    public static boolean readBoolean(@NonNull JsonObject o, @NonNull String key, boolean fallback) {
        try {
            // A missing key or a JSON null returns the fallback. A value of another shape, such as
            // an object or array, makes Gson throw, which also yields the fallback.
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return o.get(key).getAsBoolean();
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    public static int readInt(@NonNull JsonObject o, @NonNull String key, int fallback) {
        try {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                // Gson parses a string such as "12" as 12, while "abc" throws and the fallback is
                // returned.
                return o.get(key).getAsInt();
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    public static String readString(@NonNull JsonObject o, @NonNull String key, @NonNull String fallback) {
        try {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                // Numbers and booleans come back as their text, e.g. 5 as "5"; objects and arrays
                // throw and give the fallback.
                return o.get(key).getAsString();
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    public static String firstNonBlank(String primary, String fallback) {
        // Both values are trimmed; e.g. ("  ", " x ") gives "x", and a null fallback gives the
        // empty string.
        if (primary != null && !primary.trim().isEmpty()) {
            return primary.trim();
        }
        return (fallback != null) ? fallback.trim() : "";
    }
}
