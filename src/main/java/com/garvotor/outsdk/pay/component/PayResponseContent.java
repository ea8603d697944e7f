/*
 * Shows a payment result message above one button in a vertical layout. initViews builds both
 * views and must run before setContent or setBackToGame, which use them. setContent chooses the
 * message colour, background and whether the button shows. setBackToGame relabels the button and
 * swaps its click listener.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BackToGameClickListener;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.ContentOtherPayClickListener;
import com.qihoo.obfuscate.ViewActionListener;

public class PayResponseContent extends LinearLayout {

    private TextView messageView;

    private Button otherPayButton;

    /**
     * Public, unlike the other fields, so code outside the class can read it directly.
     */
    public ViewActionListener listener;

    private DrawableHelper theme;

    public PayResponseContent(Context context) {
        super(context);
        theme = DrawableHelper.getInstance(context);
        setOrientation(VERTICAL);
    }

    public final void initViews() {

        removeAllViews();

        // Used only for the button's top margin, which is twice this value.
        final int padding = AppUtils.dip2px(getContext(), 12.0f);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        messageView = new TextView(getContext());
        messageView.setLayoutParams(messageParams);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppUtils.scaleTextSize(getContext(), 13.3f));
        addView(messageView);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 40.0f));
        buttonParams.topMargin = 2 * padding;

        otherPayButton = new Button(getContext());
        otherPayButton.setLayoutParams(buttonParams);
        // ColorStateList uses the first matching state set, so an enabled button gets dark grey
        // text and every other state gets the light colour.
        otherPayButton
                .setTextColor(new ColorStateList(new int[][] {
                        new int[] { android.R.attr.state_enabled },
                        new int[] { -android.R.attr.state_enabled } },
                        new int[] { 0xff666666, 0xfff3f3f3 }));
        otherPayButton.setText("其他支付方式");

        theme.setStateBackgroundRes(otherPayButton,
                -2080374677,
                -2080374676, 0);
        otherPayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppUtils.scaleTextSize(getContext(), 14f));
        otherPayButton.setOnClickListener(new ContentOtherPayClickListener(this));
        addView(otherPayButton);
    }

    public final void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the click listener set in initViews, so the button stops using
     * ContentOtherPayClickListener.
     */
    public void setBackToGame() {
        otherPayButton.setText("返回游戏");
        otherPayButton.setOnClickListener(new BackToGameClickListener(this));

    }

    /**
     * Type 1 shows grey text with a background and shows the button; type 0 shows black text with
     * no background and hides the button; any other type changes nothing.
     */
    public void setContent(int type, String text) {
        switch (type) {
        case 1:
            messageView.setTextColor(0xff666666);
            messageView.setText(Html.fromHtml(text));
            String model = Build.MODEL;
            // On device models whose name contains both MI and 2A, the text is shown as given
            // instead of being parsed as HTML.
            if(model.contains("MI")&&model.contains("2A")){
            	messageView.setText(text);
            }else{
            	messageView.setText(Html.fromHtml(text));
            }
            theme.setBackgroundRes(messageView,
                    -2080374684);
            otherPayButton.setVisibility(View.VISIBLE);
            break;
        case 0:
            messageView.setTextColor(Color.BLACK);
            String model2 = Build.MODEL;
            if(model2.contains("MI")&&model2.contains("2A")){
            	messageView.setText(text);
            }else{
            	messageView.setText(Html.fromHtml(text));
            }
            theme.setBackgroundRes(messageView, 0);
            otherPayButton.setVisibility(View.GONE);
            break;
        }
    }
}
