package com.qihoo.obfuscate;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the body as text whatever the status, unpacking gzip or deflate as Content-Encoding
 * says. The charset comes from the entity, else UTF-8. No response or no body gives null.
 */
public class DefaultResponseHandler implements ResponseHandler {

    @Override
    public String handle(HttpResponse response, int status) throws IOException {
        HttpEntity entity = response == null ? null : response.getEntity();
        if (entity == null) {
            return null;
        }
        String charset = EntityUtils.getContentCharSet(entity);
        return new String(UrlUtils.readBytes(openContent(entity)), charset == null ? "UTF-8" : charset);
    }

    /** The entity's content, decoded when it is gzip or deflate encoded. */
    static InputStream openContent(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        String name = encoding == null ? "" : encoding.getValue().trim().toLowerCase();
        if (name.contains("gzip")) {
            return new GZIPInputStream(in);
        }
        if (name.contains("deflate")) {
            return new InflaterInputStream(in);
        }
        return in;
    }
}
