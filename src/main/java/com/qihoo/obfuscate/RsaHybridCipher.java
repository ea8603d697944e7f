/*
 * Encrypts bytes for a loaded RSA public key. Short input goes through RSA directly. Longer input
 * is encrypted with a fresh AES key, and an RSA-wrapped copy of that key travels with it.
 * loadPublicKey must succeed before encrypt, because rsaEncrypt uses the stored key. Every output
 * starts with a flag byte: 0 for plain RSA, 0x80 for the hybrid layout.
 */
package com.qihoo.obfuscate;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RsaHybridCipher
{
    /**
     * Assumed modulus size in bytes, as for a 2048-bit key. PKCS#1 v1.5 padding takes 11 bytes,
     * which leaves 245 for data.
     */
    private final int rsaKeyBytes = 256;
    private final int aesKeyBytes = 16;
    private static final byte[] IV_BYTES = {-42, 86, 61, -4, -126, 120, 88, -78, -91, -38, 90, -57, -35, -80, -16, -75};
    /**
     * Every hybrid message is encrypted with this same fixed IV.
     */
    private final IvParameterSpec ivSpec = new IvParameterSpec(IV_BYTES);
    private RSAPublicKey publicKey;

    public RsaHybridCipher()
    {
    }

    private byte[] rsaEncrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public final boolean loadPublicKey(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
        return publicKey != null;
    }

    public final byte[] encrypt(byte[] plainData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException , NoSuchPaddingException
    {
        byte[] cipherData;
        byte hybridFlag = 0; // Standard RSA

        // The limit is strict: a 244-byte input gets plain RSA, and a 245-byte input takes the
        // hybrid path.
        if (plainData.length < (rsaKeyBytes - 11)) {
            // Use pure RSA if data fits
            cipherData = rsaEncrypt(plainData);
        } else {
            // Use hybrid RSA + AES
            hybridFlag = (byte) 0x80; // Hybrid flag

            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            // The encoded key is 16 bytes, small enough for one RSA block.
            byte[] aesKey = keyGen.generateKey().getEncoded();

            byte[] encryptedAesKey = rsaEncrypt(aesKey);

            SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] encryptedData = aesCipher.doFinal(plainData);

            // Layout is a length byte, the wrapped key, then the AES ciphertext. With a 2048-bit
            // key, 300 input bytes pad to 304, giving 1 + 256 + 304 = 561 bytes here and 562 with
            // the flag byte.
            int metaSize = 1 + encryptedAesKey.length + encryptedData.length;
            byte[] result = new byte[metaSize];
            // Stores the wrapped key length divided by 32. A 256-byte wrapped key gives 8.
            byte metaBit = (byte) (encryptedAesKey.length >> 5);
            result[0] = metaBit;
            System.arraycopy(encryptedAesKey, 0, result, 1, encryptedAesKey.length);
            System.arraycopy(encryptedData, 0, result, 1 + encryptedAesKey.length, encryptedData.length);

            cipherData = result;
        }

        // Wrap with version header (1 byte)
        byte[] finalResult = new byte[cipherData.length + 1];
        // For plain RSA the result is the flag byte plus one RSA block, 257 bytes with a 2048-bit
        // key.
        finalResult[0] = hybridFlag; // Version byte: 0x00=RSA, 0x80=Hybrid
        System.arraycopy(cipherData, 0, finalResult, 1, cipherData.length);
        return finalResult;
    }
}
