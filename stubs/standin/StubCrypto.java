// Stand-in for the servers' side of com.qihoo.obfuscate.UrlSafeRsaEncryptor (RsaHybridCipher) and CryptoUtils:
// holds the private half of the project RSA key pair, undoes the client's RSA or RSA-wrapped AES encryption
// and does CryptoUtils' AES both ways.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypto {
    /** PKCS#8, base64: the private half of the key whose public half is UrlSafeRsaEncryptor's literal. */
    private static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQC7P/3hDW0UDib8Gn8b1W0H5yHc5mJquIyJAjqTXqW+xfYd" +
            "e7328vAMIVQkDwMAFZnu+ehryVw58ZP4TpO+Y3bL6YUkjtWu2nGhoWNRGqqAmuZM2yXp3urfF10JBH5r9mJm6M9wuneA5m+B" +
            "xhuz/t7epcDQWSAv84Rx3h+uOEMV+kHNiyjYkgrg5VlD+ODdTBOE3NyUuILsBcIIEZV827YCsb3ArO+Kthfw6Iw/Ge1bbv2F" +
            "u02k6cveeLzzYV4q8GOyGRcCFmZAcyZMXRAIVNCWdroWzF6KOXGmJruLTjqugHPVUV1CVh6z5qbaNeKrlKkKdWl9umm9zTX/" +
            "10n6V93DAgMBAAECggEAKRGh90hgkjOAbW7KTiqDXWZeUPrevxV3DV3FxyjNJYh5sIHBanZiG+b7c2UvfUc/meCKD4n8hmDr" +
            "2Vwyn2FlXtf68ce6Kj2TCqZBCDrXBpnyxQyTxjW0QfX329B2getqLbQGO21KZKUl88qlrNbLvv2PyqKhoqLAe9ECFc4VOK5o" +
            "yuUUcdWAdNqFC08niv8VLV7Ky7V0DSFQNAhHgMUibxK7JZzjg/j5zQd3ClEfPAnCeeFo2ybtEbBMOJUyAJpBscGwNHFOXOFI" +
            "JTx9Y22q/PRNzVwZNXMckETDZG94WUE9DPPbPhrrIcCJ8HnyTUB/ojaOY2e/W00w0kX9bcsXoQKBgQDgKX2Rbkm2vOciSJ4M" +
            "mf5lltCeiqBxPre0MgQjiUFsyvjdMM/HuF77xS4NOMl/c6oNRHgX5On/77mxc6iGgsSaNw9oD8dz4H0asuxeHegNIhy869ys" +
            "pYnqreDr2u9WByvwH1h/F6pf3S0c+FQEvwe1WJtm5SzmOdRmMi0Ls/aK2QKBgQDV2GGGDVDNEFA/yHNSCLKWYIfXH+ywNesd" +
            "KhI5+VybSDqi7vfiz4R+aQsaS6nFnc4DLOz2DToaNtEI2Oyxy+3EflyJL+dirlTGoU0HQyu21X/gAEP2HQfUIix0uuYXnN2A" +
            "yV5qpvIbuTOmJX2ngtoo+Cluhlk+7beySLebI8iz+wKBgQChcGA1wAcoq22O/FuPWcykn3RJ6i7YwEGPbkIa0bwjvR50NrY9" +
            "8WO+0Wh0L0S3HLcI7RnMo5l/MMg8q75geYdcRXE8EbkklDWlZ9zhf4pjAwFNclSwplvofyew1TFvdKTJP9n9Vi7m8aSO662e" +
            "6XGEwnbRKRYoDNgSbeqRNh/GKQKBgC9q35Ud9sDB0UmTZR7XluIJXZWyGoWoLw40ef4o8QPtrDLc0lKUuUheenvGM0sCht/l" +
            "YlXc8PlHFmrjzvhNw9dCPbqdyKz1Aw9YTQBDQLo19TjyVh+IqGe9fCYWG1c5DVS1Uh5MDntfQbihr48pUL6s6GL9n2R4ybba" +
            "sPvRn3tpAoGAe103khc3BQ66Ou5NPzOe+bHit+pvABNx7hfUyGQupm7NQ21uEbcY3pMbf/StJRNMkm0kJbZuWdQhHby5CwP+" +
            "nr0DErLs2g1lEeLnARPiGAO4pwapASspPZFeQVV9z+TfnlEdLA8IZM47onWw4OmieK/VSjIlTok4koBcGKEYO2I=";
    /** RsaHybridCipher's IV. */
    private static final byte[] IV = {-42, 86, 61, -4, -126, 120, 88, -78, -91, -38, 90, -57, -35, -80, -16, -75};
    private static PrivateKey key;

    private static synchronized PrivateKey key() throws GeneralSecurityException {
        if (key == null) {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        }
        return key;
    }

    private static byte[] rsa(byte[] data, int from, int to) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key());
        return c.doFinal(Arrays.copyOfRange(data, from, to));
    }

    /**
     * Byte 0 is 0x00 for one RSA/PKCS#1 block; 0x80 for the hybrid layout: a byte (wrapped key length / 32),
     * the RSA-wrapped AES-128 key, then AES/CBC/PKCS5 ciphertext.
     */
    public static byte[] rsaDecrypt(byte[] data) throws GeneralSecurityException {
        if (data.length > 1 && data[0] == 0) {
            return rsa(data, 1, data.length);
        }
        if (data.length > 2 && data[0] == (byte) 0x80) {
            int keyEnd = 2 + ((data[1] & 0xff) << 5);
            if (keyEnd < data.length) {
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa(data, 2, keyEnd), "AES"), new IvParameterSpec(IV));
                return aes.doFinal(data, keyEnd, data.length - keyEnd);
            }
        }
        throw new GeneralSecurityException("not an RsaHybridCipher text");
    }

    /** The client's CryptoUtils: AES-128/ECB/PKCS5 keyed with the MD5 of the key, text in Base64; "" on failure. */
    static String aes(int mode, String text, String key) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            aes.init(mode, new SecretKeySpec(k, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(aes.doFinal(Base64.getDecoder().decode(String.valueOf(text).trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("StubCrypto: cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + ": " + e);
            return "";
        }
    }

    /** Decrypts UrlSafeRsaEncryptor.encryptToUrlSafe output; null when it cannot (null, empty or bad text). */
    public static String decryptUrlSafe(String text) {
        try {
            return new String(rsaDecrypt(Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("StubCrypto: cannot decrypt '" + text + "': " + e);
            return null;
        }
    }
}
