package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's app id, from the manifest's meta-data QHOPENSDK_APPID.
 */
public class AppInfo {

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get("QHOPENSDK_APPID");
            return id == null ? "" : String.valueOf(id);
        } catch (Exception e) {
            return "";
        }
    }
}
