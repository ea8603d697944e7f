package com.qihoo.obfuscate;

import android.app.Activity;

/** UserInfoTask under the forum page's name, for an activity and no intent. */
public final class ConfigLoader extends UserInfoTask {

    public ConfigLoader(Activity activity) {
        super(activity, null);
    }
}
