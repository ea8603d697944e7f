package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ModuleLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the payment of one pay type: callback.showLoading() first, the requests in the background,
 * then onPayResult(status, verify, message) on the main thread.
 * <ul>
 * <li>SMS: the order (pay_info1 = the SMS pay codes), the pay SMS, then the status poll.</li>
 * <li>CREDIT_QUICKPAY, params [bind id, card number, expiry, cvv, SMS code, phone, amount, page]:
 * the order, then the status poll.</li>
 * <li>CREDIT_MO9: option "to_order", params [amount, phone, page] (MobilePayTask); option "to_pay",
 * params [user id, access token, order id, inner trade code, pin] (CheckPinTask).</li>
 * <li>MOBILE_CARD / JCARD, params [card number, password, denomination or null] (CardPayTask).</li>
 * <li>zfb: the external pay app; 360bi: the Q-coin plugin, whose result comes back as activity
 * result 2; MOBILE_PAYPALM: the web pay page, whose result comes back as activity result 1048577.</li>
 * </ul>
 * A poll answers 0 paid (SUCCESS), 1 failed (FAILURE) or 2 not known yet (ONGOING). An order
 * refused with error_code 4011 asks for an SMS code (VERIFY_NEEDED), 4012 a wrong code
 * (VERIFY_INCORRECT), 4013 an expired code (VERIFY_DEATH), 4014 no more tries (VERIFY_NO_RETRY),
 * 4015 not a credit card (NOT_CREDIT_CARD); any other code is ORDER_FAILURE. No answer at all is
 * LOCERROR.
 */
public enum PayRequestHelper {
    INSTANCE;

