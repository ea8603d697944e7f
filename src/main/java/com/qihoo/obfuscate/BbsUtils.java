/*
 * Holds the forum login state and starts the screens and browser that lead to the forum.
 * BbsLoginTask fills the two static fields after a successful login, and isBbsLoggedIn reads them
 * back against UserSession.username. startWapBbs and startPosts copy a caller's intent, add a
 * function code and page arguments, and launch the same container activity. openUrl hands an http
 * or https address to an installed browser. When it cannot, it shows a toast and closes the dialog
 * manager a second later.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BbsUtils {
    /**
     * Cookie strings from the last forum login; null until BbsLoginTask succeeds.
     */
    public static String[] cookies = null;
    /**
     * Session username at the time of the forum login, compared with the current one so a user
     * switch invalidates the login.
     */
    static String bbsLoginName = null;

    /**
     * Builds a signed URL requesting a browser login that lands on path; the map goes to
     * RequestSigner with the app's sign key.
     */
    public static String buildBrowserLoginUrl(Context context, String path, String rd) {
        Map params = new HashMap();
        params.put("destUrl", path);
        params.put("rd", rd);
        params.put("method", "CommonAccount.loginToBrowser");
        return RequestSigner.buildRequestUrl(params, AppUtils.getSignKey(context), null, true);
    }

    public static void startWapBbs(Context context, Intent oldintent, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 8);
        // page_url is added only for a non-null url, so a null url leaves the key absent from the
        // extras.
        if (url != null) {
            bundle.putString("page_url", url);
        }
        // The clone carries over the caller's extras, such as screen_orientation, while the extras
        // added below leave the original intent unchanged.
        Intent intent = (Intent) oldintent.clone();
        String msg = "startWapBBS IS_LANDSCAPE=" + intent.getBooleanExtra("screen_orientation", true);
        Logger.debug();
        intent.putExtras(bundle);
        intent.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
        context.startActivity(intent);
    }

    public static void startPosts(Context context, Intent oldintent, String type, String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 23);
        // snap_path and post_type are both put into the bundle even when null.
        bundle.putString("snap_path", path);
        bundle.putString("post_type", type);
        Intent intent = (Intent) oldintent.clone();
        String msg = "startPosts IS_LANDSCAPE=" + intent.getBooleanExtra("screen_orientation", true);
        Logger.debug();
        intent.putExtras(bundle);
        intent.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
        context.startActivity(intent);
    }

    // Opens the URL in a browser, preferring the listed packages; on failure closes after a delay.
    static void openUrl(Context context, String url) {
        // With this empty preference list the loop below never changes the choice, so the first
        // resolving package is used.
        String[] preferredPackages = new String[0];
        boolean success = false;
        if (context != null && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            List<String> pkgs = new ArrayList();
            if (list != null && !list.isEmpty()) {
                for (ResolveInfo resolveInfo : list) {
                    pkgs.add(resolveInfo.activityInfo.packageName);
                }
                // Defaults to the first activity the package manager resolved; an installed
                // preferred package would override it.
                String target = pkgs.get(0);
                for (String pkg : preferredPackages) {
                    if (pkgs.contains(pkg)) {
                        target = pkg;
                        break;
                    }
                }
                // Setting the package sends the intent straight to one browser instead of letting
                // the system offer a chooser.
                intent.setPackage(target);
                context.startActivity(intent);
                success = true;
            } else {
                ToastUtils.show(context, "找不到浏览器，无法打开论坛~~", 1);
            }
        } else {
            String msg = "OpenURL, URL=>" + url;
            Logger.debug();
            ToastUtils.show(context, "论坛暂不可用~~", 1);
        }
        // On success the dialog closes at once; otherwise a DelayedFinishTask posted on the main
        // looper closes it after 1000 ms.
        if (success) {
            DialogManager.INSTANCE.close(true);
            return;
        }
        new Handler(context.getMainLooper()).postDelayed(new DelayedFinishTask(), 1000L);
    }

    /**
     * True only when a forum login name is stored, it equals the current session username, and the
     * stored cookies contain the auth-cookie prefix checked below. For example, after the session
     * user changes it returns false until the forum login runs again.
     */
    public static boolean isBbsLoggedIn() {
        String msg = "isBBSLogin() ----> sBBSLoginName = " + bbsLoginName + ", Current Username = " + UserSession.username;
        Logger.debug();
        if (TextUtils.isEmpty(bbsLoginName) || !bbsLoginName.equals(UserSession.username)) {
            return false;
        }
        // Arrays.toString joins all cookie strings into one, so the substring check covers every
        // entry at once.
        return (cookies == null || cookies.length <= 0 || !Arrays.toString(cookies).contains("dRp1_2132_auth=")) ? false : true;
    }
}
