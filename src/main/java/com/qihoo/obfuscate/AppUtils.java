package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared helpers: sizes, parsing, the app's keys, signed queries, files, keyboard and device state.
 */
public final class AppUtils {

    /** Manifest meta-data of the game's application element that hold the app key and the signing key. */
    public static final String META_APP_KEY = "QHOPENSDK_APPKEY";
    public static final String META_PRIVATE_KEY = "QHOPENSDK_PRIVATEKEY";

    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    // the newest pay record time seen; PayRecordsCallback updates it and calls saveBigTime
    public static long lastBigTime;

    // the app key last read from the manifest, for getAppKey(Intent), which has no Context
    private static String appKey;

    // ---- sizes ----

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /**
     * A text size in dp for setTextSize(COMPLEX_UNIT_DIP, x), scaled by the user's font size
     * setting (which a dp size would otherwise ignore).
     */
    public static float scaleTextSize(Context context, float size) {
        return size * context.getResources().getConfiguration().fontScale;
    }

    public static float getTextSize(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float spToPx(Context context, float size) {
        return scaleTextSize(context, size);
    }

    public static float textSizeDp(Context context, float size) {
        return scaleTextSize(context, size);
    }

    // ---- parsing ----

    /**
     * The number in a string, 0 for null or anything that is not a whole number.
     */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The string itself when it is a whole number, otherwise "0", so that it can be parsed.
     */
    public static String toNumeric(String text) {
        if (text != null && text.trim().matches("-?\\d+")) {
            return text.trim();
        }
        return "0";
    }

    public static String getItem(int index, String[] items) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        return items[index];
    }

    /**
     * Length with each character above U+00FF counted twice (e.g. a Chinese character).
     */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }

    public static String getString(StringIds id) {
        return StringResolver.getString(id);
    }

    // ---- keys ----

    public static String getMetaData(Context context, String name, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            Logger.log();
        }
        return fallback;
    }

    public static String getAppKey(Context context) {
        appKey = getMetaData(context, META_APP_KEY, "");
        return appKey;
    }

    /**
     * The intent's "app_key" extra when set, else the key last read from the manifest. The
     * intent may be null.
     */
    public static String getAppKey(Intent intent) {
        String key = intent == null ? null : intent.getStringExtra("app_key");
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        return appKey == null ? "" : appKey;
    }

    public static String getSignKey(Context context) {
        return getMetaData(context, META_PRIVATE_KEY, "");
    }

    /**
     * The "src" parameter: the package of the game.
     */
    public static String getSrc(Context context) {
        return context.getPackageName();
    }

    public static String getUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getPackageName();
    }

    // ---- queries ----

    /**
     * "k1=v1&k2=v2&...&sign=S" with the keys sorted and the values URL-encoded. Entries with an
     * empty key or value are left out. S is the MD5 hex of the unencoded "k1=v1&k2=v2..." followed
     * by the sign key.
     */
    public static String buildQueryString(Map<String, String> params, String signKey) {
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (plain.length() > 0) {
                plain.append('&');
                query.append('&');
            }
            plain.append(key).append('=').append(value);
            query.append(key).append('=').append(encode(value));
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append("sign=").append(DigestUtil.digest(plain + signKey));
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    /**
     * 16 random letters and digits, the one-time key of an encrypted request.
     */
    public static String generateRandomKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    // ---- files ----

    /**
     * The text after the last '.', as written ("photo.JPG" gives "JPG"); "" when there is none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * Decodes the picture at a reduced sample size and scales it to width x height; null when the
     * file is not a picture.
     */
    public static Bitmap decodeBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static InputStream openFile(String path) throws IOException {
        return new FileInputStream(path);
    }

    // ---- views and keyboard ----

    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * Hides the soft keyboard of an activity's window; other contexts have no window to hide it from.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- device ----

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True when the SIM's operator (MCC+MNC) is China Mobile: 46000, 46002, 46004, 46007 or 46008.
     */
    public static boolean isChinaMobileSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return false;
        }
        return op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46004")
                || op.startsWith("46007") || op.startsWith("46008");
    }

    /**
     * True when the active connection is mobile data through a WAP access point (its APN name
     * contains "wap", e.g. "cmwap").
     */
    public static boolean isApnWap(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        return apn != null && apn.toLowerCase().contains("wap");
    }

    /**
     * The SIM's own number, "" when unknown or not permitted.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    // ---- misc ----

    /**
     * Shows a server's error message as a toast; long when longToast.
     */
    public static void showErrorMessage(Context context, int errorCode, String message, boolean longToast) {
        ToastUtils.show(context, message, longToast ? 1 : 0);
    }

    public static void saveBigTime(Context context) {
        context.getSharedPreferences("pay_records", Context.MODE_PRIVATE).edit()
                .putLong("last_big_time", lastBigTime).apply();
    }
}
