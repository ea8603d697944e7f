/*
 * Drives a payment screen inside a host activity. showDialog lazily builds the payment dialog and
 * showResultPanel the result panel; both send their view actions back into onViewAction. Action
 * 65291 requests an SMS payment. Action 65285 either asks the user to confirm leaving or ends the
 * activity. Action 65286 passes the amount to the external listener, and 65294 opens customer
 * service. finishWithResult hands the message for resultCode to the host activity.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

public final class PayController implements ViewActionListener {
    private Intent intent;
    private Handler handler;
    Activity activity;
    /**
     * Set by action 65291 to the intent amount divided by 100 with integer division, so an amount
     * of 1999 gives 19.
     */
    long amountYuan;
    public int channel;
    private int dialogWidth;
    PayDialogView dialog;
    PayResultPanel resultPanel;
    /**
     * Starts at -1. On exit, the "67" event is sent only for 0 or -2, and finishWithResult turns
     * this code into the message sent to the host.
     */
    int resultCode;
    /**
     * Receives action 65286 with the amount when no view consumed the action; while this is null
     * the action is dropped.
     */
    protected ViewActionListener listener;

    public PayController(Activity activity, Intent intent) {
        this.intent = intent;
        this.activity = activity;
        this.dialogWidth = AppUtils.dip2px(this.activity, 320.0f);
        this.resultCode = -1;
    }

    public final void showDialog() {
        // The dialog is built only once and then reused. Later calls just show it again, which is
        // how CancelDialogListener brings it back.
        if (this.dialog == null) {
            this.dialog = new PayDialogView(this.activity, this.intent);
            this.dialog.setChannel(this.channel);
            this.dialog.setClosable(false);
            this.dialog.fullScreen = true;
            this.dialog.build();
            this.dialog.setListener(this);
        }
        this.dialog.show(this.dialogWidth);
    }

    @Override
    public final void onViewAction(int which, View view, Object... params) {
        boolean z;
        boolean z2 = true;
        Object first;
        switch (which) {
            // The dialog is asked first, and the result panel only when the dialog did not handle
            // the action. z stays true only if no existing view consumed it; action 65286 below
            // uses the same check.
            case 65285:
                if (this.dialog != null) {
                    z = !this.dialog.handleAction(65285);
                } else {
                    z = true;
                }
                if (this.resultPanel != null) {
                    if (!z || this.resultPanel.handleAction(65285)) {
                        z2 = false;
                    }
                    z = z2;
                }
                if (z) {
                    // Guests, and any result other than 0 or -2, skip the "67" event; with the
                    // initial -1 the event is not sent.
                    if (!UserSession.isGuest() && (this.resultCode == 0 || this.resultCode == -2)) {
                        StatManager.getInstance(this.activity).onEvent("67", "1");
                    }
                    // A true Boolean first argument asks for confirmation instead of leaving at
                    // once. A missing or different argument falls through to finishing.
                    if (params != null && params.length > 0) {
                        first = params[0];
                        if ((first instanceof Boolean) && ((Boolean) first).booleanValue()) {
                            PayDialog dialog = new PayDialog(this.activity);
                            int mode = this.channel;
                            dialog.applyStyle();
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setHeaderVisible(false);
                            dialog.setMaskColor(GSR.pay_float_bg);
                            LinearLayout layout = new LinearLayout(this.activity);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            int padding = AppUtils.dip2px(this.activity, 10.0f);
                            // Header padding is 10dp top and bottom and 1.5 times that at the
                            // sides; for example, 20px vertical gives 30px sides.
                            int sidePadding = padding * 3 / 2;
                            LinearLayout head = new LinearLayout(this.activity);
                            head.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            head.setPadding(sidePadding, padding, sidePadding, padding);
                            head.setBackgroundColor(-394759);
                            ImageView logo = new ImageView(this.activity);
                            logo.setImageDrawable(DrawableHelper.getInstance(this.activity).getDrawable(GSR.pay_float_title));
                            logo.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dip2px(this.activity, 119.0f), AppUtils.dip2px(this.activity, 20.0f)));
                            head.addView(logo);
                            layout.addView(head);
                            layout.addView(dialog.createMessageView("支付尚未完成，您确认退出此次支付吗？", 17));
                            dialog.setContent(layout, AppUtils.dip2px(this.activity, 300.0f), -2);
                            // Exit finishes through CancelPayClickListener, the positive button
                            // sends the other-payment action, and cancelling the dialog reopens
                            // the payment dialog.
                            dialog.setNegativeButton("退出", new CancelPayClickListener(this), GSR.pay_float_other_pay_d, GSR.pay_float_other_pay_p);
                            dialog.setPositiveButton("其他支付方式", new OtherPayMethodClickListener(this), GSR.paybtn_default, GSR.paybtn_pressed);
                            dialog.setOnCancelListener(new CancelDialogListener(this));
                            dialog.show();
                            StatManager.getInstance(this.activity).onEvent("83", "3");
                            return;
                        }
                    }
                    // Without confirmation, the activity ends immediately and records the same
                    // "84" event as the exit button.
                    StatManager.getInstance(this.activity).onEvent("84", "3");
                    finishWithResult();
                    this.activity.finish();
                    return;
                }
                return;
            case 65286:
                if (this.dialog != null) {
                    z = !this.dialog.handleAction(65286);
                } else {
                    z = true;
                }
                if (this.resultPanel != null) {
                    if (!z || this.resultPanel.handleAction(65286)) {
                        z2 = false;
                    }
                    z = z2;
                }
                // Forwarded only when no view consumed the action. The listener gets the raw
                // intent amount as a Long, not the divided amountYuan.
                if (this.listener != null && z) {
                    this.listener.onViewAction(65286, null, new Object[]{Long.valueOf(this.dialog.getAmount())});
                    return;
                }
                return;
            case 65291:
                ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // If the dialog consumes the pay action, nothing more happens. Otherwise an SMS
                // payment is requested, and SmsPayResultCallback receives the outcome.
                if (!this.dialog.handleAction(65291)) {
                    StatManager.getInstance(this.activity).onEvent("28", "3");
                    this.amountYuan = this.dialog.getAmount() / 100;
                    PayType payType = new PayType();
                    payType.code = "SMS";
                    PayRequestHelper.INSTANCE.requestPay(this.activity, this.intent, payType, null, new SmsPayResultCallback(this));
                    return;
                }
                return;
            // A true Boolean first argument opens customer service with "2"; anything else opens
            // it with "0".
            case 65294:
                if (params == null || params.length <= 0 || !(params[0] instanceof Boolean)) {
                    z = false;
                } else {
                    z = ((Boolean) params[0]).booleanValue();
                }
                PayUtils.startCustomerService(this.activity, this.intent, String.valueOf(z ? 2 : 0));
                return;
            default:
                return;
        }
    }

    public final void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    final void showResultPanel() {
        // Built lazily once with type "SMS". Unlike the payment dialog it is closable, and its
        // actions come back to this controller.
        if (this.resultPanel == null) {
            this.resultPanel = new PayResultPanel(this.activity, this.intent, "SMS");
            this.resultPanel.setChannel(this.channel);
            this.resultPanel.initLayout();
            this.resultPanel.setClosable(true);
            this.resultPanel.build();
            this.resultPanel.setListener(this);
        }
        this.resultPanel.show(this.dialogWidth);
    }

    /**
     * The host activity must implement ActivityInitInterface, or the cast throws
     * ClassCastException. After the callback, the stats are submitted for the intent's user id.
     */
    public final void finishWithResult() {
        ((ActivityInitInterface) this.activity).execCallback(PayUtils.getResultMessage(this.resultCode));
        StatManager.getInstance(this.activity).submit(this.intent.getStringExtra("qihoo_user_id"));
    }
}
