/*
 * Builds a bubble-style hint: a FrameLayout holding one wrap-content TextView with a fixed colour,
 * text scaled from 13.3, vertical centering and the container's bubble background. Outside callers
 * reach it through the three-argument constructor, whose byte argument is ignored.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;
import com.garvotor.outsdk.res.drawable.GSR;

/**
 * 提示View
 */
public final class TipView {
    final APayContainer container;
    public FrameLayout layout;
    TextView textView;

    private TipView(APayContainer container, Context aContext) {
        this.container = container;
        layout = new FrameLayout(aContext);
        textView = new TextView(aContext);
        textView.setTextColor(-9015527);
        textView.setTextSize(1, AppUtils.scaleTextSize(aContext, 13.3F));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        container.buttonStyler.setBackgroundRes(textView, GSR.bubble_bg_h);
        // Padding is 4dp left and right, 2dp top and 5dp bottom, each converted to pixels for the
        // screen density.
        textView.setPadding(AppUtils.dpToPx(aContext, 4F), AppUtils.dpToPx(aContext, 2.0F), AppUtils.dpToPx(aContext, 4F), AppUtils.dpToPx(aContext, 5.0F));
        layout.addView(textView, new android.widget.FrameLayout.LayoutParams(-2, -2));
    }

    public TipView(APayContainer container, Context aContext, byte byte0) {
        this(container, aContext);
    }
}
