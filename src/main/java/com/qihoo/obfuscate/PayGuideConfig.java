/*
 * Holds process-wide pay settings in static fields. PrefetchCallback overwrites their defaults
 * when the prefetch's user config request succeeds, and the getters read them as they stand. It
 * also keeps the service host and, per user id in PaySharedPrefs, whether the pay guide was shown.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

public final class PayGuideConfig {
    /**
     * 是否需要新手引导
     */
    static boolean needGuide = false;
    /**
     * 是否使用短信支付
     */
    static boolean smsPayEnabled = false;
    /**
     * 是否显示联系客服
     */
    static boolean customerServiceEnabled = false;
    /**
     * Set true only by PrefetchCallback after a successful config reply; nothing here resets it.
     */
    static boolean prefetchDone = false;
    /**
     * 额度验证金额
     */
    static int creditVerifyAmount = 20000;
    /**
     * 当前是否需要刷新多卡绑定状态
     */
    static boolean shouldRefreshMultiBind = true;

    private static boolean guideSkipped = false;
    private static String serviceHost = "www.mo9.com.cn";

    public static void prefetch(Context context, String qid) {
        // The card cache is always cleared first, even when qid is empty or the request later
        // fails.
        BoundCardCache.reset();
        Logger.log();
        String log = "doPrefetch, qid=" + qid;
        Logger.log();
        if (!TextUtils.isEmpty(qid)) {
            // 根据qid拉取配置信息
            new UserConfigTask(context, new PrefetchCallback()).execute(qid);
        }
    }

    /**
     * 设置服务器地址
     */
    public static void setServiceHost(String host) {
        serviceHost = host;
    }

    public static void setGuideSkipped(boolean skip) {
        guideSkipped = skip;
    }

    public static boolean isGuideSkipped() {
        return guideSkipped;
    }

    public static boolean shouldShowPayGuide(Context context) {
        if (!TextUtils.isEmpty(UserSession.qid)) {
            boolean isShow = PaySharedPrefs.getBoolean(context, "has_show_pay_guide"
                    + UserSession.qid);
            // True when there is no user id or this user's shown flag is set; otherwise the
            // inverse of needGuide.
            return !isShow ? !needGuide : true;
        } else {
            return true;
        }
    }

    public static String getServiceHost() {
        // An empty or null host falls back to the built-in default.
        return TextUtils.isEmpty(serviceHost) ? "www.mo9.com.cn"
                : serviceHost;
    }

    public static void markPayGuideShown(Context context) {
        if (!TextUtils.isEmpty(UserSession.qid)) {
            StringBuilder sb = new StringBuilder();
            // Uses the same per-user key that shouldShowPayGuide reads; without a user id nothing
            // is stored.
            PaySharedPrefs.setBooleanFlag(context,
                    sb.append("has_show_pay_guide")
                            .append(UserSession.qid).toString());
        }
    }

    public static boolean isSmsPayEnabled() {
        return smsPayEnabled;
    }

    public static boolean isCustomerServiceEnabled() {
        return customerServiceEnabled;
    }

    public static boolean isPrefetchDone() {
        return prefetchDone;
    }

    public static int getCreditVerifyAmount() {
        return creditVerifyAmount;
    }

    public static boolean shouldRefreshMultiBind() {
        return shouldRefreshMultiBind;
    }
}
