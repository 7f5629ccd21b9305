/*
 * Runs the extractor's HTTP requests through OkHttp. Caller headers are copied first. The fixed
 * User-Agent and Accept-Language then replace any caller values, and the WebView cookies stored
 * for the URL are added. The method decides whether the built body is sent. The call runs
 * synchronously, its body is read fully into a string, and the result is wrapped in the
 * extractor's Response together with the final URL after redirects.
 */
package downloader;

import android.webkit.CookieManager;

import logging.AppLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * NewPipe {@link Downloader} implementation with {@link OkHttpClient}.
 */
public final class OkHttpDownloader extends Downloader {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public final OkHttpClient client;
    public final AppLogger logger = new AppLogger(OkHttpDownloader.class);

    public OkHttpDownloader(final OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response execute(final Request request) throws IOException {
        // Upper-casing with Locale.ROOT lets "post" match "POST" on any device locale, including
        // locales with unusual casing rules for i.
        final String httpMethod = request.httpMethod().toUpperCase(Locale.ROOT);
        final String url = request.url();
        final Map<String, List<String>> headers = request.headers();

        final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(url);

        if (headers != null && !headers.isEmpty()) {
            // Each value in a header's list becomes its own header line through addHeader. Entries
            // whose list is null are skipped.
            for (final Map.Entry<String, List<String>> entry : headers.entrySet()) {
                final String headerName = entry.getKey();
                final List<String> headerValueList = entry.getValue();
                if (headerValueList != null) {
                    for (final String headerValue : headerValueList) {
                        requestBuilder.addHeader(headerName, headerValue);
                    }
                }
            }
        }
        // Adding user agent and language.
        requestBuilder.header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 "
                        + "(KHTML, like Gecko) Chrome/128.0.0.0 Mobile Safari/537.36"
        );
        // Setting accept-language.
        requestBuilder.header("Accept-Language", "en-US,en;q=0.9");
        // Setting cookie.
        try{
            // header() replaces earlier values of the same name, so a caller-supplied User-Agent
            // or Accept-Language is overwritten. Any exception from CookieManager is swallowed,
            // and the request then goes out without cookies.
            final CookieManager manager = CookieManager.getInstance();
            String s = manager.getCookie(request.url());
            // A null or empty cookie string leaves any caller-supplied Cookie header untouched.
            if(!(s==null || s.isEmpty())){
                requestBuilder.header("Cookie", s);
            }
        } catch (Exception ignored){}

        // A null payload becomes a zero-length body with no media type. It is only attached for
        // POST, PUT and DELETE with data.
        byte[] dataToSend = request.dataToSend();
        RequestBody requestBody = RequestBody.create(dataToSend != null
                ? dataToSend : EMPTY_BYTES, /*mediaType=*/ null);

        switch (httpMethod) {
            case "POST":
                requestBuilder.method("POST", requestBody);
                break;
            case "HEAD":
                // OkHttp refuses a body on HEAD, so null is passed here.
                requestBuilder.method("HEAD", null);
                break;
            case "PUT":
                requestBuilder.method("PUT", requestBody);
                break;
            case "DELETE":
                // A DELETE without data sends Util.EMPTY_REQUEST instead of the body built above.
                if (dataToSend != null) {
                    requestBuilder.method("DELETE", requestBody);
                } else {
                    requestBuilder.method("DELETE", Util.EMPTY_REQUEST);
                }
                break;
            default:
                // Every other method, including GET or an unlisted one such as PATCH, is sent as
                // GET, and any payload is dropped.
                requestBuilder.get();
                break;
        }

        final okhttp3.Request okHttpRequest = requestBuilder.build();
        final OkHttpClient client = this.client;

        // Try-with-resources closes the response after body.string() has read and decoded the
        // whole body into memory.
        try (okhttp3.Response response = client.newCall(okHttpRequest).execute()) {
            final ResponseBody body = response.body();
            final String responseBodyToReturn;

            if (body != null) {
                responseBodyToReturn = body.string();
            } else {
                responseBodyToReturn = "";
            }

            // The response's request reflects the last hop after redirects, so latestUrl can
            // differ from the requested url.
            final String latestUrl = response.request().url().toString();

            // Error status codes such as 404 are returned in the Response, not thrown. Only
            // IOException from the call itself propagates.
            return new Response(response.code(), response.message(),
                    response.headers().toMultimap(),
                    responseBodyToReturn, latestUrl);
        }
    }
}
