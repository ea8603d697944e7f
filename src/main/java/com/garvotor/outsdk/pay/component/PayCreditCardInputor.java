/*
 * Builds and validates a credit card entry form of four EditText fields (card number, linked
 * phone, MMYY expiry and verification code) above a row of two images. buildLayout creates the
 * views and registers each field in editTexts under its view id. getFieldText, getEditText,
 * setValue, clearInputs and validate all read through that map, so buildLayout must run before any
 * of them. validate checks the fields in form order and returns the first failure as a Pair of the
 * offending EditText and a message, or null. The verification field's done action and the task
 * posted by requestFocus are handled by separate classes that receive this widget and reach its
 * state through the static getters.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CardNumberFormatter;
import com.qihoo.obfuscate.CreditCardEditorActionListener;
import com.qihoo.obfuscate.CreditCardFocusTask;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.ViewActionListener;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * 信用卡收银台的信息填写部分。
 *
 */
@SuppressWarnings("deprecation")
public final class PayCreditCardInputor extends APayWidget {
    /**
     * View ids come from PayViewId ordinals. The same ints are used as setId values, as
     * RelativeLayout anchors for BELOW rules and as keys into editTexts, so they must stay
     * distinct from one another.
     */
    public static final int cardBoxId = PayViewId.PAY_CREDIT_CARD_BOX.ordinal();
    public static final int cardNumberId = PayViewId.PAY_CREDIT_CARD.ordinal();
    public static final int phoneId = PayViewId.PAY_CREDIT_PHONE.ordinal();
    public static final int verifyBoxId = PayViewId.PAY_CREDIT_VERIFY_BOX.ordinal();
    public static final int dateId = PayViewId.PAY_CREDIT_DATE.ordinal();
    public static final int verifyId = PayViewId.PAY_CREDIT_VERIFY.ordinal();
    public static final int imgBoxId = PayViewId.PAY_CREDIT_IMG_BOX.ordinal();
    /** The field names the container reads by. */
    public static final int FIELD_CARD_NUMBER = cardNumberId;
    public static final int FIELD_EXPIRY = dateId;
    public static final int FIELD_CVV = verifyId;
    public static final int FIELD_PHONE = phoneId;

    /**
     * Maps each view id to its EditText and is filled only by buildLayout. A lookup with an id
     * that was never stored returns null, so the casting getters below then fail on that null.
     */
    private SparseArray editTexts = new SparseArray();
    /**
     * Stays null until setListener is called; in this class it is read only through the static
     * getListener.
     */
    private ViewActionListener listener;

    public PayCreditCardInputor( final Context context) {
        super(context);
    }

    // 供外部的监听器类访问
    public static ViewActionListener getListener( final PayCreditCardInputor inputor) {
        return inputor.listener;
    }

    // 供外部的监听器类访问
    public static SparseArray getEditTexts( final PayCreditCardInputor inputor) {
        return inputor.editTexts;
    }

