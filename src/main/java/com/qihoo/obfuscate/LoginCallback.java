package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Told the result of a login: the result JSON and the name the user logged in with. The host
 * sets context before calling it.
 */
public abstract class LoginCallback {
    public Context context;

    public abstract void onLoginResult(String resultJson, String loginName);
}
