/*
 * Lazily created singleton that encrypts strings with RsaHybridCipher under a built-in public key
 * and returns URL-safe Base64. The key is loaded once in the constructor. Load errors are logged
 * and the instance is kept anyway, after which encrypt throws and the empty string is returned.
 */
package com.qihoo.obfuscate;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class UrlSafeRsaEncryptor
{
    private RsaHybridCipher cipher;
    private static UrlSafeRsaEncryptor instance = null;

    /**
     * Key parse failures are logged and swallowed, so getInstance still returns a usable object
     * reference.
     */
    private UrlSafeRsaEncryptor()
    {
        cipher = new RsaHybridCipher();
        try {
            cipher.loadPublicKey(new byte[]{
                    /* X.509 DER-encoded RSA public key */
                    48, -126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1,
                    1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1,
                    0, -69, 63, -3, -31, 13, 109, 20, 14, 38, -4, 26, 127, 27, -43, 109,
                    7, -25, 33, -36, -26, 98, 106, -72, -116, -119, 2, 58, -109, 94, -91, -66,
                    -59, -10, 29, 123, -67, -10, -14, -16, 12, 33, 84, 36, 15, 3, 0, 21,
                    -103, -18, -7, -24, 107, -55, 92, 57, -15, -109, -8, 78, -109, -66, 99, 118,
                    -53, -23, -123, 36, -114, -43, -82, -38, 113, -95, -95, 99, 81, 26, -86, -128,
                    -102, -26, 76, -37, 37, -23, -34, -22, -33, 23, 93, 9, 4, 126, 107, -10,
                    98, 102, -24, -49, 112, -70, 119, -128, -26, 111, -127, -58, 27, -77, -2, -34,
                    -34, -91, -64, -48, 89, 32, 47, -13, -124, 113, -34, 31, -82, 56, 67, 21,
                    -6, 65, -51, -117, 40, -40, -110, 10, -32, -27, 89, 67, -8, -32, -35, 76,
                    19, -124, -36, -36, -108, -72, -126, -20, 5, -62, 8, 17, -107, 124, -37, -74,
                    2, -79, -67, -64, -84, -17, -118, -74, 23, -16, -24, -116, 63, 25, -19, 91,
                    110, -3, -123, -69, 77, -92, -23, -53, -34, 120, -68, -13, 97, 94, 42, -16,
                    99, -78, 25, 23, 2, 22, 102, 64, 115, 38, 76, 93, 16, 8, 84, -48,
                    -106, 118, -70, 22, -52, 94, -118, 57, 113, -90, 38, -69, -117, 78, 58, -82,
                    -128, 115, -43, 81, 93, 66, 86, 30, -77, -26, -90, -38, 53, -30, -85, -108,
                    -87, 10, 117, 105, 125, -70, 105, -67, -51, 53, -1, -41, 73, -6, 87, -35,
                    -61, 2, 3, 1, 0, 1
            });
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            Logger.log();
        } catch (InvalidKeySpecException e) {
            e.getMessage();
            Logger.log();
        }
    }

    /**
     * synchronized, so concurrent first calls create exactly one instance.
     */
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
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] encrypted = this.cipher.encrypt(plainText.getBytes());
            // NO_WRAP keeps the whole output on one line with no newlines.
            base64Result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            // Replaces + with - and / with _ but keeps the = padding, so a result ending in +/=
            // becomes -_=.
            return base64Result.replace("+", "-").replace("/", "_");
        } catch (Exception e) {
            e.getMessage();
            Logger.log();
            return base64Result;
        }
    }
}
