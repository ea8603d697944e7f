/*
 * Builds the content of the SMS payment dialog. It holds an amount view, info lines filled from
 * the intent extras for game, product and provider, a payment-method selector with one fixed
 * entry, the pay button and a version label. View events reach this view's listener, which
 * PayController sets, through small listener classes. switchToOtherPayMode later disables the
 * selector and turns the pay button into an other-payment button.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.res.drawable.GSR;

import java.util.ArrayList;

public final class PayDialogView extends PayBaseView {
    private TextView tipsView;
    private TextView gameView;
    private TextView propView;
    private TextView vendorView;
    Button payButton;
    private PayFloatFixAmount amountView;
    private PayPopupCreditInfo creditInfoView;

    public PayDialogView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    /**
     * Creates one info line with 2dp top padding and the given bottom padding in dp. For example,
     * the provider line uses 5 to leave space above the selector.
     */
    private TextView createInfoText(Context context, String text, int bottomPadding) {
        TextView tv = new TextView(this.activity);
        tv = new TextView(context);
        tv.setPadding(0, AppUtils.dip2px(context, 2.000000f), 0, AppUtils.dip2px(context, bottomPadding));
        tv.setLayoutParams(PayDialogView.makeLayoutParams(-2));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(text);
        tv.setTextColor(-10066330);
        tv.setTextSize(1, AppUtils.scaleTextSize(context, 13.300000f));
        return tv;
    }

    /**
     * A width of -1 makes the view fill its parent in Android layout params, so only the height
     * varies between callers.
     */
    private static LinearLayout.LayoutParams makeLayoutParams(int height) {
        return new LinearLayout.LayoutParams(-1, height);
    }

    @Override
    protected final View createContentView(int style) {
        LinearLayout content = new LinearLayout(this.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // This 10dp value in pixels becomes the selector's bottom margin, and half of it becomes
        // the pay button's bottom margin.
        int padding = AppUtils.dipToPx(this.activity, 10.000000f);
        LinearLayout.LayoutParams lp = PayDialogView.makeLayoutParams(-2);
        lp.bottomMargin = AppUtils.dipToPx(this.activity, 5.000000f);
        this.amountView = new PayFloatFixAmount(this.activity);
        this.amountView.setLayoutParams(lp);
        this.amountView.buildLayout();
        this.amountView.setAmount(getAmount());
        this.amountView.setListener(new PayAmountListener(this));
        content.addView(this.amountView);
        this.tipsView = createInfoText(this.activity, "尊敬的用户，您即将购买的是：", 2);
        content.addView(this.tipsView);
        this.gameView = createInfoText(this.activity, "游戏：" + this.intent.getStringExtra("app_name"), 0);
        content.addView(this.gameView);
        this.propView = createInfoText(this.activity, "道具：" + this.intent.getStringExtra("product_name") + " X 1", 0);
        content.addView(this.propView);
        this.vendorView = createInfoText(this.activity, "服务提供商：" + this.intent.getStringExtra("sms_compay_name"), 5);
        content.addView(this.vendorView);
        lp = PayDialogView.makeLayoutParams(-2);
        lp.bottomMargin = padding;
        // The selector gets a single-entry list whose only entry is also set as the current one.
        Pair pair = new Pair<Integer, String>(Integer.valueOf(GSR.china_mobile_logo), "中国移动手机话费支付");
        ArrayList infoList = new ArrayList();
        infoList.add(pair);
        this.creditInfoView = new PayPopupCreditInfo(this.activity);
        this.creditInfoView.initViews(style);
        this.creditInfoView.setTipsLabel("");
        this.creditInfoView.setCurrentInfo(pair);
        this.creditInfoView.setInfoList(infoList, "其他支付方式");
        this.creditInfoView.setLayoutParams(lp);
        // Selector actions reach CreditInfoListener, which maps action 65295 to the other-payment
        // action 65286.
        this.creditInfoView.setListener(new CreditInfoListener(this));
        content.addView(this.creditInfoView);
        lp = PayDialogView.makeLayoutParams(AppUtils.dipToPx(this.activity, 40.000000f));
        lp.bottomMargin = padding / 2;
        this.payButton = new Button(this.activity);
        this.payButton.setText("立即支付");
        // The second state set is the negation of the first, so each button state maps to exactly
        // one of the two colors.
        this.payButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, new int[]{-1, -789517}));
        this.drawableHelper.setStateBackgroundRes(this.payButton, GSR.paybtn_default, GSR.paybtn_pressed, GSR.paybtn_disable);
        this.payButton.setTextSize(1, AppUtils.scaleTextSize(this.activity, 14.000000f));
        // Clicks become action 65291 for the listener until switchToOtherPayMode replaces this
        // click listener.
        this.payButton.setOnClickListener(new PayButtonClickListener(this));
        content.addView(this.payButton, lp);
        lp = PayDialogView.makeLayoutParams(-2);
        TextView tv = new TextView(this.activity);
        tv.setText("版本：v0.9.8");
        tv.setLayoutParams(lp);
        tv.setGravity(85);
        tv.setTextColor(-1446932);
        tv.setTextSize(1, AppUtils.scaleTextSize(this.activity, 13.300000f));
        content.addView(tv);
        return content;
    }

    /**
     * Parses the amount extra again on every call. PayController divides the result by 100 for
     * amountYuan, and the amount view displays it unchanged.
     */
    protected final long getAmount() {
        return AppUtils.parseLong(this.intent.getStringExtra("amount"));
    }

    /**
     * This needs createContentView to have run first, because it uses creditInfoView and payButton
     * directly.
     */
    public final void switchToOtherPayMode() {
        this.creditInfoView.setEnabled(false);
        this.payButton.setEnabled(true);
        this.payButton.setText("其他支付方式");
        this.payButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, new int[]{-10066330, -789517}));
        this.drawableHelper.setStateBackgroundRes(this.payButton, GSR.pay_float_other_pay_d, GSR.pay_float_other_pay_p, 0);
        // Replaces the pay click handler, so the button no longer sends action 65291.
        this.payButton.setOnClickListener(new DialogOtherPayClickListener(this));
    }
}
