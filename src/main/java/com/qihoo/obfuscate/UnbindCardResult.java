package com.qihoo.obfuscate;

/**
 * Reply to an unbind-card request; errorMsg is an empty string when the reply lacks it and is
 * package-private.
 */
public final class UnbindCardResult {
    public int errorCode;
    String errorMsg;
    public String bindId;
}
