/*
 * Builds the credit-card payment panel: an amount widget (fixed from the intent or user-editable),
 * a bound-card picker, a hidden SMS verify box, a pay button and a footer label, stacked
 * vertically. Small listener classes route widget events back into this view and on to the
 * inherited listener. The constructor keeps up to three valid bound cards and selects the first;
 * createContentView must run before any method that touches payButton, smsVerifyBox or creditInfo.
 * Amounts are held in hundredths: the intent amount is used as is, while typed amounts are whole
 * units multiplied by 100.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.res.drawable.GSR;

import java.util.ArrayList;

public final class CreditPayView extends PayBaseView
{
    PayFloatUnfixAmount unfixAmount;
    Button payButton;
    PayPopupCreditInfo creditInfo;
    PaySMSVerifyBox smsVerifyBox;
    private PayFloatFixAmount fixAmount;
    /**
     * True when the intent carries a valid amount; then fixAmount is built and unfixAmount stays
     * null, otherwise the reverse.
     */
    boolean isFixedAmount;
    PayType orderInfo;
    /**
     * Raw list of BankCard, at most three, each passing isValid, in BoundCardCache order.
     */
    ArrayList bankCards;
    /**
     * Null when no valid bound card exists; buildPayParams and shouldBlockPay dereference it.
     */
    BankCard selectedBankCard;

    public CreditPayView(Activity activity, Intent intent, PayType payType)
    {
        super(activity, intent);
        isFixedAmount = PayUtils.isAmountValid(intent);
        orderInfo = payType;
        ArrayList boundCards = BoundCardCache.getBoundCards();
        if(bankCards == null)
            bankCards = new ArrayList();
        else
            bankCards.clear();
        selectedBankCard = null;
        int i = 0;
        // 最多保留三张可用的卡
        while(i < boundCards.size()) 
        {
            BankCard bankCard = (BankCard)boundCards.get(i);
            if(bankCard.isValid())
            {
                bankCards.add(bankCard);
                if(bankCards.size() >= 3)
                    break;
            }
            i++;
        }
        // The first kept card is preselected, so the picker and the SMS data source have a card
        // before the user chooses one.
        if(!bankCards.isEmpty())
            selectedBankCard = (BankCard)bankCards.get(0);
    }

    private static android.widget.LinearLayout.LayoutParams createLayoutParams(int height)
    {
        // -1 is MATCH_PARENT, so every row spans the full width; height is a pixel value or -2 for
        // WRAP_CONTENT.
        return new android.widget.LinearLayout.LayoutParams(-1, height);
    }

    @Override
    protected final View createContentView(int style)
    {
        LinearLayout linearLayout = new LinearLayout(activity);
        // 1 is LinearLayout.VERTICAL.
        linearLayout.setOrientation(1);
        int marginBottom = AppUtils.dpToPx(activity, 12F);
        android.widget.LinearLayout.LayoutParams linearparams = createLayoutParams(-2);
        linearparams.bottomMargin = marginBottom;
        // Exactly one amount widget is built, so later code tests fixAmount or unfixAmount for
        // null to learn the mode.
        if(isFixedAmount)
        {
            fixAmount = new PayFloatFixAmount(activity);
            fixAmount.setLayoutParams(linearparams);
            fixAmount.buildLayout();
            fixAmount.setAmount(getAmount());
            fixAmount.setListener(new FixAmountEventForwarder(this));
            linearLayout.addView(fixAmount);
        } else
        {
            unfixAmount = new PayFloatUnfixAmount(activity, orderInfo);
            unfixAmount.setLayoutParams(linearparams);
            unfixAmount.setCallback(new UnfixAmountEventHandler(this));
            linearLayout.addView(unfixAmount);
        }
        android.widget.LinearLayout.LayoutParams linearparams2 = createLayoutParams(AppUtils.dpToPx(activity, 40F));
        // The button keeps half of the 12dp gap below it, so 6dp.
        linearparams2.bottomMargin = marginBottom / 2;
        payButton = new Button(activity);
        payButton.setLayoutParams(linearparams2);
        payButton.setText("\u7acb\u5373\u652f\u4ed8");
        // White text when enabled and light grey (-789517) when disabled; the negated attr matches
        // the not-enabled state.
        ColorStateList colorstatelist = new ColorStateList(new int[][] {
                new int[] {
                    android.R.attr.state_enabled
                }, new int[] {
                    -android.R.attr.state_enabled
                }
            }, new int[] {
                -1, -789517
            });
        payButton.setTextColor(colorstatelist);
        drawableHelper.setStateBackgroundRes(payButton, GSR.paybtn_default, GSR.paybtn_pressed, GSR.paybtn_disable);
        payButton.setTextSize(1, AppUtils.scaleTextSize(activity, 14F));
        payButton.setOnClickListener(new PayButtonClickForwarder(this));
        android.widget.LinearLayout.LayoutParams linearparams3 = createLayoutParams(-2);
        linearparams3.bottomMargin = marginBottom;
        smsVerifyBox = new PaySMSVerifyBox(activity);
        smsVerifyBox.initViews(65281);
        smsVerifyBox.setLayoutParams(linearparams3);
        // the box stays hidden until show
        smsVerifyBox.setVisibility(View.GONE);
        smsVerifyBox.setVerifyDataGetter(new BankCardDataSource(this));
        smsVerifyBox.setListener(new SmsVerifyEventHandler(this));
        android.widget.LinearLayout.LayoutParams linearparams4 = createLayoutParams(-2);
        linearparams4.bottomMargin = marginBottom;
        creditInfo = new PayPopupCreditInfo(activity);
        creditInfo.initViews(style);
        creditInfo.setBankInfo(selectedBankCard);
        creditInfo.setLayoutParams(linearparams4);
        creditInfo.setListener(new CreditCardSelectHandler(this));
        // The extra label becomes the entry whose index equals bankCards.size(), which
        // CreditCardSelectHandler turns into the other-pay request.
        creditInfo.setBoundCardList(bankCards, "\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
        // Add order sets the screen order below the amount widget: card info, SMS box, pay button,
        // footer.
        linearLayout.addView(creditInfo);
        linearLayout.addView(smsVerifyBox);
        linearLayout.addView(payButton);
        android.widget.LinearLayout.LayoutParams linearparams5 = createLayoutParams(-2);
        TextView textview = new TextView(activity);
        textview.setText("\u7248\u672c\uff1av0.9.8");
        textview.setLayoutParams(linearparams5);
        textview.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        textview.setTextColor(-1446932);
        textview.setTextSize(1, AppUtils.scaleTextSize(activity, 13.3F));
        linearLayout.addView(textview);
        // Stays 0 in fixed mode; only the editable amount gets a default.
        long payMoney = 0L;
        if(!isFixedAmount)
        {
            // 上次成功支付的方式相同时沿用上次金额
            String lastPayType = PaySharedPrefs.getPaySuccessStatus(activity);
            // code must be non-null. A null saved status just fails the match.
            if(orderInfo.code.equalsIgnoreCase(lastPayType))
                payMoney = PaySharedPrefs.getPayMoney(activity);
            // Saved and order amounts are in hundredths while the field shows whole units; e.g.
            // saved 5000 shows "50", but a saved 50 truncates to 0 and falls back to
            // orderInfo.amount.
            if(payMoney / 100L <= 0L)
                payMoney = orderInfo.amount;
            unfixAmount.setDefaultAmount(String.valueOf(payMoney / 100L));
        }
        return linearLayout;
    }

    protected final String getProductName()
    {
        return intent.getStringExtra("product_name");
    }

    protected final float getRate()
    {
        // A non-blank "rate" extra overrides the order's rate; non-numeric text throws
        // NumberFormatException.
        float rate = orderInfo.rate;
        String productRate = intent.getStringExtra("rate");
        if(productRate != null && productRate.trim().length() > 0)
            rate = Float.valueOf(productRate.trim()).floatValue();
        return rate;
    }

    protected final String[] buildPayParams()
    {
        // Fixed eight-slot layout: card id, tail number, the SMS code read before it is cleared,
        // the amount in hundredths and the literal "2"; the other slots are null.
        String[] params = new String[] {
            selectedBankCard.cardId, selectedBankCard.tailNumber, null, null, smsVerifyBox.getInputCode(), null, String.valueOf(getAmount()), "2"
        };
        // Clearing comes after the copy, so each entered code goes into one param set only.
        smsVerifyBox.setVerify("");
        return params;
    }

    public final void showVerifyTips(String verifyTips, boolean sendSms)
    {
        // Locks the button and the editable amount until resetPayState undoes both; the emptied
        // code keeps the button off until the SMS handler sees six characters.
        payButton.setEnabled(false);
        smsVerifyBox.setVerify("");
        if(unfixAmount != null)
            unfixAmount.setEditorEnable(false);
        if(sendSms)
        {
            smsVerifyBox.requestSms(activity);
            ToastUtils.show(activity, "\u4e3a\u4e86\u60a8\u7684\u652f\u4ed8\u5b89\u5168\uff0c\u8bf7\u8f93\u5165\u77ed\u4fe1\u6821\u9a8c\u7801", 3000);
        }
        smsVerifyBox.show();
        // -41654 is the ARGB colour int for the tip text.
        smsVerifyBox.setVerifyTips(verifyTips, -41654);
    }

    protected final long getAmount()
    {
        if(isFixedAmount)
            return AppUtils.parseLong(intent.getStringExtra("amount"));
        else
            return Long.valueOf(unfixAmount.getAmount()).longValue() * 100L;
    }

    public final void disableCreditInfo()
    {
        if(creditInfo != null)
            creditInfo.setEnabled(false);
    }

    public final void enableCreditInfo()
    {
        if(creditInfo != null)
            creditInfo.setEnabled(true);
    }

    /**
     * Hands the activity result to whichever amount widget exists.
     */
    public final void refreshAmountView()
    {
        if(fixAmount != null)
            fixAmount.handleResult(activity, intent);
        else
        if(unfixAmount != null)
            unfixAmount.handleActivityResult(activity, intent);
    }

    public final long getAmountValue()
    {
        return getAmount();
    }

    /**
     * Turns the pay button into an always-enabled other-pay button and locks the card picker and
     * SMS box. Its new click listener replaces PayButtonClickForwarder, and resetPayState does not
     * put the old one back.
     */
    public final void switchToOtherPay()
    {
        disableCreditInfo();
        smsVerifyBox.setEnabled(false);
        payButton.setEnabled(true);
        payButton.setText("\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
        // Grey text (-10066330) when enabled; the same light grey as the pay button when disabled.
        ColorStateList colorstatelist = new ColorStateList(new int[][] {
            new int[] 
            {
                android.R.attr.state_enabled
            }, new int[] 
            {
                -android.R.attr.state_enabled
            }
        }, new int[] {
            -10066330, -789517
        });
        payButton.setTextColor(colorstatelist);
        drawableHelper.setStateBackgroundRes(payButton, GSR.pay_float_other_pay_d, GSR.pay_float_other_pay_p, GSR.pay_float_other_pay_p);
        payButton.setOnClickListener(new OtherPayClickForwarder(this));
    }

    public final void resetPayState()
    {
        smsVerifyBox.hide();
        payButton.setEnabled(true);
        if(unfixAmount != null)
            unfixAmount.setEditorEnable(true);
    }

    public final boolean shouldBlockPay()
    {
        long verifyAmount = PayGuideConfig.getCreditVerifyAmount();
        (new StringBuilder("DID Empty: ")).append(RiskControlUtils.isDeviceIdEmpty(activity)).append(" | Amount Limit: ").append(getAmount() >= verifyAmount).append(" | HighRisk: ").append(selectedBankCard.isHighRisk()).append(" | LastNo: ").append(selectedBankCard.tailNumber).toString();
        Logger.log();
        // Any one condition blocks: no device id, an amount at or above the configured verify
        // amount, or a high-risk card; e.g. a verify amount of 50000 and an amount of 50000 block.
        if(RiskControlUtils.isDeviceIdEmpty(activity) || getAmount() >= verifyAmount || selectedBankCard.isHighRisk())
            return true;
        else
            return false;
    }

    public final boolean canAutoPay()
    {
        // True only in fixed mode, with exactly one kept card and a blocking condition.
        return isFixedAmount && hasSingleBankCard() && shouldBlockPay();
    }

    public final boolean hasSingleBankCard()
    {
        // False for zero, two or three kept cards.
        return bankCards.size() == 1;
    }

}
