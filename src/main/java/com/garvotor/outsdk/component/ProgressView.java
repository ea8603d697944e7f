package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;

/**
 * Loading overlay: a spinner and a line of text in a dark box, centred over the views it covers.
 * It fills its parent, starts hidden, and while shown takes the taps meant for the views beneath.
 */
public class ProgressView extends FrameLayout {

    private final TextView messageView;

    public ProgressView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        setVisibility(GONE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = AppUtils.dipToPx(context, 16);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xdd333333);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(0xffffffff);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        box.addView(messageView);
        addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ProgressView setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
