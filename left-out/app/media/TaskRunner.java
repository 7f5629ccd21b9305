/*
 * Runs one small deferred job chosen by an integer action code, so a single Runnable type can be
 * posted to handlers and executors for many purposes. Each instance fixes a target and one
 * argument at construction, and run() casts both to the types its case expects, so a wrong pairing
 * fails with ClassCastException only when the task runs. Some cases chain: action 0 downloads
 * artwork and posts action 1 on the notifier's handler, and action 25 runs a background load, then
 * posts either a success step or action 26 with the caught exception. Action 24 gathers an
 * approximate location, stores it in several places, then reports it.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.webkit.WebView;

import androidx.recyclerview.widget.g0_2;

import app.background.PlayQueueManager;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.startapp.sdk.adsbase.d_2;
import com.startapp.sdk.internal.hh;
import com.startapp.sdk.internal.lf;
import com.startapp.sdk.internal.s5_2;
import com.startapp.sdk.internal.t5_2;
import com.startapp.sdk.internal.wi;
import com.startapp.sdk.internal.zi;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;
import dataRepo.userDetails.GeoDetails;

import concurrency.ReleaseHandle;

import ads.switchboard.AdSwitchboard;

import async.AppExecutors;
import async.ErrorListener;
import async.ShareLinkResolver;
import async.SizeEstimate;

import io.objectbox.query.Query;
import io.objectbox.query.QueryConsumer;
import io.objectbox.relation.ToOne;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import s4.s_2;
import s4.y_2;

import userInterface.mainScreen.listeners.MainActivityCallback;

import melnoTro.sysPlayer.queue.DocumentProviderQuery;
import melnoTro.sysPlayer.queue.PlayQueueItem;

import userInterface.mainScreen.MainActivity;

import util.AttestResult;
import util.LocationPermissions;

import analytics.Analytics;

/**
 * Runs one of several tasks, chosen by {@code action}, on a target with one argument.
 */
