/*
 * Builds the ExoPlayer data source factories that MediaSources reads: one shared
 * least-recently-used disk cache behind four CacheDataSource factories, plus a separate HTTP
 * factory. The default factory reads from DefaultHttpDataSource with a user agent built from the
 * app's package info. The HLS, DASH and progressive factories each read from their own
 * HttpSourceOptions, set with different flags.
 */
package resource;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import datasource.HttpSourceOptions;

public final class PlayerDataSources {
    public final SimpleCache cache;
    public final CacheDataSource.Factory defaultFactory;
    public final CacheDataSource.Factory dashFactory;
    public final CacheDataSource.Factory hlsFactory;
    public final CacheDataSource.Factory progressiveFactory;
    public final DefaultHttpDataSource.Factory httpFactory;

    public PlayerDataSources(Context context) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        String userAgent = "TubeAIO-Player/1.0";
        // The user agent becomes the package name, a slash and the version name, and a null
        // version name becomes 1.0. Any exception while reading package info keeps the preset
        // fallback agent.
        try {
        	String packageName = context.getPackageName();
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            if (version == null) version = "1.0";
            userAgent = packageName + "/" + version;
        } catch (Exception ignored) {}
        // Sets a 30000 ms connect timeout and a 60000 ms read timeout; every upstream below
        // repeats the same values.
        httpFactory = httpFactory.setUserAgent(userAgent)
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(60000)
                .setAllowCrossProtocolRedirects(true);
        File cacheDir = new File(context.getCacheDir(), "exo_player_cache");
        // 200L * 1024 * 1024 is 209,715,200 bytes, and the long literal keeps the product in long
        // arithmetic. SimpleCache locks its folder, so a second instance over the same directory
        // in one process throws unless the first is released.
        cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024));
        // Standard caching factory
        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory = factory.setCache(cache);
        factory = factory.setUpstreamDataSourceFactory(httpFactory);
        // With FLAG_IGNORE_CACHE_ON_ERROR, a read that hits a cache error continues from the
        // upstream and bypasses the cache for the rest of that request.
        factory = factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        defaultFactory = factory;

        // HLS-specific factory
        CacheDataSource.Factory hlsFactory = new CacheDataSource.Factory();
        hlsFactory = hlsFactory.setCache(cache);
        HttpSourceOptions httpOptions = new HttpSourceOptions();
        httpOptions.connectTimeout = 30000;
        httpOptions.readTimeout = 60000;
        httpOptions.allowCrossProtocol = true;
        // HttpSourceOptions is passed where a DataSource.Factory is expected, so it acts as this
        // factory's upstream.
        hlsFactory = hlsFactory.setUpstreamDataSourceFactory(httpOptions);
        hlsFactory = hlsFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        this.hlsFactory = hlsFactory;

        // DASH-specific factory
        CacheDataSource.Factory dashFactory = new CacheDataSource.Factory();
        dashFactory = dashFactory.setCache(cache);
        // A fresh instance is needed here: reusing the HLS one would let the codec flags set below
        // change the HLS upstream too.
        httpOptions = new HttpSourceOptions();
        httpOptions.disableVideoCodecs = true;
        httpOptions.disableAudioCodecs = true;
        httpOptions.connectTimeout = 30000;
        httpOptions.readTimeout = 60000;
        httpOptions.allowCrossProtocol = true;
        dashFactory = dashFactory.setUpstreamDataSourceFactory(httpOptions);
        dashFactory = dashFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        this.dashFactory = dashFactory;

        // Progressive stream factory
        CacheDataSource.Factory progressiveFactory = new CacheDataSource.Factory();
        progressiveFactory = progressiveFactory.setCache(cache);
        httpOptions = new HttpSourceOptions();
        httpOptions.disableAudioCodecs = true;
        httpOptions.connectTimeout = 30000;
        httpOptions.readTimeout = 60000;
        httpOptions.allowCrossProtocol = true;
        progressiveFactory = progressiveFactory.setUpstreamDataSourceFactory(httpOptions);
        progressiveFactory = progressiveFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        this.progressiveFactory = progressiveFactory;

        // This field is a new factory, not the local one above. It has the same timeouts and
        // redirect setting but no custom user agent and no cache.
        this.httpFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(60000)
                .setAllowCrossProtocolRedirects(true);
    }
}
