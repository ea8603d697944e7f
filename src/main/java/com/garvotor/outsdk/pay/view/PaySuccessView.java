/*
 * Builds, inside a scroll view, a column with a tick and the success text, then an amount line.
 * The layout is built in the buildView(int) step of APayWidget's chain. setChangeUi fills in the
 * amount and stores the pay type code and the amount through PaySharedPrefs, and
 * PayTypeView.refreshPayTypes reads that code back to choose its default type. updateUi adds a
 * bind-phone form below when the session has no bound phone, refresh hides it, and the form's
 * result comes back through PaySuccessBindCallback.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BindPhoneForm;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.PaySuccessBindCallback;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.pay.component.APayWidget;

/**
 * The pay center's result after a payment went through: a tick, the success text, the amount, and,
 * while the account has no bound phone, the offer to bind one.
 */
public class PaySuccessView extends APayWidget {
    private final Activity activity;
    private final Intent intent;
    private LinearLayout contentLayout;
    private TextView amountText;
    private LinearLayout bindPhoneLayout;

    public PaySuccessView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * A static overload that returns the Activity passed to the constructor.
     */
    public static Context getContext(PaySuccessView view) {
        return view.activity;
    }

    /**
     * Overrides the last step of APayWidget's chain, so initViews(style) ends here.
     */
    @Override
    public void buildView(int style) {
        // Clears an earlier build, including any bind-phone offer, so updateUi has to add the
        // offer again.
        removeAllViews();
        ScrollView scrollView = new ScrollView(activity);
        // Lets the content stretch to the scroll view's height when the content is shorter.
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Side padding is 80dp for style 65282 and 20dp for any other style; top and bottom
        // padding stay at 20dp.
        int hp = AppUtils.dipToPx(activity, style == 65282 ? 80 : 20);
        int vp = AppUtils.dipToPx(activity, 20);
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(hp, vp, hp, vp);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(titleRow);
        ImageView okImageView = new ImageView(activity);
        okImageView.setBackgroundDrawable(drawableHelper.getDrawable(67109028));
        titleRow.addView(okImageView, new LinearLayout.LayoutParams(AppUtils.dipToPx(activity, 25),
                AppUtils.dipToPx(activity, 25)));
        TextView okTextView = new TextView(activity);
        okTextView.setText(StringResolver.getString(StringIds.pay_succeed));
        okTextView.setTextColor(0xff000000);
        okTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 16f));
        okTextView.setPadding(AppUtils.dipToPx(activity, 8), 0, 0, 0);
        titleRow.addView(okTextView);

        amountText = new TextView(activity);
        amountText.setTextColor(0xff4b4b47);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 13.3f));
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        amountParams.topMargin = AppUtils.dipToPx(activity, 15);
        contentLayout.addView(amountText, amountParams);
    }

    /**
     * tip is the amount paid (fen). The pay type is remembered as the one to offer first next time,
     * with the amount.
     */
    public void setChangeUi(Intent data, String tip, String detail, boolean fixed, PayType payType) {
        // fen is a whole number, and fen / 100 drops the remainder, so "1999" shows as 19 and "50"
        // as 0.
        long fen = AppUtils.parseLong(tip);
        // The coin unit is used only for the 360bi code, compared case-insensitively; with no pay
        // type, the unit is yuan.
        String unit = payType != null && "360bi".equalsIgnoreCase(payType.code) ? "个币" : "元";
        // A non-empty detail goes on its own line under the amount.
        amountText.setText("支付金额：" + fen / 100 + unit + (TextUtils.isEmpty(detail) ? "" : "\n" + detail));
        if (payType != null) {
            // PayTypeView.refreshPayTypes reads the stored code to choose that type first; with no
            // pay type, the previously stored code stays.
            PaySharedPrefs.setPaySuccessStatus(activity, payType.code);
        }
        // tip is stored as given, without parsing, even when payType is null.
        PaySharedPrefs.setPayMoney(activity, tip);
    }

    /** Shows the bind-phone offer unless a phone is bound. */
    @Override
    public void updateUi() {
        // Both conditions must hold, so a bound flag with an empty number still gets the offer.
        if (UserSession.phoneBound && !TextUtils.isEmpty(UserSession.boundPhone)) {
            refresh();
            return;
        }
        // Removing the earlier offer first keeps repeated calls from stacking forms.
        if (bindPhoneLayout != null) {
            contentLayout.removeView(bindPhoneLayout);
        }
        bindPhoneLayout = new LinearLayout(activity);
        bindPhoneLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dipToPx(activity, 20);
        contentLayout.addView(bindPhoneLayout, params);
        View lineView = new View(activity);
        lineView.setBackgroundColor(0xffdddddd);
        bindPhoneLayout.addView(lineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(activity, 1)));
        // A new form is created on each call, and its result goes to a PaySuccessBindCallback
        // built with this view.
        BindPhoneForm page = new BindPhoneForm(activity, intent);
        View pageView = page.createView(3);
        page.setResultListener(new PaySuccessBindCallback(this));
        bindPhoneLayout.addView(pageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The event is recorded every time the offer is built.
        StatManager.getInstance(activity).onEvent("60", "1");
    }

    /** Hides the bind-phone offer. */
    public void refresh() {
        // The offer is hidden, not removed; a later updateUi removes it and adds a new, visible
        // one.
        if (bindPhoneLayout != null) {
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the toast; the offer stays until refresh or updateUi runs.
     */
    public void setResult(Context context) {
        ToastUtils.show(context, "手机号绑定成功");
    }
}