final public class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 each have a case, and any other value falls to
     * the default branch, which treats the target as a ToOne.
     */
    public final int action;

    /**
     * Object the task acts on; its real type depends on action and is cast without a check in
     * run().
     */
    public final Object target;
    /**
     * Single input for the task; action 24 accepts a null callback here, other cases cast it
     * straight to their expected type.
     */
    public final Object argument;

    /**
     * Parameter order is target, action, argument, which differs from the field order; chained
     * posts such as new TaskRunner(notifier, 1, scaled) depend on it.
     */
    public TaskRunner(final Object target, final int action, final Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // No case stores a result on this object; an exception escapes run() wherever a case has
        // no surrounding try block.
        switch (action) {
            case 0:
                final PlaybackNotifier notifier = (PlaybackNotifier) target;
                final String artworkUrl = (String) argument;
                try {
                    // Network access here means this case must run off the main thread, which is
                    // why the bitmap goes back through the notifier's handler.
                    final HttpURLConnection connection = (HttpURLConnection) new URL(artworkUrl).openConnection();
                    // Waits at most 5 s to connect and 10 s for each read, so a slow artwork host
                    // cannot hold the thread indefinitely.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    connection.setInstanceFollowRedirects(true);
                    try (InputStream inputStream = connection.getInputStream()) {
                        // decodeStream returns null for data it cannot decode; then nothing is
                        // posted and the old artwork stays.
                        final Bitmap original = BitmapFactory.decodeStream(inputStream);
                        if (original != null) {
                            // Scaled to exactly 128 by 128 with filtering and no aspect
                            // correction, so a 600 by 400 image is stretched to a square.
                            final Bitmap scaled = Bitmap.createScaledBitmap(original, 128, 128, true);
                            // Hands the bitmap to action 1 on the notifier's main-thread handler,
                            // where notification state is read and changed.
                            notifier.handler.post(new TaskRunner(notifier, 1, scaled));
                        }
                    } finally {
                        // Runs after the stream is closed, whether decoding succeeded or threw.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, including a malformed or null URL string, ends the task
                    // silently with no retry.
                    e.getMessage();
                }
                break;
            case 1:
                final PlaybackNotifier notifier2 = (PlaybackNotifier) target;
                // Artwork is stored even while the notifier is inactive, so a later
                // showNotification call picks it up.
                notifier2.artwork = (Bitmap) argument;
                // Only an active notifier is redrawn now, using its current playing flag to choose
                // the play or pause button.
                if (notifier2.active) {
                    notifier2.showNotification(notifier2.playing);
                }
                break;
            case 2:
                ((DocumentProviderQuery) target).query((String) argument);
                break;
            case 3:
                final PlayQueueManager queueManager = (PlayQueueManager) target;
                final PlayQueueItem item = (PlayQueueItem) argument;
                // The three getter results are discarded; only fetchStreamInfo has an effect
                // visible here.
                item.getTitle();
                item.getUrl();
                item.getServiceId();
                item.fetchStreamInfo(new g0_2(queueManager, item, 10, false));
                break;
            // Actions 4 to 14 each forward target and argument, cast to fixed types, to a static
            // helper; nothing is caught here, so any exception from a helper propagates out of
            // run().
            case 4:
                AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                break;
            case 5:
                DefaultAudioSink.a((AudioTrack) target, (ConditionVariable) argument);
                break;
            case 6:
                NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                break;
            case 7:
                Util.a((y_2) target, (s_2) argument);
                break;
            case 8:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) target, (VideoSize) argument);
                break;
            case 9:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) target, (String) argument);
                break;
            case 10:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) target, (Exception) argument);
                break;
            case 11:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                break;
            case 12:
                com.startapp.sdk.ads.video.downloader.impl.b_2.b((hh) target, (String) argument);
                break;
            case 13:
                d_2.a((d_2) target, argument);
                break;
            case 14:
                com.startapp.sdk.adsbase.periodic.a_2.a((com.startapp.sdk.adsbase.periodic.a_2) target, (s5_2) argument);
                break;
            case 15:
                // Actions 15 to 17 pass a listener and a string, a placement id in case 15, to
                // static helpers.
                final IUnityAdsLoadListener loadListener = (IUnityAdsLoadListener) target;
                final String placementId = (String) argument;
                UnityAdsImplementation.a(loadListener, placementId);
                break;
            case 16:
                SdkProperties.c((InitializationListener) target, (String) argument);
                break;
            case 17:
                SdkProperties.b((IUnityAdsInitializationListener) target, (String) argument);
                break;
            case 18:
                // Whether the Runnable argument runs, and on which thread, is decided inside the
                // helper.
                lf.a((Context) target, (Runnable) argument);
                break;
            case 19:
                ((t5_2) target).b((Boolean) argument);
                break;
            case 20:
                wi.a((WebView) target, (String) argument);
                break;
            case 21:
                ((wi) target).a((String) argument);
                break;
            case 22:
                zi.a((WebView) target, (zi) argument);
                break;
            case 23:
                // Runs the task and then always releases the handle; if the task throws, the
                // exception still propagates after release.
                final ReleaseHandle releaseHandlerPair = (ReleaseHandle) target;
                final Runnable task = (Runnable) argument;
                try {
                    task.run();
                } finally {
                    releaseHandlerPair.release();
                }
                break;
            case 24:
                Context context = (Context) target;
                MainActivityCallback callback = (MainActivityCallback) argument;
                // Later steps use token for the two-letter country code, nonce for the country
                // name, packageName for the city, signature for the region, and minValue and
                // maxValue for rounded latitude and longitude.
                AttestResult r = LocationPermissions.createResult(context);
                String hl = LocationPermissions.readCountry(context);
                // A non-empty stored country fills token only when the initial result has none, so
                // an existing token wins.
                if (!hl.isEmpty() && r.token.isEmpty()) r.token = hl;
                // Without permission the code skips straight to persisting whatever the result and
                // stored country provide.
                if (LocationPermissions.hasLocationPermission(context)) {
                    try {
                        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        // Coarse location permission is checked again through the platform before
                        // any LocationManager call.
                        if (lm != null && w.a_2.checkSelfPermission(context,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            Location loc = null;
                            try {
                                // Only cached fixes are read and no new location request is made,
                                // so loc may be null or old.
                                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            } catch (Throwable ignored) {
                            }
                            if (loc == null) {
                                try {
                                    // The passive provider is tried only when the network provider
                                    // has no cached fix.
                                    loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                                } catch (Throwable ignored) {
                                }
                            }
                            if (loc != null) {
                                // Coordinates are rounded to one decimal place
                                r.minValue = Math.round(loc.getLatitude() * 10.0) / 10.0;
                                // For example latitude 51.5072 gives round(515.072) = 515, then
                                // 51.5; longitude -0.1276 gives round(-1.276) = -1, then -0.1.
                                r.maxValue = Math.round(loc.getLongitude() * 10.0) / 10.0;
                                // Recorded as has_coords below, so readers can tell real
                                // coordinates from the defaults.
                                r.enabled = true;
                                if (Geocoder.isPresent()) {
                                    // English locale keeps country and place names in English
                                    // whatever the device language.
                                    Geocoder g = new Geocoder(context, java.util.Locale.ENGLISH);
                                    // This lookup blocks and can throw; the outer catch then keeps
                                    // whatever was already set, including the coordinates.
                                    java.util.List<android.location.Address> list = g.getFromLocation(
                                            loc.getLatitude(), loc.getLongitude(), 1);
                                    if (list != null && !list.isEmpty()) {
                                        android.location.Address a = list.get(0);
                                        // Only codes of exactly two letters are accepted, then
                                        // upper-cased, so gb becomes GB.
                                        if (a.getCountryCode() != null && a.getCountryCode().length() == 2) {
                                            r.token = a.getCountryCode().toUpperCase(java.util.Locale.US);
                                        }
                                        if (a.getCountryName() != null && !a.getCountryName().isEmpty()) {
                                            r.nonce = a.getCountryName().trim();
                                        }
                                        // Falls back to the sub-admin area when the locality is
                                        // missing or empty; if both are absent packageName keeps
                                        // its earlier value.
                                        String cityName = a.getLocality();
                                        if (cityName == null || cityName.isEmpty()) {
                                            cityName = a.getSubAdminArea();
                                        }
                                        if (cityName != null && !cityName.isEmpty()) {
                                            r.packageName = cityName.trim();
                                        }
                                        if (a.getAdminArea() != null && !a.getAdminArea().isEmpty()) {
                                            r.signature = a.getAdminArea().trim();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure in the location block is swallowed, and the steps below
                        // still run with the partial result.
                        t.getMessage();
                    }
                }
                try {
                    // SharedPreferences has no double type, so coordinates are saved as raw double
                    // bits in long entries and must be read back with Double.longBitsToDouble;
                    // apply() writes asynchronously.
                    context.getSharedPreferences("eva_geo_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putString("country_code", r.token)
                            .putString("country_name", r.nonce)
                            .putString("city", r.packageName)
                            .putString("region", r.signature)
                            .putBoolean("has_coords", r.enabled)
                            .putLong("approx_lat", Double.doubleToRawLongBits(r.minValue))
                            .putLong("approx_lon", Double.doubleToRawLongBits(r.maxValue))
                            .apply();
                } catch (Throwable ignored) {
                }
                try {
                    // The country code is overwritten only when non-empty, and the city falls back
                    // to the country code, so token GB with no city saves GB as locationCity.
                    AppUser user = AppUserRepo.getUser();
                    if (user != null) {
                        if (!r.token.isEmpty()) user.countryCode = r.token;
                        user.locationCity = !r.packageName.isEmpty() ? r.packageName : r.token;
                        AppUserRepo.save(user);
                    }
                } catch (Throwable ignored) {
                }
                try {
                    // Country, city and region go to the ad switchboard; any failure there is
                    // ignored so reporting below still runs.
                    GeoDetails geo = new GeoDetails();
                    geo.countryCode = r.token;
                    geo.locationCity = r.packageName;
                    geo.locationRegion = r.signature;
                    AdSwitchboard.getInstance().applyGeoOrder(geo);
                } catch (Throwable ignored) {
                }
                // The remote config fetch and the location_updated event happen only when a
                // callback is supplied.
                if (callback != null) {
                    MainActivity act = callback.activity;
                    int tab = MainActivity.DEFAULT_TAB_INDEX;
                    AdSwitchboard.getInstance().fetchRemoteConfig(act, null);
                    Analytics.getInstance().getClass();
                    Analytics.logEvent(act, "app_session", "", "location_updated", 0, 0);
                }
                break;
            case 25:
                final AppExecutors appExec = (AppExecutors) target;
                final SizeEstimate provider = (SizeEstimate) argument;
                // The same flag is checked before loading, after loading and before reporting an
                // error, so a task cancelled mid-load posts neither follow-up.
                AtomicBoolean cancel = appExec.cancelled;
                try {
                    if (!cancel.get()) {
                        // The loaded value is stored on the executor object before the success
                        // step is posted, so that step can read it.
                        appExec.future = provider.load(new com.bumptech.glide.a_2(appExec, 25));
                        if (!cancel.get()) {
                            // Success is reported on the main thread through the shared main
                            // handler.
                            AppExecutors.mainHandler.post(new ShareLinkResolver(appExec, 2));
                        }
                    }
                } catch (Exception e) {
                    if (!cancel.get()) {
                        // Errors go to action 26 on the main thread with the caught exception.
                        AppExecutors.mainHandler.post(new TaskRunner(appExec, 26, e));
                    }
                } finally {
                    // Runs on every path, including cancellation before loading and a failed load.
                    appExec.finish();
                }
                break;
            case 26:
                final AppExecutors appExec2 = (AppExecutors) target;
                final Exception exception = (Exception) argument;
                ErrorListener handler;
                // The listener sits behind a Reference that may be missing or cleared; in both
                // cases the error is dropped.
                Reference weakRef = appExec2.errorListenerRef;
                if (weakRef != null) {
                    handler = (ErrorListener) weakRef.get();
                } else {
                    handler = null;
                }
                if (handler != null) {
                    handler.onError(exception);
                }
                break;
            case 27:
                AppExecutors appExec3 = (AppExecutors) target;
                // Cancellation is checked again because it may be set after this step was posted.
                if (!appExec3.cancelled.get()) {
                    Reference ref = appExec3.resultRef;
                    // The helper below runs only while the result reference still holds a live
                    // object.
                    if (ref != null && ref.get() != null) {
                        com.google.android.exoplayer2.text.a_2.k();
                    }
                }
                break;
            case 28:
                // Passes the query and its consumer to a static helper on Query.
                Query.e((Query) target, (QueryConsumer) argument);
                break;
            default:
                // Reached for any code outside 0 to 28, so such a code fails with
                // ClassCastException unless target is a ToOne.
                ToOne.a((ToOne) target, argument);
                break;
        }
    }
}
