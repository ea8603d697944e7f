package com.qihoo.obfuscate;

import android.content.Context;

/** An AsyncResultTask whose default onResult also passes the envelope to onUserInfo. */
public abstract class BaseResultHandler extends AsyncResultTask {

    @Override
    public void onResult(String result, Context context) {
        super.onResult(result, context);
        onUserInfo(result, context);
    }

    public void onUserInfo(String result, Context context) {
    }
}