    public void requestPay(final Activity activity, final Intent intent, PayType payType, final String[] params,
                           final PayCallback callback, String... options) {
        String code = payType == null ? null : payType.code;
        callback.showLoading();
        if ("SMS".equalsIgnoreCase(code)) {
            paySms(activity, intent, callback);
        } else if ("CREDIT_QUICKPAY".equalsIgnoreCase(code)) {
            payQuick(activity, intent, params, callback);
        } else if ("CREDIT_MO9".equalsIgnoreCase(code)) {
            if ("to_pay".equalsIgnoreCase(AppUtils.getItem(0, options))) {
                new CheckPinTask(activity, new RequestCallback() {
                    @Override
                    public void onComplete(int errno, String errmsg, Object obj) {
                        CheckPinResult res = (CheckPinResult) obj;
                        if (errno != 0 || res == null) {
                            report(callback, PayStatus.LOCERROR, "", errmsg);
                        } else if (res.errorCode == 0) {
                            report(callback, PayStatus.SUCCESS, res.orderId, res.error);
                        } else {
                            report(callback, statusOf(res.errorCode), "", res.error);
                        }
                    }
                }).execute(params);
            } else {
                new MobilePayTask(activity, new RequestCallback() {
                    @Override
                    public void onComplete(int errno, String errmsg, Object obj) {
                        MobilePayResult res = (MobilePayResult) obj;
                        if (errno != 0 || res == null) {
                            report(callback, PayStatus.LOCERROR, "", errmsg);
                        } else if (res.errorCode == 0) {
                            Map extras = new HashMap();
                            extras.put("innertradecode", res.innerTradeCode);
                            extras.put("interval", String.valueOf(res.interval));
                            PayStatus.VERIFY_NEEDED.extras = extras;
                            callback.onPayResult(PayStatus.VERIFY_NEEDED, res.orderId, res.error);
                        } else {
                            report(callback, statusOf(res.errorCode), "", res.error);
                        }
                    }
                }, intent).execute(params);
            }
        } else if ("MOBILE_CARD".equalsIgnoreCase(code) || "JCARD".equalsIgnoreCase(code)) {
            new CardPayTask(activity, new RequestCallback() {
                @Override
                public void onComplete(int errno, String errmsg, Object obj) {
                    CardPayResult res = (CardPayResult) obj;
                    if (errno != 0 || res == null) {
                        report(callback, PayStatus.LOCERROR, "", errmsg);
                    } else if (res.isSuccess()) {
                        report(callback, PayStatus.ONGOING, res.getOrderId(), "");
                    } else {
                        report(callback, PayStatus.FAILURE, "", res.getMessage());
                    }
                }
            }, intent).execute(params);
        } else if ("zfb".equalsIgnoreCase(code)) {
            AlipayInstaller installer = new AlipayInstaller(activity, callback);
            if (installer.checkAndInstall()) {
                PayRequest request = new PayRequest();
                request.listener = callback;
                request.activity = activity;
                new PluginQueryTask(activity, new OrderResponseHandler(request), installer)
                        .execute(new String[]{PayUtils.buildPayUrl(activity, intent)});
            }
        } else if ("360bi".equalsIgnoreCase(code)) {
            new QcoinPayTask(activity, intent).execute(new QcoinOrderCallback(new QcoinPayRequest(activity, intent, callback)));
        } else if ("MOBILE_PAYPALM".equalsIgnoreCase(code)) {
            // the web pay page (WebPayView, PayUtils.buildPayUrl) in the container activity; its
            // result comes back as activity result 1048577 (1 = paid)
            callback.onVerifyResult(true, null);
            Intent web = (Intent) intent.clone();
            web.putExtra("function_code", ModuleLayer.FUNC_WEB_PAY);
            activity.startActivityForResult(web, 1048577);
        } else {
            report(callback, PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.unknown_error));
        }
    }

    private static void report(PayCallback callback, PayStatus status, String verify, String message) {
        status.extras = null;
        callback.onPayResult(status, verify, message);
    }

    private static PayStatus statusOf(int errorCode) {
        switch (errorCode) {
            case 4011:
                return PayStatus.VERIFY_NEEDED;
            case 4012:
                return PayStatus.VERIFY_INCORRECT;
            case 4013:
                return PayStatus.VERIFY_DEATH;
            case 4014:
                return PayStatus.VERIFY_NO_RETRY;
            case 4015:
                return PayStatus.NOT_CREDIT_CARD;
            default:
                return PayStatus.ORDER_FAILURE;
        }
    }

    /** The SMS dialog's payment: order, the pay SMS with the order id, then the status poll. */
    private void paySms(final Activity activity, final Intent intent, final PayCallback callback) {
        Bundle extras = intent.getExtras();
        final SmsPayParams smsParams = new SmsPayParams(extras == null ? new Bundle() : extras);
        new PayOrderTask(activity, new RequestCallback() {
            @Override
            public void onComplete(int errno, String errmsg, Object obj) {
                MobilePayResult res = (MobilePayResult) obj;
                if (errno != 0 || res == null) {
                    report(callback, PayStatus.LOCERROR, "", errmsg);
                } else if (res.errorCode != 0) {
                    report(callback, statusOf(res.errorCode), "", res.error);
                } else if (TextUtils.isEmpty(res.orderId) || res.orderId.length() != 16) {
                    report(callback, PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.order_num_achieve_fail));
                } else {
                    smsParams.orderId = res.orderId;
                    smsParams.sendSms();
                    poll(activity, intent, res.orderId, callback);
                }
            }
        }, intent, "SMS").execute(intent.getStringExtra("amount"), smsParams.buildInfoString(), "3");
    }

    private void payQuick(final Activity activity, final Intent intent, String[] params, final PayCallback callback) {
        String bindId = AppUtils.getItem(0, params);
        String quickInfo = RiskControlUtils.getQuickInfo(activity, bindId,
                TextUtils.isEmpty(bindId) ? AppUtils.getItem(1, params) : null, AppUtils.getItem(2, params),
                AppUtils.getItem(3, params), AppUtils.getItem(5, params), AppUtils.getItem(4, params), true);
        new PayOrderTask(activity, new RequestCallback() {
            @Override
            public void onComplete(int errno, String errmsg, Object obj) {
                MobilePayResult res = (MobilePayResult) obj;
                if (errno != 0 || res == null) {
                    report(callback, PayStatus.LOCERROR, "", errmsg);
                } else if (res.errorCode != 0) {
                    report(callback, statusOf(res.errorCode), "", res.error);
                } else {
                    poll(activity, intent, res.orderId, callback);
                }
            }
        }, intent, "CREDIT_QUICKPAY").execute(AppUtils.getItem(6, params), quickInfo, AppUtils.getItem(7, params));
    }

    private void poll(Activity activity, Intent intent, final String orderId, final PayCallback callback) {
        BoundCardCache.queryBoundCards(activity, intent.getStringExtra("qihoo_user_id"), orderId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, String msg) {
                report(callback, resultCode == 0 ? PayStatus.SUCCESS : resultCode == 1 ? PayStatus.FAILURE
                        : PayStatus.ONGOING, orderId, msg);
            }
        });
    }
}
