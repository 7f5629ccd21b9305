package http;

/**
 * Result of one HTTP exchange. The no-argument form is the extractors' GET/POST result: status
 * code, the joined Set-Cookie values in headers and the body text, both "" until filled, and a
 * status of 0 when the request never got a reply. The four-argument form carries a kind and
 * holds two values around a number (a parsed status line: protocol, code, message).
 */
public final class HttpResult {
    public final int kind;
    public int statusCode;
    public Object headers;
    public Object body;

    public HttpResult() {
        this.kind = 0;
        this.statusCode = 0;
        this.headers = "";
        this.body = "";
    }

    public HttpResult(Object headers, int statusCode, Object body, int kind) {
        this.kind = kind;
        this.headers = headers;
        this.statusCode = statusCode;
        this.body = body;
    }
}
