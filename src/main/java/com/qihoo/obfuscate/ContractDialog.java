/*
 * Lays out a white panel in code, holding a text and a row of two weighted buttons that both start
 * hidden. setCancelButton and setConfirmButton set a button's text, show it, and wrap its listener
 * so the dialog is dismissed first. A button that is never set stays gone, and the other one then
 * fills the row.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * A message with one or two buttons (cancel left, confirm right). A button closes the dialog,
 * then runs its listener if it has one. Buttons not set stay hidden.
 */
public class ContractDialog extends Dialog {
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;

    public ContractDialog(Activity activity, String sdkVersion) {
        super(activity);
        // Requested before setContentView at the end of the constructor, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = AppUtils.dipToPx(activity, 16.0F);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the text.
        root.addView(contentView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setPadding(0, padding, 0, 0);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        cancelButton = addButton(activity, buttons);
        confirmButton = addButton(activity, buttons);
        setContentView(root);
    }

    private static Button addButton(Activity activity, LinearLayout row) {
        Button button = new Button(activity);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        DrawableHelper.getInstance(activity).setStateBackgroundRes(button,
                GSR.qihoo_button_normal, GSR.qihoo_button_pressed, GSR.qihoo_button_orange_disabled);
        button.setVisibility(View.GONE);
        // Zero width with weight 1: two shown buttons split the row equally, and a single shown
        // one fills it, since a GONE view takes no space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(activity, 40.0F), 1.0F);
        params.setMargins(AppUtils.dipToPx(activity, 4.0F), 0, AppUtils.dipToPx(activity, 4.0F), 0);
        row.addView(button, params);
        return button;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(cancelButton, text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setButton(confirmButton, text, listener);
    }

    /**
     * Calling this again on the same button replaces its text and listener; the button stays
     * visible.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clicked button as its view, after the dialog is dismissed;
                // a null listener only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
