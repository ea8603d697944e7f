/*
 * Carries the requested username, context, intent and optional listener through NameSetTask and
 * CheckAccountHandler.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class NameSetParams {
    public String username;
    public NameSetListener listener;
    public Context context;
    public Intent intent;

    public NameSetParams(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
