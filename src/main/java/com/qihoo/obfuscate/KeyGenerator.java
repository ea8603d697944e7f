package com.qihoo.obfuscate;

/** The SMS session key of a text: the same digest the SMS box makes (DigestUtil). */
public final class KeyGenerator {

    public static String generate(String text) {
        return DigestUtil.digest(text);
    }
}
