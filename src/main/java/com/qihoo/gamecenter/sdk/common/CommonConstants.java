package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

public class CommonConstants {

    /** The SDK's folder in the app's internal storage, ending with a slash. */
    public static String getProInternalStorageBase(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
