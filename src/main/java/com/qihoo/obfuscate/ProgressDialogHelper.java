package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Small helpers of the login and register screens.
 */
public final class ProgressDialogHelper {

    private ProgressDialogHelper() {
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils.dipToPx(context, dp);
    }

    /** Closes the loading dialog; nothing happens when none is shown. */
    public static void dismiss(Activity activity) {
        DialogManager.INSTANCE.dismiss();
    }

    /** True when the text is all digits. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /** True for an 11-digit mobile number starting with 1. */
    public static boolean isValidPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** True when the password repeats a shorter piece, as "121212" or "abcabc". */
    public static boolean isWeakPassword(String password) {
        int length = password.length();
        for (int piece = 1; piece <= length / 2; piece++) {
            if (length % piece == 0 && password.substring(piece).equals(password.substring(0, length - piece))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows text in view with [linkStart, linkEnd) as a link that calls listener, and
     * [colorStart, colorEnd) in the link colour.
     */
    public static void setSpannableLink(TextView view, SpannableString text, final View.OnClickListener listener,
                                        int linkStart, int linkEnd, int colorStart, int colorEnd) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xff1f7cd3), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
