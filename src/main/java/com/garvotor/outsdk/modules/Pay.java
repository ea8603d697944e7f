/*
 * Runs a payment screen. run checks the launching intent and the login session, finishing the
 * activity on the first failed check, and then installs an ActivityControlBridge on the activity
 * by reflection. After that, showPay fills a shared FrameLayout container with either an SMS
 * mini-pay dialog or a full PayCenter, and showCreditPage starts a credit SMS-verify flow when a
 * valid bound card exists, falling back to showPay otherwise. pickUpCreditCardType sets
 * quickPayType, which the quick-pay checks read. The activity, intent and container fields are
 * shared state: run must have stored the first two and setContainer the third before any show
 * method runs, and each pay view is built once on first use and then reused.
 */
package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ModuleLayer;
import com.qihoo.obfuscate.ActivityControlBridge;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BankCard;
import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.MiniPayListener;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.PayController;
import com.qihoo.obfuscate.PayFlowController;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayTypeCodes;
import com.qihoo.obfuscate.PayTypeHelper;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.SmsPayChecker;
import com.qihoo.obfuscate.SmsPayParams;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.pay.view.PayCenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Pay implements ModuleLayer.ExecutorByUI {
    private PayFlowController creditPayPage;
    private PayController miniPayView;
    /**
     * Null unless pickUpCreditCardType found a CREDIT_QUICKPAY type that the intent's definition
     * list allows.
     */
    private PayType quickPayType;

    private Activity activity;
    private Intent intent;
    private PayCenter payCenter;

    /**
     * Set only through setContainer, and both show methods clear it before showing anything, so it
     * must be set first.
     */
    private FrameLayout container;

    @Override
    public void run(ActivityControlInterface payActivity, int requestCode,
                    Intent intent) {

        // A missing extra reads as 0. An unknown callback id ends the activity without a toast,
        // before any field is stored.
        long callbackId = intent.getLongExtra("callback_id", 0);
        if (!ActivityCallbackManager.isCallbackExist(callbackId)) {
            ((Activity) payActivity).finish();
            return;
        }

        activity = (Activity) payActivity;
        this.intent = intent;
        // Each failed check below shows a long toast at the bottom, flushes the Logger and
        // finishes. The order is token, login, user id, then user match.
        String token = intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(activity, "支付参数ACCESS_TOKEN为空，无法调用支付", Toast.LENGTH_LONG, Gravity.BOTTOM);
            Logger.flush();
            activity.finish();
            return;
        }

        if (!UserSession.isLoggedIn()) {
            ToastUtils.show(activity, "请登录后，再支付", Toast.LENGTH_LONG, Gravity.BOTTOM);
            Logger.flush();
            activity.finish();
            return;
        }

        String qihooUserId = intent.getStringExtra("qihoo_user_id");
        if (TextUtils.isEmpty(qihooUserId)) {
            ToastUtils.show(activity, "支付参数QIHOO_USER_ID为空，无法调用支付", Toast.LENGTH_LONG,
                    Gravity.BOTTOM);
            Logger.flush();
            activity.finish();
            return;
        }

        // An empty session user takes the intent's id. Otherwise the ids must match exactly:
        // session "100" with intent "100" passes, and "101" is rejected.
        if (TextUtils.isEmpty(UserSession.userId)) {
            UserSession.setUserId(qihooUserId);
        } else if (!qihooUserId.equals(UserSession.userId)) {
            ToastUtils.show(activity, "支付QIHOO_USER_ID与登录用户不一致，无法调用支付",
                    Toast.LENGTH_LONG, Gravity.BOTTOM);
            Logger.flush();
            activity.finish();
            return;
        }

        try {
            // getDeclaredMethod searches only the activity's own class, not its superclasses.
            // Every reflection failure is printed and ignored, so run returns normally with
            // activity and intent already stored.
            Class c = activity.getClass();
            Method m = c.getDeclaredMethod("setActivityControl",
                    new Class[]{ActivityControlInterface.class});
            m.invoke(activity,
                    new Object[]{new ActivityControlBridge(this, payActivity)});
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static void callShowPay(Pay pay, boolean err, long userInputAmount) {
        pay.showPay(err, userInputAmount);
    }

    private void showPay(boolean err, long userInputAmount) {
        // The SMS dialog is used only when err is true and the checker allows SMS. Every other
        // case, including err with SMS refused, shows PayCenter.
        if (err && SmsPayChecker.canSendSms(activity, intent, new SmsPayParams(intent.getExtras()), false)) {
            if (miniPayView == null) {
                miniPayView = new PayController(activity, intent);
                // The extra defaults to true, so a missing value counts as portrait and selects
                // 65282.
                boolean isPortrait = intent.getBooleanExtra("screen_orientation", true);

                miniPayView.channel = isPortrait ? 65282 : 65281;

                miniPayView.setListener(new MiniPayListener(this));
            }
            if (payCenter != null) {
                // Focus is cleared before the container is emptied, so the removed PayCenter keeps
                // no input focus.
                payCenter.clearFocus();
            }
            container.removeAllViews();
            miniPayView.showDialog();
            StatManager.getInstance(activity).onEvent("18", "3");

        } else {
            if (payCenter == null) {
                // The soft-input mode is set only once, when PayCenter is first created.
                activity.getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                payCenter = new PayCenter(activity, intent);
            }
            // The amount is passed on every call, including to a reused PayCenter.
            payCenter.setUserInputAmount(userInputAmount);
            container.removeAllViews();
            container.addView(payCenter, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            PayTypeHelper.updatePayType(activity, intent, PayTypeCodes.buildSimpleReportParams("1"));
        }
    }

    public static void pickUpCreditCardType(Pay pay) {
        // Both results are reset first, so a repeated call does not keep an earlier outcome.
        pay.quickPayType = null;
        PayGuideConfig.setGuideSkipped(false);
        List<PayType> payTypes = PayTypeHelper.getPayTypes(pay.activity);

        // Any CREDIT_MO9 entry, matched regardless of case, marks the guide as skipped.
        for (PayType t : payTypes) {
            Logger.flush();
            if ("CREDIT_MO9".equalsIgnoreCase(t.code)) {
                PayGuideConfig.setGuideSkipped(true);
                break;
            }
        }
        for (PayType t : payTypes) {
            if ("CREDIT_QUICKPAY".equalsIgnoreCase(t.code)) {
                pay.quickPayType = t;
                break;
            }
        }

        if (pay.quickPayType != null) {
            // With definitions ["ALIPAY"], quick pay is cleared, and with ["credit_quickpay"] it
            // is kept. When the extra is missing, the found type is kept.
            String[] payTypeDefinitions = pay.intent.getStringArrayExtra("pay_type_definition");
            if (payTypeDefinitions != null && pay.quickPayType != null) {
                for (String t : payTypeDefinitions) {
                    if (pay.quickPayType.code.equalsIgnoreCase(t)) {
                        return;
                    }
                }
                // The game's list leaves quick pay out.
                pay.quickPayType = null;
            }
        }
    }

    public static boolean isQuickPayType(Pay pay) {
        return (pay.quickPayType != null && "CREDIT_QUICKPAY".equalsIgnoreCase(pay.quickPayType.code));
    }

    public static boolean isDefaultQuickPay(Pay pay) {
        // True when no status is stored yet or when the last stored status is CREDIT_QUICKPAY.
        String t = PaySharedPrefs.getPaySuccessStatus(pay.activity);
        return ("CREDIT_QUICKPAY".equalsIgnoreCase(t) || TextUtils.isEmpty(t));
    }

    public static boolean isAmountWithinQuickPayLimit(Pay pay) {
        if (pay.quickPayType == null) {
            return false;
        }
        // The limit is inclusive: with maxAmount 5000, an amount of "5000" passes and "5001"
        // fails.
        String amount = pay.intent.getStringExtra("amount");
        long amountVal = AppUtils.parseLong(amount);
        return amountVal <= pay.quickPayType.maxAmount;
    }

    public static void showCreditPage(Pay pay) {
        List<BankCard> cards = (ArrayList<BankCard>) BoundCardCache.getBoundCards();

        // The first valid card starts the flow. Invalid cards are skipped.
        for (BankCard c : cards) {
            if (c.isValid()) {
                if (pay.creditPayPage == null) {
                    // Built once, with the current quickPayType, and reused by later calls.
                    pay.creditPayPage = new PayFlowController(pay.activity, pay.intent, pay.quickPayType);
                    boolean isPortrait = pay.intent.getBooleanExtra("screen_orientation", true);
                    pay.creditPayPage.payChannel = isPortrait ? 65282 : 65281;
                    pay.creditPayPage.setListener(new MiniPayListener(pay));

                }

                if (pay.payCenter != null) {
                    pay.payCenter.clearFocus();
                }

                pay.container.removeAllViews();
                pay.creditPayPage.showSmsVerify();
                PayTypeHelper.updatePayType(pay.activity, pay.intent, PayTypeCodes.buildSimpleReportParams("2"));
                StatManager.getInstance(pay.activity).onEvent("11", "2");

                return;
            }
        }
        // Without a valid card, the method falls back to the SMS path with an amount of 0, or to
        // PayCenter when SMS is not allowed.
        pay.showPay(true, 0L);
    }

    public static Activity getActivity(Pay pay) {
        return pay.activity;
    }

    public static Intent getIntent(Pay pay) {
        return pay.intent;
    }

    public static PayCenter getPayCenter(Pay pay) {
        return pay.payCenter;
    }

    public static PayFlowController getCreditPayPage(Pay pay) {
        return pay.creditPayPage;
    }

    public static FrameLayout getContainer(Pay pay) {
        return pay.container;
    }

    /**
     * Returns the container it was given, so the caller can keep using it in one expression.
     */
    public static FrameLayout setContainer(Pay pay, FrameLayout container) {
        pay.container = container;
        return container;
    }
}
