/*
 * Builds the SMS verification row of a payment form: a tips line, a six-digit numeric input, a
 * "get SMS" button and a clear icon, placed with relative layout rules that swap order by display
 * code. requestSms either starts an SMS task (picked by pay type) or, while a resend countdown is
 * still running, shows the saved tips and resumes the countdown. Countdown time and tips live in
 * SmsVerifyState, keyed by resolveSessionKey, so every refresh reads shared state rather than
 * fields. The public static accessors let the helper listener and runnable classes reach private
 * views and state. buildViews must run before any other method, since they all dereference the
 * views it creates.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CardInfoSource;
import com.qihoo.obfuscate.ClearClickListener;
import com.qihoo.obfuscate.CountdownRunnable;
import com.qihoo.obfuscate.DefaultVerifyDataGetter;
import com.qihoo.obfuscate.DigestUtil;
import com.qihoo.obfuscate.Mo9SmsTask;
import com.qihoo.obfuscate.RequestCallback;
import com.qihoo.obfuscate.RestoreSenderRunnable;
import com.qihoo.obfuscate.SendClickListener;
import com.qihoo.obfuscate.SmsCodeTask;
import com.qihoo.obfuscate.SmsRequestCallback;
import com.qihoo.obfuscate.SmsVerifyState;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.VerifyEditorActionListener;
import com.qihoo.obfuscate.VerifyTextWatcher;
import com.qihoo.obfuscate.ViewActionListener;
import com.qihoo.obfuscate.WidgetId;

/**
 * <p>
 * 拉手机层中填写验证码的控件
 * 
 */
public class PaySMSVerifyBox extends APayWidget {

    /**
     * Ids come from enum ordinals so sibling views can name each other in BELOW and LEFT_OF rules.
     */
    private static final int tipsId = WidgetId.PAY_SMS_VERIFY_TIPS.ordinal();

    private static final int inputId = WidgetId.PAY_SMS_VERIFY_INPUTOR.ordinal();

    private static final int clearId = WidgetId.PAY_SMS_VERIFY_CLEAR.ordinal();

    private static final int senderId = WidgetId.PAY_SMS_VERIFY_SENDER.ordinal();

    private EditText inputView;

    private TextView sendView;

    private TextView tipsView;

    private ImageView clearView;

    /**
     * Filled from positional params 0, 1 and 2 in setParams and read only by the Mo9 request path.
     */
    private String innerTradeCode;

    private String orderId;

    private String phoneNumber;

    /**
     * Passed unchanged to Mo9SmsTask.
     */
    private Intent smsIntent;

    // 倒计时任务
    private Runnable countdownTask;

    // 发送短信，验证码任务
    private AsyncTask verifyTask;

    // 获取短信验证所依赖的数据
    private CardInfoSource dataGetter = new DefaultVerifyDataGetter(this);

    /**
     * Holds the last result of resolveSessionKey, which recomputes it on every call.
     */
    private String sessionKey;

    // 界面元素行为监控
    private ViewActionListener listener;

    // 当前支付类型
    private String payType = "CREDIT_QUICKPAY";

    public PaySMSVerifyBox(final Context context) {
        super(context);
    }

    /**
     * Static accessors give helper classes direct access to private views and state; none checks
     * for null, so buildViews must have run first.
     */
    public static ViewActionListener listenerOf(PaySMSVerifyBox box) {
        return box.listener;
    }

    /**
     * Returns the same task for chaining; the stored task is what requestSms, restoreSendButton,
     * stopCountdown, hide, onDetachedFromWindow and setEnabled cancel with removeCallbacks.
     */
    public static Runnable setCountdownTask(PaySMSVerifyBox box, Runnable task) {
        box.countdownTask = task;
        return task;
    }

    public static void scheduleCountdown(PaySMSVerifyBox box, boolean resendTips) {
        box.postCountdown(resendTips);
    }

    public static EditText inputViewOf(PaySMSVerifyBox box) {
        return box.inputView;
    }

    public static ImageView clearViewOf(PaySMSVerifyBox box) {
        return box.clearView;
    }

    public static TextView sendViewOf(PaySMSVerifyBox box) {
        return box.sendView;
    }

    /**
     * Refreshes with both flags false: no tips update, and false handed to the countdown runnable.
     */
    public static void refreshCountdown(PaySMSVerifyBox box) {
        box.refreshCountdownState(false, false);
    }

    public static String sessionKeyOf(PaySMSVerifyBox box) {
        return box.resolveSessionKey();
    }

