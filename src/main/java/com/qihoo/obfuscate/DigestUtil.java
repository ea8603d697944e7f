package com.qihoo.obfuscate;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes of a string, as lowercase hex.
 */
public final class DigestUtil {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android
            throw new IllegalStateException(e);
        }
    }
}
