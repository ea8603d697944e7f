package com.qihoo.obfuscate;

import android.app.Activity;

/** UserInfoTask under the forum page's name: load(handler) is execute(handler). */
public final class ConfigLoader extends UserInfoTask {

    public ConfigLoader(Activity activity) {
        super(activity, null);
    }

    public final void load(AsyncResultTask handler) {
        execute(handler);
    }
}
