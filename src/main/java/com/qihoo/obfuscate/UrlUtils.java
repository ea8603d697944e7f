package com.qihoo.obfuscate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class UrlUtils {

    /** Characters java.net.URI takes as they are; '%' is kept only before two hex digits. */
    private static final String ALLOWED = "-_.!~*'();/?:@&=+$,[]#";

    private UrlUtils() {
    }

    /**
     * Percent-encodes (as UTF-8) every character URI would reject, such as spaces, quotes, braces
     * or non-ASCII text, and leaves existing %XX escapes alone.
     */
    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            boolean keep = (c < 128 && Character.isLetterOrDigit(c)) || ALLOWED.indexOf(c) >= 0
                    || (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)));
            if (keep) {
                sb.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0 && c < 128;
    }

    /** Reads the stream to its end and closes it; a null stream gives null. */
    public static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** "name=value" of each Set-Cookie header, attributes dropped; an empty array when none. */
    public static String[] extractCookies(HttpResponse response) {
        List<String> cookies = new ArrayList<String>();
        for (Header header : response.getHeaders("Set-Cookie")) {
            String value = header.getValue();
            int end = value.indexOf(';');
            String cookie = (end >= 0 ? value.substring(0, end) : value).trim();
            if (cookie.length() > 0) {
                cookies.add(cookie);
            }
        }
        return cookies.toArray(new String[0]);
    }
}
