/*
 * Builds two numeric fields, card number then card password, in a box that stacks them when style
 * is 65281 and places them side by side for any other style. buildViews must run before
 * getFieldText or validate, which read the fields it creates. validate checks the number before
 * the password and reports only the first problem, pairing the failing field with a message.
 * Pressing Done in the password field forwards to the listener set by setInputListener.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ViewActionListener;

/**
 * The prepaid / game card form: card number and card password. Done on the password asks to pay
 * (65291).
 */
public final class PayCardInfoInputor extends APayWidget implements TextView.OnEditorActionListener {
    /**
     * These select the field for getFieldText; any value other than FIELD_CARD_PASSWORD reads the
     * card number.
     */
    public static final int FIELD_CARD_NUMBER = 1;
    public static final int FIELD_CARD_PASSWORD = 2;

    private EditText cardNumberView;
    private EditText passwordView;
    private ViewActionListener listener;

    public PayCardInfoInputor(Context context) {
        super(context);
    }

    @Override
    public void buildViews(int style) {
        // Earlier children are removed so that a rebuild replaces the fields instead of adding
        // more.
        removeAllViews();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(style == 65281 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cardNumberView = createField(box, style, "请输入卡号", false);
        passwordView = createField(box, style, "请输入卡密码", true);
        // Only the password field gets the Done action, so only that field reaches
        // onEditorAction's listener call.
        passwordView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordView.setOnEditorActionListener(this);
    }

    private EditText createField(LinearLayout box, int style, String hint, boolean last) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setHintTextColor(Color.LTGRAY);
        field.setSingleLine();
        field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing stops at 21 characters, the same upper bound that validate checks after spaces
        // are removed.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
        drawableHelper.setBackgroundRes(field, -2080374607);
        int pad = AppUtils.dipToPx(getContext(), 5);
        field.setPadding(pad, pad, pad, pad);
        // When stacked, each field is full width; side by side, each has width 0 with weight 1, so
        // the two fields split the row equally.
        LinearLayout.LayoutParams params = style == 65281
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(getContext(), 40))
                : new LinearLayout.LayoutParams(0, AppUtils.dipToPx(getContext(), 40), 1);
        // The 10dp gap follows the first field only: below it when stacked, to its right when side
        // by side.
        if (!last) {
            if (style == 65281) {
                params.bottomMargin = AppUtils.dipToPx(getContext(), 10);
            } else {
                params.rightMargin = AppUtils.dipToPx(getContext(), 10);
            }
        }
        box.addView(field, params);
        return field;
    }

    public void setInputListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /** The text of FIELD_CARD_NUMBER or FIELD_CARD_PASSWORD. */
    public String getFieldText(int field) {
        EditText view = field == FIELD_CARD_PASSWORD ? passwordView : cardNumberView;
        return view.getText().toString();
    }

    /** The first empty or wrongly long field with what is wrong, or null when both are good. */
    public Pair validate() {
        // Spaces are stripped before the checks, so "12345 6789" counts as 9 characters and fails
        // the minimum of 10.
        String number = getFieldText(FIELD_CARD_NUMBER).replace(" ", "");
        if (TextUtils.isEmpty(number)) {
            return new Pair<EditText, String>(cardNumberView, "卡号不能为空");
        }
        if (number.length() < 10 || number.length() > 21) {
            return new Pair<EditText, String>(cardNumberView, "请输入正确的卡号");
        }
        String password = getFieldText(FIELD_CARD_PASSWORD).replace(" ", "");
        if (TextUtils.isEmpty(password)) {
            return new Pair<EditText, String>(passwordView, "卡密码不能为空");
        }
        // The password needs 6 to 21 characters after stripping spaces, with both bounds
        // inclusive.
        if (password.length() < 6 || password.length() > 21) {
            return new Pair<EditText, String>(passwordView, "请输入正确的卡密码");
        }
        return null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action; with no listener, or for any other action, false
        // lets the field's default handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
            listener.onViewAction(65291, v);
            return true;
        }
        return false;
    }
}
