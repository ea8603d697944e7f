package com.qihoo.obfuscate;

/**
 * The register request sends the password as its MD5 hex (pwdmethod 1).
 */
public final class PasswordHasher {

    public static String hash(String password) {
        return DigestUtil.digest(password);
    }
}
