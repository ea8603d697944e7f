/*
 * Reports whether night mode is on, comparing only the night bits of the configuration's uiMode.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtil {

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
