/*
 * Builds, rotates and binds in-feed ad cards, and also holds static helpers for duration encoding,
 * theme attribute lookup, end-icon tinting, clickable state and one provider ad load.
 * buildInFeedAds turns the cached switchboard config into an ordered list of ad entries.
 * nextInFeedAd rebuilds that list on every call and picks one entry, keeping its rotation position
 * and last advertiser id in static fields and in shared preferences. bindInFeedAd then fills a
 * card view from the chosen entry and logs an impression when the card shows a new advertiser. The
 * other static helpers stand alone, and the abstract methods are left to subclasses.
 */
package ads.switchboard;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.g0_2;

import com.bumptech.glide.Glide;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nextgen.R;

import analytics.Analytics;
import app.core.callback.Initializer;
import app.lazy.Lazy;
import app.lazy.SynchronizedLazy;
import app.lazy.UnsafeLazy;
import app.lazy.Uninitialized;
import app.ui.actions.ActionClickListener;
import app.view.coroutine.PaneHolder;
import app.view.coroutine.WindowInsetsWrapper;
import callbacks.AdLoadCallback;
import enums.EnumEntries;
import firetv.FireTvAdLoader;
import firetv.FireTvAdRegistry;
import firetv.FireTvProvider;
import listeners.RefreshClickListener;
import promo.CustomAdConfig;
import util2.Utils2;
import time.DurationConstants;
import time.DurationInternals;
import time.DurationUnit;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class AdUtils {

    /**
     * Picks the next entry round-robin and skips an entry whose advertiser id matches the previous
     * pick. It is synchronized on the class, so two callers cannot read the same index and both
     * advance it. It returns null only when buildInFeedAds yields nothing. Example: with entries
     * [A, B, C], stored index 1 and last id "b", the scan rejects B at index 1 and takes C at
     * index 2. It then stores next index 0 and last id "c".
     */
    public static synchronized AdConfig3 nextInFeedAd(Context context) {
        List<AdConfig3> availableAds = buildInFeedAds(context);
        if (availableAds.isEmpty()) {
            return null;
        }

        int rotationSize = availableAds.size();
        // The static fields are the starting values. Persisted preferences override them when a
        // context is given, so the rotation carries across process restarts; with a null context
        // the in-memory state is used as is.
        int currentIndex = rotationIndex;
        String lastId = lastAdvertiserId;
        SharedPreferences prefs = null;

        // Any failure while reading preferences is swallowed, and the in-memory index and id stay
        // in place.
        try {
            if (context != null) {
                prefs = context.getApplicationContext().getSharedPreferences("eva_ads_prefs", Context.MODE_PRIVATE);
                currentIndex = prefs.getInt("pref_infeed_ad_rotation_index", currentIndex);
                lastId = prefs.getString("pref_last_infeed_advertiser_id", lastId);
            }
        } catch (Throwable ignored) {
        }

        AdConfig3 selectedAd = null;
        int foundIndex = 0;

        for (int i = 0; i < rotationSize; i++) {
            // The modulo keeps a stored index usable even when the list has shrunk since it was
            // saved. For example, stored index 5 with 3 entries checks positions 2, then 0, then
            // 1.
            int checkIndex = Math.abs(currentIndex + i) % rotationSize;
            AdConfig3 candidate = availableAds.get(checkIndex);

            // A single entry is always taken, even when it repeats the last advertiser. Otherwise
            // the id comparison ignores case, which matches the lowercased id stored below.
            if (rotationSize == 1 || !candidate.advertiserId.equalsIgnoreCase(lastId)) {
                selectedAd = candidate;
                foundIndex = checkIndex;
                break;
            }
        }

        // This is reached only when the list has several entries and every one shares the last
        // advertiser id. The entry at the current position is then reused.
        if (selectedAd == null) {
            int idx = Math.abs(currentIndex) % rotationSize;
            selectedAd = availableAds.get(idx);
            foundIndex = idx;
        }

        // The stored index points just past the chosen entry, so the next scan starts there. The
        // id is lowercased with a fixed locale, so the later comparison does not depend on the
        // device language.
        int nextIndex = (foundIndex + 1) % rotationSize;
        rotationIndex = nextIndex;
        lastAdvertiserId = selectedAd.advertiserId.toLowerCase(Locale.US);

        // apply writes asynchronously, and a failure here is ignored. The static fields still hold
        // the new state for the rest of this process.
        if (prefs != null) {
            try {
                prefs.edit()
                        .putInt("pref_infeed_ad_rotation_index", nextIndex)
                        .putString("pref_last_infeed_advertiser_id", lastAdvertiserId)
                        .apply();
            } catch (Throwable ignored) {
            }
        }

        return selectedAd;
    }

    /**
     * Fills a recycled in-feed card from one entry. Each child view is looked up by id and skipped
     * when absent, so layouts that omit some of them still bind. A null entry hides the whole
     * card, and a null view or context returns without touching anything.
     */
    public static void bindInFeedAd(View itemView, AdConfig3 adConfig, Context context) {
        if (itemView == null || context == null) return;

        if (adConfig == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        String networkName = adConfig.advertiserId;
        String bannerUrl = adConfig.imageUrl;

        itemView.setVisibility(View.VISIBLE);

        ImageView ivAdIcon = itemView.findViewById(R.id.ivInFeedAdIcon);
        TextView tvAdBadge = itemView.findViewById(R.id.tvInFeedAdBadge);
        TextView tvAdTitle = itemView.findViewById(R.id.tvInFeedAdTitle);
        TextView tvAdSponsor = itemView.findViewById(R.id.tvInFeedAdSponsor);
        Button btnInFeedAd = itemView.findViewById(R.id.btnInFeedAdAction);
        TextView btnDismissAd = itemView.findViewById(R.id.btnDismissAd);

        // 1. IMAGE HANDLING
        if (ivAdIcon != null) {
            // Only a value starting with "http" (which covers https) is loaded through Glide,
            // using the launcher icon as placeholder and on error. Any other value, including an
            // empty one, shows the launcher icon directly. Using the application context keeps the
            // request off any activity lifecycle.
            if (!bannerUrl.isEmpty() && bannerUrl.startsWith("http")) {
                try {
                    Glide.with(context.getApplicationContext())
                            .load(bannerUrl)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .centerCrop()
                            .into(ivAdIcon);
                } catch (Throwable ignored) {
                }
            } else {
                ivAdIcon.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // 2. TEXT CONTENT BINDING
        if (tvAdBadge != null) {
            // Only entries built from config banners can carry a positive bannerId here, because
            // every other entry from buildInFeedAds is created with 0. The same test selects the
            // analytics placement below.
            tvAdBadge.setText(adConfig.bannerId > 0 ? "Sponsored" : "Partner Ad");
        }
        if (tvAdTitle != null) tvAdTitle.setText(adConfig.title);
        if (tvAdSponsor != null) tvAdSponsor.setText(adConfig.sponsor);

        // 3. ANALYTICS IMPRESSION TRACKING
        if (!networkName.equals(itemView.getTag(R.id.cardInFeedAd))) {
            // The advertiser id is stored as a view tag. Rebinding the same recycled card to the
            // same advertiser therefore logs no second impression, while binding it to a different
            // advertiser logs again.
            itemView.setTag(R.id.cardInFeedAd, networkName);
            Analytics.getInstance().logEvent(
                    context,
                    "ad_view",
                    networkName,
                    adConfig.bannerId > 0 ? "manual_infeed" : "in_feed",
                    adConfig.bannerId,
                    0
            );
        }

        if (btnInFeedAd != null) {
            btnInFeedAd.setText(adConfig.ctaText);
            btnInFeedAd.setOnClickListener(new ActionClickListener(context, 4, adConfig));
        }

        if (btnDismissAd != null) {
            btnDismissAd.setOnClickListener(new RefreshClickListener(itemView, 4));
        }
    }

    /**
     * Assembles candidates in a fixed order: config banners, or the single custom ad when there
     * are no banners; then each enabled provider entry; then three built-in entries if the list is
     * still empty. The cached config is loaded on every call, so the list reflects what the
     * switchboard holds at that moment. A new list is returned each time, and it is empty only
     * when the config turns ads or in-feed off.
     */
    public static ArrayList<AdConfig3> buildInFeedAds(Context context) {
        AdSwitchboard switchboard = AdSwitchboard.getInstance();
        switchboard.loadCachedConfig(context);
        
        AdConfig adConfig = switchboard.config;
        ArrayList<AdConfig3> ads = new ArrayList<>();

        // A config that exists but has ads or in-feed switched off yields an empty list. A missing
        // config does not stop the build; it falls through to the built-in entries.
        if (adConfig != null && !(adConfig.adsEnabled && adConfig.inFeedEnabled)) {
            return ads;
        }

        // Add dynamic banners placed as in_feed, banner or all
        if (adConfig != null && adConfig.banners != null && !adConfig.banners.isEmpty()) {
            for (PromoBanner banner : (List<PromoBanner>) adConfig.banners) {
                // Placement matching ignores case. Banners with any other placement, or a null
                // one, are skipped.
                if ("in_feed".equalsIgnoreCase(banner.placement) || "banner".equalsIgnoreCase(banner.placement) || "all".equalsIgnoreCase(banner.placement)) {
                    String trackerId = banner.trackerId;
                    String title = banner.title;
                    String sponsor = banner.sponsor;
                    String cta = banner.ctaText;
                    String url = banner.targetUrl;
                    // Only image banners pass their media URL on. Other media types get an empty
                    // image URL, which bindInFeedAd renders as the launcher icon.
                    String imageUrl = "image".equalsIgnoreCase(banner.mediaType) ? banner.mediaUrl : "";
                    
                    ads.add(new AdConfig3(banner.id, trackerId, title, sponsor, cta, url, imageUrl));
                }
            }
        } else if (adConfig != null && adConfig.customAd != null && adConfig.customAd.enabled && !((String) adConfig.customAd.url).isEmpty()) {
            // The custom ad is used only when there are no banners and it is enabled with a
            // non-empty URL. An empty title, sponsor or call-to-action falls back to built-in
            // text.
            String title = !((String) adConfig.customAd.title).isEmpty() ? (String) adConfig.customAd.title : "Exclusive Partner Announcement";
            String sponsor = !((String) adConfig.customAd.sponsor).isEmpty() ? (String) adConfig.customAd.sponsor : "Official Partner • partner-hub.example";
            String cta = !((String) adConfig.customAd.ctaText).isEmpty() ? (String) adConfig.customAd.ctaText : "Explore Now →";
            String url = (String) adConfig.customAd.url;
            ads.add(new AdConfig3(0, "manual_legacy", title, sponsor, cta, url, ""));
        }

        // Each provider entry is appended on its own when enabled, in this fixed order and after
        // any banner or custom entry. The first two providers read directUrl and the others read
        // linkUrl; an empty URL is replaced by a built-in one.
        if (adConfig != null && adConfig.providers != null) {
            AdConfig2 monetagCfg = (AdConfig2) adConfig.providers.get("monetag");
            if (monetagCfg != null && monetagCfg.enabled) {
                String url = monetagCfg.directUrl.isEmpty() ? "https://idolizedoffice.com/YOUR_SMARTLINK_ID" : monetagCfg.directUrl;
                ads.add(new AdConfig3(0, "monetag", "Discover Partner Rewards & Instant Utility Offers", "Nova Partner Network • partner-hub.example", "Explore", url, ""));
            }
            
            AdConfig2 adsterraCfg = (AdConfig2) adConfig.providers.get("adsterra");
            if (adsterraCfg != null && adsterraCfg.enabled) {
                String url = adsterraCfg.directUrl.isEmpty() ? "https://tasks.partner-hub.example/user/watch_earn.php" : adsterraCfg.directUrl;
                ads.add(new AdConfig3(0, "adsterra", "Earn Nova Rewards Daily with Partner Tasks", "Nova Partner Hub • tasks.partner-hub.example", "Open Portal", url, ""));
            }
            
            AdConfig2 aAdsCfg = (AdConfig2) adConfig.providers.get("a_ads");
            // This provider also needs a non-empty unit id before its entry is added.
            if (aAdsCfg != null && aAdsCfg.enabled && !aAdsCfg.unitId.isEmpty()) {
                String url = aAdsCfg.linkUrl.isEmpty() ? "https://tasks.partner-hub.example/" : aAdsCfg.linkUrl;
                ads.add(new AdConfig3(0, "a_ads", "Support Free HD Downloads — Explore Web3 Partners", "Verified Partner • tasks.partner-hub.example", "Open", url, ""));
            }

            AdConfig2 bitmediaCfg = (AdConfig2) adConfig.providers.get("bitmedia");
            if (bitmediaCfg != null && bitmediaCfg.enabled) {
                String url = bitmediaCfg.linkUrl.isEmpty() ? "https://partner-hub.example/" : bitmediaCfg.linkUrl;
                ads.add(new AdConfig3(0, "bitmedia", "Web3 Digital Partner Offers & Community Rewards", "Nova Web3 Partner • partner-hub.example", "View Offer", url, ""));
            }

            AdConfig2 internalCfg = (AdConfig2) adConfig.providers.get("internal");
            if (internalCfg != null && internalCfg.enabled) {
                String url = internalCfg.linkUrl.isEmpty() ? "https://partner-hub.example/" : internalCfg.linkUrl;
                ads.add(new AdConfig3(0, "internal", "Nova Sovereign Ecosystem & Digital Wallet", "partner-hub.example • Official Partner", "Learn More", url, ""));
            }
        }

        // Disabled configs have already returned, so this adds the three built-in entries whenever
        // nothing else was collected, including when no config is loaded.
        if (ads.isEmpty() && (adConfig == null || (adConfig.adsEnabled && adConfig.inFeedEnabled))) {
            ads.add(new AdConfig3(0, "monetag", "Discover Partner Rewards & Instant Utility Offers", "Nova Partner Network • partner-hub.example", "Explore Offer →", "https://idolizedoffice.com/YOUR_SMARTLINK_ID", ""));
            ads.add(new AdConfig3(0, "adsterra", "Earn Nova Rewards Daily with Partner Tasks", "Nova Partner Hub • tasks.partner-hub.example", "Open Portal →", "https://tasks.partner-hub.example/user/watch_earn.php", ""));
            ads.add(new AdConfig3(0, "internal", "Nova Sovereign Ecosystem & Fast HD Downloader", "partner-hub.example • Official Partner", "Explore Partner →", "https://partner-hub.example/", ""));
        }

        return ads;
    }


    /**
     * Encodes an int count of the given unit as a tagged long. Units ordered at or below SECONDS
     * in the enum are converted straight to nanoseconds. Any later unit goes through
     * durationOfLong and its range check. Example: 2 in a unit backed by MILLISECONDS becomes
     * 2,000,000 ns and is encoded as 4,000,000.
     */
    public static final long durationOfInt(int value, DurationUnit unit) {
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            long nanos = TimeUnit.NANOSECONDS.convert(value, unit.timeUnit);
            return encodeDuration(nanos);
        } else {
            return durationOfLong(value, unit);
        }
    }

    public static final long durationOfLong(long value, DurationUnit unit) {
        TimeUnit timeUnit = unit.timeUnit;
        // maxValue is the range bound expressed in the caller's unit; for a MILLISECONDS unit it
        // truncates to 4611686018426. Values inside the bound, negative or positive, are stored as
        // nanoseconds with tag bit 0.
        long maxValue = timeUnit.convert(4611686018426999999L, TimeUnit.NANOSECONDS);
        if (-maxValue <= value && value <= maxValue) {
            long nanos = TimeUnit.NANOSECONDS.convert(value, timeUnit);
            return encodeDuration(nanos);
        } else {
            // Values outside the bound are stored as milliseconds instead. TimeUnit.convert
            // saturates at the long limits, and the result is then clamped into the range given to
            // coerceInLong. Tag bit 1 marks this millisecond scale.
            long ms = TimeUnit.MILLISECONDS.convert(value, timeUnit);
            long clamped = Utils2.coerceInLong(ms, -4611686018427387903L, 4611686018427387903L);
            return encodeDurationOverflow(clamped);
        }
    }

    /**
     * Reads the attribute from the platform Animation_Activity style and returns its resource id,
     * or -1 when the style does not define it. The id is read before recycle, because the
     * TypedArray must not be used after it is returned to the system.
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resId = ta.getResourceId(0, -1);
        ta.recycle();
        return resId;
    }

    public abstract void setDrawableScale(Drawable drawable, float factor);

    /**
     * Recomputes the icon tint from the layout's drawable states followed by the button's. The
     * color resolved for that combined state is applied as a single-color tint. Nothing happens
     * when the button has no drawable or the tint list is null or not stateful. mutate gives the
     * icon its own state, so other drawables loaded from the same resource keep their tint.
     */
    public static void applyTintOnStateChange(TextInputLayout inputLayout, CheckableImageButton button, ColorStateList trapsTintList) {
        Drawable icon = button.getDrawable();
        if (button.getDrawable() != null && trapsTintList != null && trapsTintList.isStateful()) {
            int[] inputState = inputLayout.getDrawableState();
            int[] buttonState = button.getDrawableState();
            int[] combinedState = Arrays.copyOf(inputState, inputState.length + buttonState.length);
            System.arraycopy(buttonState, 0, combinedState, inputState.length, buttonState.length);

            int currentColor = trapsTintList.getColorForState(combinedState, trapsTintList.getDefaultColor());
            Drawable tintedIcon = icon.mutate();
            tintedIcon.setTintList(ColorStateList.valueOf(currentColor));
            button.setImageDrawable(tintedIcon);
        }
    }

    /**
     * Always tints when a drawable exists. A stateful list is resolved to one color for the
     * combined layout and button states; any other list is set as is, and null clears the tint.
     * The mode is set only when one is given. The drawable is set back only when mutate returned a
     * different object, and a null drawable leaves the button untouched.
     */
    public static void applyEndIconTint(TextInputLayout inputLayout, CheckableImageButton button, ColorStateList trapsTintList, PorterDuff.Mode defaultMode) {
        Drawable icon = button.getDrawable();
        if (icon != null) {
            icon = icon.mutate();
            if (trapsTintList != null && trapsTintList.isStateful()) {
                int[] inputState = inputLayout.getDrawableState();
                int[] buttonState = button.getDrawableState();
                int[] combinedState = Arrays.copyOf(inputState, inputState.length + buttonState.length);
                System.arraycopy(buttonState, 0, combinedState, inputState.length, buttonState.length);

                int currentColor = trapsTintList.getColorForState(combinedState, trapsTintList.getDefaultColor());
                icon.setTintList(ColorStateList.valueOf(currentColor));
            } else {
                icon.setTintList(trapsTintList);
            }
            if (defaultMode != null) {
                icon.setTintMode(defaultMode);
            }
        }

        if (button.getDrawable() != icon) {
            button.setImageDrawable(icon);
        }
    }

    /**
     * Focus and accessibility importance follow whether either listener exists. Click and press
     * follow the click listener already on the button, and long-click follows the argument. The
     * long-click listener is only checked for null here, not attached.
     */
    public static void setupClickableState(CheckableImageButton button, View.OnLongClickListener longClickListener) {
        boolean hasClick = button.hasOnClickListeners();
        boolean hasLongClick = longClickListener != null;
        boolean isInteractive = hasClick || hasLongClick;
        
        button.setFocusable(isInteractive);
        button.setClickable(hasClick);
        button.setPressable(hasClick);
        button.setLongClickable(hasLongClick);
        button.setImportantForAccessibility(isInteractive ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Reads the button's current focusability, so call it after setupClickableState if the tooltip
     * should follow the new state. A non-focusable button has its tooltip cleared.
     */
    public static void setTooltipIfFocusable(CheckableImageButton button, CharSequence tooltip) {
        CharSequence value = button.isFocusable() ? tooltip : null;
        button.setTooltipText(value);
    }

    /**
     * Starts a load for one named provider from FireTvAdRegistry. A null context, a blank name, or
     * an unknown or unavailable provider returns silently. Only the name FireTVFOSDAT gets a
     * FireTvAdLoader, so every other provider ends without a load. Exceptions are swallowed
     * throughout, and the callback is reached only through adLoader.load; callers get no signal on
     * the other paths.
     */
    public static void loadFireTvAd(Context context, String providerName, AdLoadCallback callback) {
        try {
            if (context == null || providerName == null || providerName.trim().isEmpty()) {
                return;
            }
            // The registry instance is requested before the static providers map is read; its
            // return value is not used.
            FireTvAdRegistry.getInstance(context);
            FireTvProvider provider = (FireTvProvider) FireTvAdRegistry.providers.get(providerName);
            if (provider == null || !provider.isAvailable()) {
                return;
            }
            
            FireTvAdLoader adLoader = null;
            try {
                if ("FireTVFOSDAT".equals(providerName)) {
                    adLoader = new FireTvAdLoader(context);
                }
            } catch (Exception ignored) {
            }
            
            if (adLoader != null) {
                adLoader.load(callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps integer codes to scale types. Code 4 and any code not listed fall to CENTER, so an
     * unexpected value never throws.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * resolveAttribute with resolveRefs set to true follows references to the final value. A null
     * result means the theme has no value for the attribute.
     */
    public static TypedValue resolveTypedValue(Resources.Theme theme, int attr) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Only a value of boolean type counts. An attribute of any other type, or a missing one,
     * yields defaultValue.
     */
    public static boolean resolveBoolean(Resources.Theme theme, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveTypedValue(theme, attr);
        if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            return typedValue.data != 0;
        }
        return defaultValue;
    }

    /**
     * Returns the theme's value when one is set. Otherwise it builds a message from the feature
     * description and the attribute's resource name, makes the a_2.j call and returns null, so
     * callers must handle null. getResourceName throws if the id itself is not a known resource.
     */
    public static TypedValue resolveAttrOrWarn(int attr, Context context, String featureDescription) {
        Resources.Theme theme = context.getTheme();
        TypedValue resolvedAttribute = resolveTypedValue(theme, attr);
        if (resolvedAttribute != null) {
            return resolvedAttribute;
        }
        String attributeName = context.getResources().getResourceName(attr);
        com.google.android.exoplayer2.text.a_2.j(
                "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                new Object[]{featureDescription, attributeName});
        return null;
    }

    /**
     * Only IOException is swallowed; a runtime exception from close still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Encodes a value with a cleared low tag bit.
    public static final long encodeDuration(long value) {
        int i = DurationConstants.DIGITS;
        int i2 = DurationInternals.VERSION;
        // The shift frees the low bit for the tag: 5 becomes 10 and -3 becomes -6. The top bit is
        // lost, so the input must already be within range.
        return value << 1;
    }

    // Encodes a value with a set low tag bit.
    public static final long encodeDurationOverflow(long value) {
        int i = DurationConstants.DIGITS;
        int i2 = DurationInternals.VERSION;
        // For example, 5 becomes 11; the set low bit marks the millisecond scale written by
        // durationOfLong.
        return (value << 1) + 1;
    }

    public static final EnumEntries enumEntries(Enum[] enumArr) {
        // getClass forces a NullPointerException on a null array before the entries object is
        // built.
        enumArr.getClass();
        return new EnumEntries(enumArr);
    }

    /**
     * Builds the UnsafeLazy by assigning its fields directly, with the Uninitialized marker as the
     * starting cached value. createAdLoader, by contrast, hands the initializer to the
     * SynchronizedLazy constructor.
     */
    public static final Lazy createAdConfig(Initializer initializer) {
        UnsafeLazy unsafeLazy = new UnsafeLazy();
        unsafeLazy.initializer = initializer;
        unsafeLazy.cachedValue = Uninitialized.INSTANCE;
        return unsafeLazy;
    }

    public static final SynchronizedLazy createAdLoader(Initializer initializer) {
        return new SynchronizedLazy(initializer);
    }

    /**
     * In-memory copy of the rotation state. nextInFeedAd writes it on every pick and starts from
     * it whenever preferences are not read.
     */
    public static int rotationIndex = 0;
    public static String lastAdvertiserId = "";
    public static UiModeManager uiModeManager;

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract InputFilter[] wrapFilters(InputFilter[] filters);

    public abstract float getDrawableScale(Drawable drawable);

    public abstract boolean isEnabled();

    public abstract void onPrepare(PaneHolder holder);

    public abstract void onEnd(PaneHolder holder);

    public abstract WindowInsetsWrapper onProgress(WindowInsetsWrapper insets, List list);

    public abstract g0_2 onStart(PaneHolder holder, g0_2 bounds);

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);
}
