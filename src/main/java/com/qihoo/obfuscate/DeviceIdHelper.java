package com.qihoo.obfuscate;

import android.content.Context;
import android.provider.Settings;

/**
 * The machine id ("mid") sent with account requests: MD5 hex of the device's ANDROID_ID.
 */
public final class DeviceIdHelper {

    public static String getMid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return DigestUtil.digest(androidId == null ? "" : androidId);
    }
}
