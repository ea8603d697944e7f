package com.qihoo.obfuscate;

/**
 * A LoginResultListener that ignores both outcomes.
 */
public final class LoginNoopTask implements LoginResultListener {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
