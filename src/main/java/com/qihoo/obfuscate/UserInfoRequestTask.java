package com.qihoo.obfuscate;

import android.app.Activity;

/** UserInfoTask under the quit screen's name; request(handler) is execute(handler). */
public final class UserInfoRequestTask extends UserInfoTask {

    public UserInfoRequestTask(Activity activity) {
        super(activity, null);
    }
}
