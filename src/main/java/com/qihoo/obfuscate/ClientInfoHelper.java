/*
 * Builds the client line from the package manager, the intent's insdk_version extra and Build
 * fields; a missing version name or extra becomes an empty slot, so the other values keep their
 * places.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Describes the client in the register SMS: package|app version|insdk version|model|Android
 * version, e.g. "com.example.game|1.2|1.0.0|Pixel|14".
 */
public final class ClientInfoHelper {

    public static String getClientInfo(Context context, Intent intent) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.log();
        }
        String insdkVersion = intent.getStringExtra("insdk_version");
        return context.getPackageName() + "|" + (versionName == null ? "" : versionName) + "|"
                + (insdkVersion == null ? "" : insdkVersion) + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
