package com.qihoo.obfuscate;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher shared with the servers: AES-128/ECB/PKCS5Padding keyed with the MD5 of
 * the UTF-8 key, ciphertext as standard Base64 without line breaks. decrypt(encrypt(s, k), k)
 * gives s back. A failure throws IllegalStateException.
 */
public final class CryptoUtils {

    private static final int NO_WRAP = 2;
    private static final int URL_SAFE_NO_PADDING = 2 | 1 | 8;

    private CryptoUtils() {
    }

    public static String encrypt(String plain, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null or empty text is returned as it is. */
    public static String decrypt(String encrypted, String key) {
        if (encrypted == null || encrypted.length() == 0) {
            return encrypted;
        }
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted.trim(), NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
        return cipher;
    }

    /** URL-safe Base64 of the UTF-8 text, without padding, so it can sit in a query unescaped. */
    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), URL_SAFE_NO_PADDING);
    }

    /** Inverse of encodeBase64. */
    public static String decodeBase64(String text) {
        try {
            return new String(Base64.decode(text, URL_SAFE_NO_PADDING), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
