package com.qihoo.obfuscate;

import android.app.Activity;

/** UserInfoTask under the post screen's name. */
public final class UserInfoQuery extends UserInfoTask {

    public UserInfoQuery(Activity activity) {
        super(activity, null);
    }
}
