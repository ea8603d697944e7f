package com.qihoo.obfuscate;

import android.app.Activity;

/** UserInfoTask under the name the post and quit screens use. */
public final class UserInfoQuery extends UserInfoTask {

    public UserInfoQuery(Activity activity) {
        super(activity, null);
    }
}
