/*
 * run drops the layout's current bubble and builds a new red 12dp text with 4dp padding. It places
 * the bubble at the anchor's position relative to the layout, shifted 10dp right and one anchor
 * height down, then records it as the layout's hint view. Because it reads the anchor's height, it
 * must run after the anchor has been laid out.
 */
package com.qihoo.obfuscate;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

/**
 * Puts a tip bubble just below the row it is about, once that row has been laid out.
 */
public final class ShowHintRunnable implements Runnable {
    private final RegisterMainLayout layout;
    private final View anchor;
    private final String tip;

    public ShowHintRunnable(RegisterMainLayout layout, View anchor, String tip) {
        this.layout = layout;
        this.anchor = anchor;
        this.tip = tip;
    }

    @Override
    public void run() {
        RegisterMainLayout.clearHintView(layout);
        TextView bubble = new TextView(RegisterMainLayout.getHostContext(layout));
        bubble.setText(tip);
        bubble.setTextColor(Color.parseColor("#e46052"));
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        DrawableHelper.getInstance(layout.getContext()).setBackgroundRes(bubble, -2080374701);
        int padding = AppUtils.dipToPx(layout.getContext(), 4.0F);
        bubble.setPadding(padding, padding, padding, padding);
        int[] position = {0, 0};
        RegisterMainLayout.getRelativeLocation(layout, anchor, position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = position[0] + AppUtils.dipToPx(layout.getContext(), 10.0F);
        // Example: an anchor at (20, 100) with height 40, where 10dp is 30px, gives a left margin
        // of 50 and a top margin of 140.
        params.topMargin = position[1] + anchor.getHeight();
        layout.addView(bubble, params);
        RegisterMainLayout.setHintView(layout, bubble);
    }
}
