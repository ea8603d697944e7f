/*
 * Builds a relative-layout form for entering a free payment amount: a tips line on top, then a
 * numeric editor, a unit suffix and, when the guide config enables customer service, a service
 * indicator on the right. Typed text goes to an UnfixAmountTextWatcher and indicator clicks go to
 * a CServiceClickListener, and both are given this widget. The static accessors let such helpers
 * read the editor, exchange info, callback and indicator. getAmount turns the editor text into a
 * numeric string that setExchangeTips parses to write the exchange line into the tips view, while
 * setTips writes any other message there.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CServiceClickListener;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UnfixAmountTextWatcher;
import com.qihoo.obfuscate.ViewActionListener;
import com.qihoo.obfuscate.WidgetId;

public class PayFloatUnfixAmount extends APayWidget {
    /**
     * View ids come from enum ordinals so that sibling views can name each other in RelativeLayout
     * rules; the four ordinals differ because they belong to distinct constants of one enum.
     */
    private static final int tipsViewId = WidgetId.PAY_FLOAT_UNFIX_TIPS.ordinal();
    private static final int cserviceViewId = WidgetId.PAY_FLOAT_UNFIX_CSERVICE.ordinal();
    private static final int editorViewId = WidgetId.PAY_FLOAT_UNFIX_EDITOR.ordinal();
    private static final int suffixViewId = WidgetId.PAY_FLOAT_UNFIX_SUBFIX.ordinal();

    private EditText amountEditor;
    private TextView tipsView;
    private PayCServiceIndicator cserviceIndicator;
    /**
     * Stored from the constructor and read only through the static getter; setExchangeTips takes
     * its own PayType argument instead of this field.
     */
    private PayType exchangeInfo;
    private ViewActionListener callback;

    public PayFloatUnfixAmount(Context context, PayType exchangeInfo) {
        super(context);

        this.exchangeInfo = exchangeInfo;

        // Starts from an empty child list so that only the views built below are shown.
        this.removeAllViews();

        // The sizes are given in dp and converted to pixels; every row in the form shares the 36dp
        // height.
        int componentHeight = AppUtils.dip2px(getContext(), 36);
        int componentMargin = AppUtils.dip2px(getContext(), 10);
        int componentPadding = AppUtils.dip2px(getContext(), 8);

        RelativeLayout.LayoutParams tipsViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, componentHeight);
        tipsViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tipsView = new TextView(getContext());
        tipsView.setId(tipsViewId);
        tipsView.setLayoutParams(tipsViewLayoutParams);
        tipsView.setTextColor(Color.BLACK);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        PayFloatUnfixAmount.this.addView(tipsView);

        RelativeLayout.LayoutParams amountEditorLayoutParams = new RelativeLayout.LayoutParams(
                AppUtils.dip2px(getContext(), 112), componentHeight);
        // The editor is 112dp wide and sits on the left below the tips line, with 10dp between it
        // and the suffix and below it.
        amountEditorLayoutParams.addRule(RelativeLayout.BELOW, tipsViewId);
        amountEditorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        amountEditorLayoutParams.bottomMargin = componentMargin;
        amountEditorLayoutParams.rightMargin = componentMargin;
        amountEditor = new EditText(getContext());
        amountEditor.setId(editorViewId);
        amountEditor.setLayoutParams(amountEditorLayoutParams);
        amountEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        // Enabled text is black and disabled text is light gray, so setEditorEnable(false) also
        // greys the amount.
        amountEditor.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_enabled},
                {-android.R.attr.state_enabled}}, new int[]{Color.BLACK, Color.LTGRAY}));
        amountEditor.setHintTextColor(Color.LTGRAY);
        amountEditor.setHint("请输入支付金额");
        amountEditor.setGravity(Gravity.CENTER);
        // The length filter caps the text at four characters, so a typed amount stays at or below
        // 9999, and the number input type asks for a digit keyboard.
        amountEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        amountEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.drawableHelper.setBackgroundRes(amountEditor, 0x840000B1);
        amountEditor.setPadding(componentPadding, componentPadding, componentPadding, componentPadding);
        // The watcher gets this widget rather than the editor, so it can reach the other fields
        // through the static accessors.
        amountEditor.addTextChangedListener(new UnfixAmountTextWatcher(this));
        PayFloatUnfixAmount.this.addView(amountEditor);

        RelativeLayout.LayoutParams suffixLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, componentHeight);
        suffixLayoutParams.addRule(RelativeLayout.BELOW, tipsViewId);
        // The suffix is placed to the right of the editor in the same row.
        suffixLayoutParams.addRule(RelativeLayout.RIGHT_OF, editorViewId);
        suffixLayoutParams.addRule(RelativeLayout.LEFT_OF, cserviceViewId);
        suffixLayoutParams.bottomMargin = componentMargin;
        TextView suffixView = new TextView(getContext());
        suffixView.setId(suffixViewId);
        suffixView.setLayoutParams(suffixLayoutParams);
        suffixView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        suffixView.setTextColor(0xff666666);
        suffixView.setText("元");
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 16.7f));
        PayFloatUnfixAmount.this.addView(suffixView);

        // When customer service is disabled, cserviceIndicator stays null, and
        // handleActivityResult checks for that.
        if (PayGuideConfig.isCustomerServiceEnabled()) {
            RelativeLayout.LayoutParams cserviceIndicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    componentHeight);
            cserviceIndicatorLayoutParams.addRule(RelativeLayout.BELOW, tipsViewId);
            cserviceIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The wrapper takes the right-hand slot of the row at the shared height, and the
            // indicator is centred inside it.
            FrameLayout cserviceIndicatorWrapper = new FrameLayout(getContext());
            cserviceIndicatorWrapper.setLayoutParams(cserviceIndicatorLayoutParams);
            PayFloatUnfixAmount.this.addView(cserviceIndicatorWrapper);
            FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            indicatorLayoutParams.gravity = Gravity.CENTER;
            cserviceIndicator = new PayCServiceIndicator(getContext());
            cserviceIndicator.setId(cserviceViewId);
            cserviceIndicator.setLayoutParams(indicatorLayoutParams);
            cserviceIndicator.setOnClickListener(new CServiceClickListener(this));
            cserviceIndicatorWrapper.addView(cserviceIndicator);
        }
    }

    /**
     * These static getters give helper classes read access to private fields without instance
     * methods.
     */
    public static EditText getAmountEditor(PayFloatUnfixAmount amount) {
        return amount.amountEditor;
    }

    public static PayType getExchangeInfo(PayFloatUnfixAmount amount) {
        return amount.exchangeInfo;
    }

    public static ViewActionListener getCallback(PayFloatUnfixAmount amount) {
        return amount.callback;
    }

    public static PayCServiceIndicator getCserviceIndicator(PayFloatUnfixAmount amount) {
        return amount.cserviceIndicator;
    }

    /**
     * An empty editor gives "0" rather than an empty string, so Long.valueOf in setExchangeTips
     * gets zero instead of failing; "25" is returned unchanged.
     */
    public final String getAmount() {
        String amountStr = amountEditor.getText().toString();
        amountStr = TextUtils.isEmpty(amountStr) ? "0" : amountStr;

        return amountStr;
    }

    /**
     * Results are forwarded only when the indicator was built, otherwise they are dropped.
     */
    public final void handleActivityResult(Activity activity, Intent callbackIntent) {
        if (cserviceIndicator != null) {
            cserviceIndicator.handleResult(activity, callbackIntent);
        }
    }

    public final void setCallback(ViewActionListener callback) {
        this.callback = callback;
    }

    /**
     * Reads the text back from the editor instead of using the argument, because setText runs the
     * editor's length filter; "12345" becomes "1234", and the cursor is placed after position 4. A
     * null or empty amount leaves the selection alone.
     */
    public void setDefaultAmount(final String amount) {
        amountEditor.setText(amount);
        final String amountStr = amountEditor.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            amountEditor.setSelection(amountStr.length());
        }
    }

    /**
     * Clearing focus after the enable change keeps a disabled editor from holding focus.
     */
    public void setEditorEnable(boolean editorEnable) {
        amountEditor.setEnabled(editorEnable);
        amountEditor.clearFocus();
    }

    /**
     * A positive rate overrides exchangeInfo.rate. For example, amount 50 with rate 0 and
     * type rate 10 gives 500; rate 0.5 with amount 3 gives 1, because the cast truncates toward
     * zero. Long.valueOf throws if the editor holds non-numeric text.
     */
    public void setExchangeTips(PayType exchangeInfo, String separator, float rate) {
        final long amount = Long.valueOf(getAmount());
        final long exchangedCoin = (long) ((rate > 0.0F ? rate : exchangeInfo.rate) * amount);
        // Resets the colour because setTips may have left the tips view in another colour.
        tipsView.setTextColor(Color.BLACK);
        // The type code only chooses which exchange phrase is shown; separator is appended as
        // given.
        if ("360bi".equalsIgnoreCase(exchangeInfo.code)) {
            // The text is built as amount, phrase, converted value, then separator; for example,
            // 50 and 500 give "50", the phrase, "500" and the separator.
            tipsView.setText("" + amount + StringResolver.getString(StringIds.exchange_from_360_coin)
                    + "" + exchangedCoin + separator);
        } else {
            tipsView.setText("" + amount + StringResolver.getString(StringIds.exchange_from_renminbi)
                    + "" + exchangedCoin + separator);
        }
    }

    /**
     * Unlike setExchangeTips, this keeps the caller's colour until the next exchange line resets
     * it to black.
     */
    public void setTips(CharSequence tips, int textColor) {
        tipsView.setText(tips);
        tipsView.setTextColor(textColor);
    }
}