    /**
     * Sets a fixed gray hint directly, without saving it to SmsVerifyState as setVerifyTips does.
     */
    public static void showResendTips(PaySMSVerifyBox box) {
        box.tipsView.setTextColor(0xFF666666);
        box.tipsView.setText("·点击右侧按钮，可以重新获取短信校验码");
    }

    public static Runnable countdownTaskOf(PaySMSVerifyBox box) {
        return box.countdownTask;
    }

    // 优先使用外部提供的标识，否则由两段数据生成摘要作为短信标识
    private String resolveSessionKey() {
        // A non-empty token from the data getter wins; otherwise the key is the digest of card
        // number followed by expiry date, so the same card and expiry always map to the same
        // countdown and tips entry.
        sessionKey = dataGetter.getToken();
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = DigestUtil.digest(dataGetter.getCardNumber() + dataGetter.getExpiryDate());
        }
        return sessionKey;
    }

    /**
     * Each request gets its own callback instance, bound to this box.
     */
    private RequestCallback createCallback() {
        return new SmsRequestCallback(this);
    }

    @Override
    public final void buildViews(int displayCode) {
        // Rebuilds all four children from scratch; any earlier views and their listeners are
        // dropped.
        removeAllViews();

        final int pad = AppUtils.dip2px(getContext(), 8F);
        final int bottomPad = AppUtils.dip2px(getContext(), 10F);

        // 添加 短信告警 描述 lp

        final LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tlp.bottomMargin = bottomPad;
        // With -65281 the input row sits at the top and tips go below the input; any other code
        // puts tips on top and the row beneath them.
        if (displayCode == -65281) {
            tlp.addRule(RelativeLayout.BELOW, inputId);
        }
        else {
            tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        tipsView = new TextView(getContext());
        tipsView.setId(tipsId);
        tipsView.setLayoutParams(tlp);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3F));
        tipsView.setTextColor(0xFF666666);
        addView(tipsView);

        // 添加 验证码 输入框 lp
        final LayoutParams iplp = new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dip2px(getContext(), 36F));
        iplp.rightMargin = AppUtils.dip2px(getContext(), 10F);
        iplp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The input stretches from the parent's left edge to the left edge of the send button.
        iplp.addRule(RelativeLayout.LEFT_OF, senderId);
        if (displayCode == -65281) {
            iplp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else {
            iplp.addRule(RelativeLayout.BELOW, tipsId);
        }

        inputView = new EditText(getContext());
        inputView.setId(inputId);
        inputView.setLayoutParams(iplp);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3F));
        inputView.setTextColor(Color.BLACK);
        inputView.setHintTextColor(0xFFCCCCCC);
        inputView.setHint("请输入短信校验码");
        // At most six characters, digits only; isCodeComplete relies on this cap.
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        drawableHelper.setBackgroundRes(inputView, 0x840000B1);
        inputView.setPadding(pad, pad, pad, pad);
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputView.setOnEditorActionListener(new VerifyEditorActionListener(this));
        inputView.addTextChangedListener(new VerifyTextWatcher(this));
        addView(inputView);

        // 添加 获取短信动作 控件 lp
        final LayoutParams slp = new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dip2px(getContext(), 36F));
        slp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (displayCode == -65281) {
            slp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else {
            slp.addRule(RelativeLayout.BELOW, tipsId);
        }

        // 获取验证按钮可用与等待重发文本显示
        ColorStateList csl = new ColorStateList(new int[][] {
            { android.R.attr.state_pressed, android.R.attr.state_enabled },
            { -android.R.attr.state_pressed, android.R.attr.state_enabled },
            { -android.R.attr.state_enabled } },

            new int[] {
                0xff5580c8, // 按下
                0xff686868, // 使能
                0xffc7c7c7 // 不使能
                });

        // The text colors cover pressed, enabled and disabled states, so the button turns light
        // gray while a countdown disables it.
        sendView = new TextView(getContext());
        sendView.setId(senderId);
        sendView.setLayoutParams(slp);
        sendView.setTextColor(csl);
        sendView.setGravity(Gravity.CENTER);
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3F));
        sendView.setText("获取短信");
        drawableHelper.setStateBackgroundRes(sendView, 0x8400002F, 0x8400002F, 0x8400002E);
        sendView.setPadding(pad, 0, pad, 0);
        sendView.setOnClickListener(new SendClickListener(this));
        addView(sendView);

        // 添加 清空短信动作 控件 lp
        final LayoutParams clp = new LayoutParams(AppUtils.dip2px(getContext(), 18F), AppUtils.dip2px(getContext(), 18F));
        clp.rightMargin = clp.topMargin = clp.leftMargin = AppUtils.dip2px(getContext(), 8F);
        if (displayCode == -65281) {
            clp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else {
            clp.addRule(RelativeLayout.BELOW, tipsId);
        }
        // Left of the send button and right-aligned with the input, so the clear icon overlays the
        // input's end.
        clp.addRule(RelativeLayout.LEFT_OF, senderId);
        clp.addRule(RelativeLayout.ALIGN_RIGHT, inputId);

        clearView = new ImageView(getContext());
        clearView.setId(clearId);
        // Starts hidden; it is shown only by code outside this method.
        clearView.setVisibility(GONE);
        clearView.setLayoutParams(clp);
        clearView.setOnClickListener(new ClearClickListener(this));
        drawableHelper.setStateBackgroundRes(clearView, 0x04000068, 0x04000069, 0x00000000);
        addView(clearView);
    }

    /**
     * 
     * 按剩余重发时间刷新获取短信按钮与倒计时
     * 
     * @param resendTips
     *            传给倒计时任务的标志
     * @param updateTips
     *            是否更新短信倒计时提示
     */
    private void refreshCountdownState(boolean resendTips, boolean updateTips) {
        // A remaining time of zero or less means no countdown is running for the current session
        // key.
        boolean isNotSms = SmsVerifyState.getRemainTime(resolveSessionKey()) <= 0;

        // 在倒计时内禁止按钮点击
        sendView.setEnabled(false);
        // The send button is disabled in both branches; in the idle branch restoreSendButton takes
        // it from there.
        inputView.setEnabled(true);

        if (!isNotSms) {
            if (updateTips) {
                // 设置短信校验码提示信息
                setVerifyTips(SmsVerifyState.getTips(resolveSessionKey()), 0xFFFF5D4A);
            }

            // A previously posted countdown is cancelled first so only the new one runs.
            if (countdownTask != null) {
                removeCallbacks(countdownTask);
            }
            postCountdown(resendTips);
        }
        else {
            restoreSendButton(true);
        }
    }

    /**
     * Posts a fresh CountdownRunnable on this view's message queue; it does not itself set
     * countdownTask.
     */
    private void postCountdown(final boolean resendTips) {
        post(new CountdownRunnable(this, resendTips));
    }

    /**
     * 
     * 请求短信
     * 
     * @param context
     */
    public final void requestSms(Context context) {
        // A new request is allowed only when no countdown remains; otherwise the else branch
        // replays the saved tips.
        if (SmsVerifyState.getRemainTime(resolveSessionKey()) <= 0) {
            // 请求期间不可用
            sendView.setEnabled(false);

            // The amount is read before the old task is cancelled and is used only by the
            // SmsCodeTask path.
            String amount = dataGetter.getAmount();

            if (verifyTask != null) {
                verifyTask.cancel(true);
            }

            if (countdownTask != null) {
                removeCallbacks(countdownTask);
            }

            sendView.setEnabled(false);
            sendView.setText("正在请求...");

            // Only "CREDIT_MO9" (any case) uses the Mo9 task with the setParams values; every
            // other pay type, including the default "CREDIT_QUICKPAY", uses SmsCodeTask with card
            // data.
            if ("CREDIT_MO9".equalsIgnoreCase(payType)) {
                verifyTask = new Mo9SmsTask(context, smsIntent, createCallback()).execute(innerTradeCode, orderId, phoneNumber,
                        resolveSessionKey());
            }
            else {
                verifyTask = new SmsCodeTask(context, createCallback()).execute(UserSession.accessToken,
                        dataGetter.getToken(), amount, dataGetter.getCardNumber(), dataGetter.getExpiryDate());
            }
        }
        else {
            String tips = SmsVerifyState.getTips(resolveSessionKey());
            setVerifyTips(tips);

            // 通知外部该button被点击的行为
            if (listener != null) {
                SmsVerifyState result = new SmsVerifyState();
                result.setCode(0);
                result.setMessage(tips);
                // The listener receives action code 65297, a null view, and a state with code 0
                // whose message is the current tips.
                listener.onViewAction(65297, null, result);
            }

            // 恢复计时器
            refreshCountdownState(true, true);
        }
    }

    /**
     * 
     * 设置界面元素点击事件监控
     * 
     * @param listener
     */
    public final void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * 重置获取验证码按钮，设置可以获取验证码
     * 
     * @param updateTips
     *            传给恢复任务的标志
     */
    public final void restoreSendButton(final boolean updateTips) {

        // Cancels the countdown, zeroes the stored remaining time, then defers the button reset to
        // a runnable on sendView's queue with the given flag.
        if (countdownTask != null) {
            // 取消短信倒计时回调
            removeCallbacks(countdownTask);
        }

        // 恢复短信重发时间
        SmsVerifyState.setRemainTime(resolveSessionKey(), 0, new String[0]);
        sendView.post(new RestoreSenderRunnable(this, updateTips));
    }

    /**
     * 停止重发计时
     */
    public final void stopCountdown() {
        // 恢复短信重发时间
        SmsVerifyState.setRemainTime(resolveSessionKey(), 0, new String[0]);

        // 取消短信倒计时回调
        if (countdownTask != null) {
            removeCallbacks(countdownTask);
        }
        // Unlike restoreSendButton, this only resets the label and leaves the button's enabled
        // state as it was.
        sendView.setText("获取短信");
    }

    /**
     * 
     * 显示校验码提示信息
     */
    public final void showCountdownTips() {
        // Both flags true: the saved tips are shown in red and true is handed to the countdown
        // runnable.
        refreshCountdownState(true, true);
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Missing positions are left to AppUtils.getItem; nothing is validated here.
     */
    public void setParams(Intent smsIntent, String... params) {
        this.smsIntent = smsIntent;
        this.innerTradeCode = AppUtils.getItem(0, params);
        this.orderId = AppUtils.getItem(1, params);
        this.phoneNumber = AppUtils.getItem(2, params);
    }

    /**
     * 
     * 刷新倒计时状态，但不更新提示信息
     */
    public final void refreshCountdownQuiet() {
        // Refreshes the countdown but keeps whatever tips are showing.
        refreshCountdownState(true, false);
    }

    /**
     * 设置短信校验码
     * 
     * @param text
     */
    public void setVerify(String text) {
        inputView.setText(text);
    }

    /**
     * 从外部获取各个无依赖数据
     * 
     * @param paramGetter
     */
    public void setVerifyDataGetter(CardInfoSource paramGetter) {
        // A null getter is ignored, so the default getter built on this box stays in place.
        if (paramGetter != null) {
            this.dataGetter = paramGetter;
        }
    }

    /**
     * 设置短信校验码提示信息
     * 
     * @param newTips
     *            短信校验码提示信息
     */
    public void setVerifyTips(String newTips) {
        setVerifyTips(newTips, 0xFF666666);
    }

    /**
     * 设置短信校验码提示信息
     * 
     * @param newTips
     *            信校验码提示信息
     * @param color
     *            短信校验码提示信息颜色
     */
    public void setVerifyTips(String newTips, int color) {
        // Non-empty tips get a leading "·" if missing (for example "sent" becomes "·sent") and are
        // saved under the session key; empty or null tips show a default text that is not saved.
        if (!TextUtils.isEmpty(newTips)) {
            if (!newTips.startsWith("·")) {
                newTips = "·" + newTips;
            }
            // 保存当前提示信息
            SmsVerifyState.saveTips(resolveSessionKey(), newTips);
        }
        else {
            newTips = "·为了您的支付安全，请输入短信校验码";
        }
        tipsView.setText(newTips);
        tipsView.setTextColor(color);
    }

    public final void hide() {
        // Cancels any running request and countdown and clears the input, so a later show starts
        // empty.
        this.setVisibility(View.GONE);

        // 不管短信获取和支付请求尚在进行，都取消
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
        if (countdownTask != null) {
            removeCallbacks(countdownTask);
        }

        setVerify("");
    }

    /**
     * 
     * return 已经输入校验码
     */
    public final String getInputCode() {
        return (inputView.getText().toString());
    }

    /**
     * 
     * return 是否验证码输入完整
     */
    public final boolean isCodeComplete() {
        // With the six-character cap, "complete" means exactly six characters are present.
        return (!TextUtils.isEmpty(getInputCode()) && getInputCode().length() >= 6);
    }

    public final void show() {
        // Clears the input before showing and focusing the box.
        setVerify("");
        this.setVisibility(View.VISIBLE);
        this.requestFocus();
    }

    public final void requestInputFocus() {
        inputView.requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels work like hide, but keeps the visibility and the typed code.
        super.onDetachedFromWindow();

        // 不管短信获取和支付请求尚在进行，都取消
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
        if (countdownTask != null) {
            removeCallbacks(countdownTask);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the two children change enabled state; the container's own flag is not passed to
        // super.
        sendView.setEnabled(enabled);
        inputView.setEnabled(enabled);

        // Disabling also cancels the countdown and zeroes its stored time through stopCountdown,
        // so re-enabling starts idle.
        if (!enabled) {
            if (countdownTask != null) {
                removeCallbacks(countdownTask);
            }
            stopCountdown();
            sendView.setText("获取短信");
        }
    }
}
