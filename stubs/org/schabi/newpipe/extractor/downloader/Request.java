/*
 * Stand-in for org.schabi.newpipe.extractor.downloader.Request (NewPipe extractor, not served
 * here): the method, URL, headers and optional body of one request the stand-in hands to the
 * registered Downloader.
 */
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

public final class Request {

    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers;
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /** null when the request has no body. */
    public byte[] dataToSend() {
        return dataToSend;
    }
}
