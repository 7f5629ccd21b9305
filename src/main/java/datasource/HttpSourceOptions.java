package datasource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Upstream HTTP factory of the HLS, DASH and progressive cache factories in PlayerDataSources. The
 * fields are set right after construction; each createDataSource applies the current values.
 */
public final class HttpSourceOptions implements DataSource.Factory {

    public int connectTimeout = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
    public int readTimeout = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS;
    public boolean allowCrossProtocol;
    /**
     * Set for the DASH and progressive factories; the HTTP requests themselves do not change.
     */
    public boolean disableVideoCodecs;
    public boolean disableAudioCodecs;

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(connectTimeout)
                .setReadTimeoutMs(readTimeout)
                .setAllowCrossProtocolRedirects(allowCrossProtocol)
                .createDataSource();
    }
}
