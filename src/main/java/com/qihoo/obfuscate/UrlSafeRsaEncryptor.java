package com.qihoo.obfuscate;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Holds the single encryptor behind getInstance, whose cipher is loaded with a fixed RSA key.
 */
public final class UrlSafeRsaEncryptor
{
    private RsaHybridCipher cipher;
    private static UrlSafeRsaEncryptor instance = null;

    /**
     * Key load errors are only logged. The key then stays unset, later encrypt calls throw, and
     * encryptToUrlSafe returns an empty string.
     */
    private UrlSafeRsaEncryptor()
    {
        cipher = new RsaHybridCipher();
        try {
            cipher.loadPublicKey(new byte[]{
                    /* X.509 DER-encoded RSA public key */
            });
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            ErrorLogger.log();
        } catch (InvalidKeySpecException e) {
            e.getMessage();
            ErrorLogger.log();
        }
    }

    public static synchronized UrlSafeRsaEncryptor getInstance()
    {
        if (instance == null) {
            instance = new UrlSafeRsaEncryptor();
        }
        return instance;
    }

    public final String encryptToUrlSafe(String plainText)
    {
        String base64Result = "";
        try {
            byte[] encrypted = this.cipher.encrypt(plainText.getBytes());
            base64Result = Base64Util.encodeToString(encrypted, 2);
            // Replaces + and / with - and _ so the text can sit in a URL.
            return base64Result.replace("+", "-").replace("/", "_");
        } catch (Exception e) {
            e.getMessage();
            ErrorLogger.log();
            // Any failure yields the empty string, never a partial result.
            return base64Result;
        }
    }
}
