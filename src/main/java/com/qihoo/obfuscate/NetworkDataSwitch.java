/*
 * Reads and toggles the mobile data connection through hidden platform methods reached by
 * reflection. setMobileDataEnabled reads the current state with queryMobileDataEnabled and does
 * nothing if it already matches. Otherwise it calls the connectivity service directly on newer
 * releases, or the telephony interface's APN and connectivity methods on older ones. Any failure
 * is logged, opens a data settings screen through openDataSettings, and is reported through the
 * return value.
 */
package com.qihoo.obfuscate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

public final class NetworkDataSwitch {
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        boolean needRollback = false;

        try {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean currentState = queryMobileDataEnabled(cm);
                // When the state already matches, the switch is skipped and the method returns
                // false without touching the system.
                if (currentState != enabled) {
                    // Above API level 8 the connectivity service has the toggle. On level 8 and
                    // below the telephony binder is fetched, and the default APN type and data
                    // connectivity are enabled or disabled as a pair.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        ReflectionInvoker.invokeMethod(
                                cm,
                                "setMobileDataEnabled",
                                new Class[]{boolean.class},
                                new Object[]{enabled}
                        );
                    } else {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        Object iTelephony = ReflectionInvoker.invokeMethod(tm, "getITelephony", null, null);

                        // A null binder skips the switch without any error, and the call still
                        // returns false.
                        if (iTelephony != null) {
                            if (enabled) {
                                ReflectionInvoker.invokeMethod(iTelephony, "enableApnType", new Class[]{String.class}, new Object[]{"default"});
                                ReflectionInvoker.invokeMethod(iTelephony, "enableDataConnectivity", new Class[0], new Object[0]);
                            } else {
                                ReflectionInvoker.invokeMethod(iTelephony, "disableApnType", new Class[]{String.class}, new Object[]{"default"});
                                ReflectionInvoker.invokeMethod(iTelephony, "disableDataConnectivity", new Class[0], new Object[0]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                String msg = "setGPRSEnabled Exception" + e.toString();
                Logger.debug();
                // Reflection and lookup exceptions end here. needRollback makes the method open
                // the settings screen and return true.
                needRollback = true;
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions still open the settings screen, then propagate to
            // the caller.
            openDataSettings(context);
            throw t;
        }

        // A failed switch falls back to the system data settings screen
        if (needRollback) {
            openDataSettings(context);
        }
        // true means an exception occurred and the settings screen was opened. false means no
        // exception occurred.
        return needRollback;
    }

    /**
     * A null result from the hidden getter counts as disabled. Any exception from the reflection
     * call passes to the caller.
     */
    private static boolean queryMobileDataEnabled(ConnectivityManager cm) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object result = ReflectionInvoker.invokeMethod(cm, "getMobileDataEnabled", new Class[0], new Object[0]);
        boolean enabled = false;
        if (result != null) {
            enabled = ((Boolean) result).booleanValue();
        }
        return enabled;
    }

    public static boolean isGprsEnabled(Context context) {
        boolean enabled;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, including a missing hidden method, reads as disabled instead of
            // propagating.
            enabled = queryMobileDataEnabled(cm);
        } catch (Exception e) {
            String msg = "isGPRSEnabled Exception" + e.toString();
            Logger.debug();
            enabled = false;
        }

        return enabled;
    }

    /**
     * Picks a settings activity by device: two model strings and one manufacturer string each map
     * to their own component, and every other device gets the phone settings screen.
     */
    private static void openDataSettings(Context context) {
        String pkg;
        String cls;

        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (model.equalsIgnoreCase("ME525") || model.equalsIgnoreCase("MB525")){
            pkg = "com.motorola.blur.datamanager.app";
            cls = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
        }
        else if (manufacturer.equalsIgnoreCase("HTC")) {
            pkg = "com.android.settings";
            cls = "com.android.settings.WirelessSettings";
        }
        else {
            pkg = "com.android.phone";
            cls = "com.android.phone.Settings";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(pkg, cls);
            // With a null context the intent is built but nothing starts. A missing activity is
            // printed and ignored.
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
