package com.qihoo.obfuscate;

/**
 * Declares no members; all behaviour comes from LoginResultListener.
 */
public final class LoginNoopTask extends LoginResultListener {

}
