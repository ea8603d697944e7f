/*
 * Streams an HTTP response body straight into a file and returns a marker string instead of the
 * content.
 */
package com.qihoo.obfuscate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Saves a downloaded body to a file instead of returning it: the result is "success" when a 200
 * body was written to path, else null.
 */
public final class FileSaveHandler implements ResponseHandler {
    private final String path;

    public FileSaveHandler(HttpRequester requester, String path) {
        this.path = path;
    }

    @Override
    public final String handle(HttpResponse response, int status) throws IOException {
        HttpEntity entity = response == null ? null : response.getEntity();
        // A non-200 status, a null response or a missing body writes nothing and creates no file.
        if (status != 200 || entity == null) {
            return null;
        }
        InputStream in = DefaultResponseHandler.openContent(entity);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            // Copies the body in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return "success";
        } catch (IOException e) {
            // A read or write failure gives null rather than an exception.
            e.printStackTrace();
            return null;
        } finally {
            // Closes the body stream and, if it was opened, the file, whether the copy succeeded
            // or failed.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
