/*
 * Closes an output stream, tolerating null and discarding any IOException from close.
 */
package com.qihoo.obfuscate;

import java.io.IOException;
import java.io.OutputStream;

final public class StreamCloser {
    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
                // ignore
            }
        }
    }
}