    @Override
    public final void buildLayout( final int displayType) {
        // Removing the old children lets buildLayout run again. editTexts is not cleared, but
        // SparseArray.append replaces the value for a key that is already present, so each id ends
        // up pointing at the newest field.
        removeAllViews();

        int paddingValue = AppUtils.dipToPx(getContext(), 5);

        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        boxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        boxParams.bottomMargin = AppUtils.dipToPx(getContext(), 10);
        LinearLayout box = new LinearLayout(getContext());
        box.setId(cardBoxId);
        box.setLayoutParams(boxParams);
        // displayType 65281 stacks the card and phone fields at full width; any other value places
        // them side by side in one row.
        if (displayType == 65281) {
            box.setOrientation(LinearLayout.VERTICAL);
        } else {
            box.setOrientation(LinearLayout.HORIZONTAL);
        }
        addView(box);

        LinearLayout.LayoutParams editParams = null;
        if (displayType == 65281) {
            editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dipToPx(getContext(), 40));
            editParams.bottomMargin = AppUtils.dipToPx(getContext(), 10);
        } else {
            // Zero width with weight 1 makes the card and phone fields split the row equally, and
            // the right margin is the only gap between them.
            editParams = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(getContext(), 40), 1);
            editParams.rightMargin = AppUtils.dipToPx(getContext(), 10);
        }
        EditText cardNumberET = new EditText(getContext());
        cardNumberET.setId(cardNumberId);
        cardNumberET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        cardNumberET.setLayoutParams(editParams);
        cardNumberET.setHint("信用卡卡号");
        cardNumberET.setSingleLine();
        cardNumberET.setFocusable(true);
        cardNumberET.setFocusableInTouchMode(true);
        // Focus moves down from card to phone, then expiry, then verification code; the last field
        // points at its own container box.
        cardNumberET.setNextFocusDownId(phoneId);
        cardNumberET.setHintTextColor(Color.LTGRAY);
        cardNumberET.setBackgroundColor(Color.WHITE);
        drawableHelper.setBackgroundRes(cardNumberET, -2080374607);
        cardNumberET.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        CardNumberFormatter.getInstance().applyFormat(cardNumberET, 19);
        box.addView(cardNumberET);
        editTexts.append(cardNumberId, cardNumberET);

        LinearLayout.LayoutParams phoneParams = null;
        if (displayType == 65281) {
            phoneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dipToPx(getContext(), 40));
        } else {
            phoneParams = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(getContext(), 40), 1);
        }
        EditText phoneET = new EditText(getContext());
        phoneET.setId(phoneId);
        phoneET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        phoneET.setLayoutParams(phoneParams);
        phoneET.setHint("信用卡关联手机号");
        phoneET.setSingleLine();
        phoneET.setFocusable(true);
        phoneET.setFocusableInTouchMode(true);
        phoneET.setNextFocusDownId(dateId);
        phoneET.setHintTextColor(Color.LTGRAY);
        phoneET.setBackgroundColor(Color.WHITE);
        phoneET.setInputType(InputType.TYPE_CLASS_NUMBER);
        drawableHelper.setBackgroundRes(phoneET, -2080374607);
        phoneET.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // The phone field uses a numeric keyboard and takes at most 12 characters, while validate
        // accepts only the 11 characters PHONE_PATTERN describes.
        phoneET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        box.addView(phoneET);
        editTexts.append(phoneId, phoneET);

        RelativeLayout.LayoutParams verifyBoxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(getContext(), 40));
        verifyBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The verification row is anchored below the card box by id, so box must keep cardBoxId
        // for this rule to resolve.
        verifyBoxParams.addRule(RelativeLayout.BELOW, cardBoxId);
        verifyBoxParams.bottomMargin = AppUtils.dipToPx(getContext(), 10);
        LinearLayout verifyBox = new LinearLayout(getContext());
        verifyBox.setId(verifyBoxId);
        verifyBox.setLayoutParams(verifyBoxParams);
        verifyBox.setOrientation(LinearLayout.HORIZONTAL);
        addView(verifyBox);

        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(0,
                AppUtils.dipToPx(getContext(), 40));
        dateParams.weight = 1;
        dateParams.rightMargin = AppUtils.dipToPx(getContext(), 10);
        EditText dateET = new EditText(getContext());
        dateET.setId(dateId);
        dateET.setLayoutParams(dateParams);
        dateET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        dateET.setHint("卡有效期(0218)");
        dateET.setSingleLine();
        dateET.setFocusable(true);
        dateET.setFocusableInTouchMode(true);
        dateET.setNextFocusDownId(verifyId);
        dateET.setHintTextColor(Color.LTGRAY);
        dateET.setBackgroundColor(Color.WHITE);
        dateET.setInputType(InputType.TYPE_CLASS_NUMBER);
        drawableHelper.setBackgroundRes(dateET, -2080374607);
        dateET.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // A 4-character cap matches the MMYY length that validate requires for the expiry.
        dateET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        verifyBox.addView(dateET);
        editTexts.append(dateId, dateET);

        LinearLayout.LayoutParams verifyParams = new LinearLayout.LayoutParams(0,
                AppUtils.dipToPx(getContext(), 40));
        verifyParams.weight = 1;
        EditText verifyET = new EditText(getContext());
        verifyET.setId(verifyId);
        verifyET.setLayoutParams(verifyParams);
        verifyET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        verifyET.setHint("卡校验码(124)");
        verifyET.setSingleLine();
        verifyET.setFocusable(true);
        verifyET.setFocusableInTouchMode(true);
        // Unlike the other fields, nextFocusDown here names verifyBoxId, the LinearLayout that
        // holds this field, not another EditText.
        verifyET.setNextFocusDownId(verifyBoxId);
        verifyET.setHintTextColor(Color.LTGRAY);
        verifyET.setBackgroundColor(Color.WHITE);
        verifyET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action set above is handled by CreditCardEditorActionListener, which
        // is given this widget so it can reach the fields and listener.
        verifyET.setOnEditorActionListener(new CreditCardEditorActionListener(this));
        verifyET.setInputType(InputType.TYPE_CLASS_NUMBER);
        drawableHelper.setBackgroundRes(verifyET, -2080374607);
        verifyET.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // Allows up to 4 characters; validate rejects codes shorter than 3.
        verifyET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        verifyBox.addView(verifyET);
        editTexts.append(verifyId, verifyET);

        RelativeLayout.LayoutParams imgBoxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The image row sits below the verification row, and both images take weight 1 so they
        // share its width.
        imgBoxParams.addRule(RelativeLayout.BELOW, verifyBoxId);
        LinearLayout imgBox = new LinearLayout(getContext());
        imgBox.setId(PayCreditCardInputor.imgBoxId);
        imgBox.setLayoutParams(imgBoxParams);
        imgBox.setOrientation(LinearLayout.HORIZONTAL);
        addView(imgBox);

        LinearLayout.LayoutParams verifyImgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verifyImgParams.weight = 1;
        verifyImgParams.rightMargin = AppUtils.dipToPx(getContext(), 10);
        ImageView verifyImg = new ImageView(getContext());
        verifyImg.setLayoutParams(verifyImgParams);
        verifyImg.setScaleType(ImageView.ScaleType.FIT_START);
        verifyImg.setImageDrawable(drawableHelper.getDrawable(67108924));
        imgBox.addView(verifyImg);

        LinearLayout.LayoutParams cardTypeImgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardTypeImgParams.weight = 1;
        ImageView cardTypeImg = new ImageView(getContext());
        cardTypeImg.setLayoutParams(cardTypeImgParams);
        cardTypeImg.setScaleType(ImageView.ScaleType.FIT_START);
        cardTypeImg.setImageDrawable(drawableHelper.getDrawable(67108928));
        imgBox.addView(cardTypeImg);
    }

    // listener
    public final void setListener( final ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * 校验所有的输入信息。
     *
     * @return 出现的第一个校验错误，或者不存在错误时返回 <b>null</b>。
     */
    public final Pair validate() {
        Pair res = null;

        // A widget that is not VISIBLE skips every check and returns null, so a hidden or gone
        // form always passes.
        boolean visible = getVisibility() == VISIBLE;
        if (visible) {
            // Spaces are removed before both card checks, so a field holding only spaces counts as
            // empty. Each later field is checked only when every earlier field has passed.
            String cardNumber = getFieldText(cardNumberId).replace(" ", "");
            if (TextUtils.isEmpty(cardNumber)) {
                EditText et = (EditText) editTexts.get(cardNumberId);
                res = new Pair<EditText, String>(et, "卡号不能为空");
            } else if (!isValidCardNumber(cardNumber)) {
                EditText et = (EditText) editTexts.get(cardNumberId);
                res = new Pair<EditText, String>(et, "请输入正确的信用卡号");
            } else {
                String phone = getFieldText(phoneId);
                if (TextUtils.isEmpty(phone)) {
                    EditText et = (EditText) editTexts.get(phoneId);
                    res = new Pair<EditText, String>(et, "预留手机号不能为空");
                } else if (!PHONE_PATTERN.matcher(phone.trim()).matches()) {
                    EditText et = (EditText) editTexts.get(phoneId);
                    res = new Pair<EditText, String>(et, "请输入正确的手机号");
                } else {
                    String date = getFieldText(dateId);
                    if (TextUtils.isEmpty(date)) {
                        EditText et = (EditText) editTexts.get(dateId);
                        res = new Pair<EditText, String>(et, "信用卡有效期不能为空");
                    } else {
                        String errorInfo = null;
                        if (TextUtils.isEmpty(date)) {
                            errorInfo = "请输入正确的日期";
                        } else {
                            date = date.trim();
                            if (date.length() != 4) {
                                errorInfo = "长度不合法";
                            } else {
                                Date systemDate = new Date(System.currentTimeMillis());
                                // Date.getYear counts years since 1900 and getMonth starts at 0,
                                // which is why the month comparison below uses month + 1.
                                int year = systemDate.getYear();
                                int month = systemDate.getMonth();

                                int checkMonth = Integer.valueOf(date.substring(0, 2));
                                // The first two characters are the month and the last two the
                                // year. Adding 100 turns a two-digit year into the
                                // years-since-1900 form getYear returns for years 2000 to 2099;
                                // for example, a year part of 30 becomes 130.
                                int checkYear = Integer.valueOf(date.substring(2, date.length())) + 100;

                                if (checkMonth <= 0 || checkMonth > 12) {
                                    errorInfo = "月份不合法";
                                } else {
                                    // An earlier year fails. In the current year the expiry month
                                    // must not be before the current calendar month; a card is
                                    // good through its expiry month. Any later year passes
                                    // whatever its month.
                                    if (checkYear < year) {
                                        errorInfo = "到期年份不合法";
                                    } else if (checkYear == year) {
                                        if (checkMonth < month + 1) {
                                            errorInfo = "到期时间不合法";
                                        }
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(errorInfo)) {
                            EditText et = (EditText) editTexts.get(dateId);
                            res = new Pair<EditText, String>(et, errorInfo);
                        } else {
                            // Reached only after the card, phone and expiry checks have all
                            // passed.
                            String verifyCode = getFieldText(verifyId);
                            if (TextUtils.isEmpty(verifyCode)) {
                                EditText et = (EditText) editTexts.get(verifyId);
                                res = new Pair<EditText, String>(et, "校验码不能为空");
                            } else {
                                errorInfo = null;
                                // Only the length is checked here, not whether the characters are
                                // digits; for example, a 2-character code gets the invalid
                                // message, while 3 or 4 characters pass.
                                if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 3
                                        || verifyCode.length() > 4) {
                                    errorInfo = "校验码不合法";
                                }

                                if (!TextUtils.isEmpty(errorInfo)) {
                                    EditText et = (EditText) editTexts.get(verifyId);
                                    res = new Pair<EditText, String>(et, errorInfo);
                                }
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * 获取指定id的编辑框上的文本
     */
    public final String getFieldText( final int id) {
        // Throws NullPointerException if buildLayout has not yet run, because editTexts is still
        // empty.
        return ((EditText) editTexts.get(id)).getText().toString();
    }

    /**
     * 获取指定id的编辑框的引用
     */
    public final EditText getEditText( final int id) {
        return (EditText) editTexts.get(id);
    }

    @Override
    public final boolean requestFocus( final int direction, final Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);

        // CreditCardFocusTask runs 200 ms later with this widget, but the value returned is the
        // immediate result of the superclass request, not of that task.
        postDelayed(new CreditCardFocusTask(this), 200l);

        return result;
    }

    public final void clearInputs() {
        if (editTexts != null) {
            int size = editTexts.size();
            // Empties every registered field in key order; the listener and the layout are left
            // unchanged.
            for (int i = 0; i < size; i++) {
                EditText et = (EditText) editTexts.valueAt(i);
                et.setText("");
            }
        }
    }

    public final void setValue( final int viewID, final String text) {
        // Same precondition as getFieldText: an unknown id throws NullPointerException.
        EditText et = (EditText) editTexts.get(viewID);
        et.setText(text);
    }

    /**
     * Luhn checksum. After trimming, the number must have 15 to 19 characters, all of them digits.
     * Starting from the rightmost digit, every second digit is doubled and 9 is taken off any
     * result of 10 or more; the number is valid when the sum is a multiple of 10. For example, in
     * 4111111111111111 the eight undoubled ones give 8, the seven doubled ones give 14 and the
     * doubled leading 4 gives 8, for a total of 30, which is valid.
     */
    private static boolean isValidCardNumber( final String card) {
        boolean res = false;

        if (TextUtils.isEmpty(card)) {
            res = false;
        } else {
            String cardNumber = card.trim();
            if (cardNumber.length() < 15 || cardNumber.length() > 19) {
                res = false;
            } else {
                char[] chars = cardNumber.toCharArray();

                res = true;
                int total = 0;
                for (int i = chars.length - 1; i >= 0; i--) {
                    // A non-digit ends the loop and fails the number whatever the partial sum is.
                    if (chars[i] < '0' || chars[i] > '9') {
                        res = false;
                        break;
                    }

                    // odd is the distance from the right end, so the last digit gets multiplier 1,
                    // the next gets 2 and so on; a 7 at odd 1 becomes 14 and then 5.
                    int odd = chars.length - 1 - i;
                    int multiplier = odd % 2 + 1;

                    int temp = ((chars[i] - '0') * multiplier);
                    if (temp >= 10) {
                        temp -= 9;
                    }

                    total += temp;
                }

                if (res) {
                    res = (total % 10) == 0;
                }
            }
        }

        return res;
    }

    /**
     * An anchored pattern of 11 characters: a 1, one character from the bracket class, then nine
     * digits. validate uses matches(), so the whole trimmed text must fit the pattern.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3|4|5|8][0-9]\\d{8}");
}
