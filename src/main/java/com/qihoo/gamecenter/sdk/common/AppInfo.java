package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

import com.qihoo.obfuscate.AppUtils;

/**
 * The game's app id, from the manifest's meta-data QHOPENSDK_APPID.
 */
public class AppInfo {

    public static String getAppId(Context context) {
        return AppUtils.getMetaData(context, "QHOPENSDK_APPID", "");
    }
}
