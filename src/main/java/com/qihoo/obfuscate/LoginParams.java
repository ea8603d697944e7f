/*
 * Holds the context, intent and optional listener shared by the forum login steps; the shown code
 * checks listener for null before each call.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class LoginParams {
    public LoginResultListener listener;
    public Context context;
    public Intent intent;

    public LoginParams(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
