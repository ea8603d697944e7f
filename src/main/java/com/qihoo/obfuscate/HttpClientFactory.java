package com.qihoo.obfuscate;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HTTP client per request attempt; release() ends it. When the system property
 * outsdk.http.base is set (e.g. http://127.0.0.1:18080), execute sends https://HOST[:port]/path?q
 * to BASE/HOST/path?q instead, so one local server can stand in for every host.
 */
public final class HttpClientFactory {

    private final DefaultHttpClient client;

    private HttpClientFactory() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        client = new DefaultHttpClient(params);
    }

    public static HttpClientFactory getDefault() {
        return new HttpClientFactory();
    }

    public final HttpParams getParams() {
        return client.getParams();
    }

    /**
     * The rewritten URI is set on the request only while it executes; the original one is put
     * back afterwards, because callers read getURI() before and after this call.
     */
    public final HttpResponse execute(HttpUriRequest request) throws IOException {
        String base = System.getProperty("outsdk.http.base");
        if (TextUtils.isEmpty(base) || !(request instanceof HttpRequestBase)) {
            return client.execute(request);
        }
        HttpRequestBase redirected = (HttpRequestBase) request;
        URI original = redirected.getURI();
        try {
            redirected.setURI(URI.create(mapUrl(base, original)));
            return client.execute(redirected);
        } finally {
            redirected.setURI(original);
        }
    }

    private static String mapUrl(String base, URI uri) {
        StringBuilder url = new StringBuilder(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
        url.append('/').append(uri.getHost());
        String path = uri.getRawPath();
        url.append(TextUtils.isEmpty(path) ? "/" : path);
        if (uri.getRawQuery() != null) {
            url.append('?').append(uri.getRawQuery());
        }
        return url.toString();
    }

    public final void release() {
        client.getConnectionManager().shutdown();
    }
}
