/*
 * Builds its whole layout in code in the constructor: a title bar, a message, and a row of two
 * equal-width buttons, in a window of the given width. Both buttons use this dialog as their click
 * listener, and onClick picks the callback by comparing the clicked view with the stored confirm
 * button. Callers set texts and callbacks after construction; the callbacks are read at click
 * time, so they can change until then.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * A dialog with a title, a message, a confirm and a cancel button. Either button closes the dialog
 * and then runs its listener, if one is set. Built by ConfirmDialogBuilder.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView messageView;
    /**
     * Kept so onClick can tell confirm from cancel; the cancel button needs no field, because any
     * other clicked view counts as cancel.
     */
    private final Button positiveButton;
    private ClickCallback positiveListener;
    private ClickCallback negativeListener;

    ConfirmDialog(Activity activity, int width) {
        super(activity);
        // Must come before setContentView, which the constructor calls last; the platform rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = AppUtils.dipToPx(activity, 15);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        DrawableHelper.getInstance(activity).setBackgroundRes(content, GSR.dialog_bg);

        titleView = new TextView(activity);
        titleView.setTextColor(0xff474747);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(padding, 0, padding, 0);
        DrawableHelper.getInstance(activity).setBackgroundRes(titleView, GSR.title_bg);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(activity, 35)));

        messageView = new TextView(activity);
        messageView.setTextColor(0xff474747);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setPadding(padding, padding, padding, padding);
        content.addView(messageView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setPadding(padding, 0, padding, padding);
        positiveButton = addButton(buttons, StringIds.confirm, 0xffffffff, GSR.go_bbs_btn_normal, GSR.go_bbs_btn_press);
        addButton(buttons, StringIds.cancel, 0xff666666, GSR.quit_game_btn_normal, GSR.quit_game_btn_press);
        content.addView(buttons);

        setContentView(content);
        // Applied after setContentView; the width comes from ConfirmDialogBuilder and is
        // WRAP_CONTENT unless setWidth changed it.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button addButton(LinearLayout row, StringIds text, int textColor, int normalId, int pressedId) {
        Button button = new Button(getContext());
        button.setText(StringResolver.getString(text));
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
        DrawableHelper.getInstance(getContext()).setStateBackgroundRes(button, normalId, pressedId, pressedId);
        button.setOnClickListener(this);
        // Zero width with weight 1 gives each button an equal share of the row, whatever its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(getContext(), 40), 1);
        params.leftMargin = params.rightMargin = AppUtils.dipToPx(getContext(), 5);
        row.addView(button, params);
        return button;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setPositiveListener(ClickCallback listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(ClickCallback listener) {
        negativeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than positiveButton, which in practice is the cancel button, gets the
        // negative callback.
        ClickCallback listener = v == positiveButton ? positiveListener : negativeListener;
        // The dialog is already closed when the callback runs; a null callback just closes it.
        dismiss();
        if (listener != null) {
            listener.onAction();
        }
    }
}
