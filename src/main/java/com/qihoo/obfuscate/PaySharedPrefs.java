/*
 * Static accessors over the app's default shared preferences for payment state: a last-modified
 * time, a success status, an amount, and arbitrary string and boolean keys. Every write uses
 * commit, so the value is written synchronously before the call returns.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PaySharedPrefs
{
    /**
     * Cached on the first call with whatever context is passed then. Later calls reuse it and
     * ignore their own context.
     */
    private static SharedPreferences prefs = null;

    public static long getLastModified(Context ctx)
    {
        // Reads 0 when the key was never written.
        return getPrefs(ctx).getLong("last_modified_v104", 0L);
    }

    public static void setLastModified(Context ctx, long time)
    {
        SharedPreferences.Editor local = getPrefs(ctx).edit();
        local.putLong("last_modified_v104", time);
        local.commit();
    }

    public static void setPaySuccessStatus(Context ctx, String status)
    {
        SharedPreferences.Editor localEditor = getPrefs(ctx).edit();
        localEditor.putString("pay_success_status_key", status);
        localEditor.commit();
    }

    public static void putString(Context ctx, String key, String value)
    {
        SharedPreferences.Editor localEditor = getPrefs(ctx).edit();
        localEditor.putString(key, value);
        localEditor.commit();
    }

    public static String getPaySuccessStatus(Context ctx)
    {
        return getPrefs(ctx).getString("pay_success_status_key", "");
    }

    public static void setPayMoney(Context paramContext, String amount)
    {
        SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
        localEditor.putString("pay_money_key", amount);
        localEditor.commit();
    }

    public static long getPayMoney(Context paramContext)
    {
        // setPayMoney stores the amount as a string, and it is parsed here on each read. An unset
        // key reaches the parser as the empty string.
        return AppUtils.parseLong(getString(paramContext, "pay_money_key"));
    }

    /**
     * Only ever stores true. getBoolean returns false for keys never set.
     */
    public static void setBooleanFlag(Context paramContext, String paramString)
    {
        SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
        localEditor.putBoolean(paramString, true);
        localEditor.commit();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        }
        return prefs;
    }

    public static String getString(Context paramContext, String paramString)
    {
        // Missing keys give the empty string, so callers get "" rather than null for anything
        // never written.
        return getPrefs(paramContext).getString(paramString, "");
    }

    public static boolean getBoolean(Context ctx, String key)
    {
        return getPrefs(ctx).getBoolean(key, false);
    }
}
