/*
 * Builds the register screen's title row: a square back image at the left, then the title with the
 * logo drawn beside it. A click on back sends ACTION_CLOSE with no data to the listener set
 * through setOperationListener. Until a listener is set, or after it is set to null, the click
 * does nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.RegisterCallback;
import com.qihoo.obfuscate.RegisterOperationHandler;

/**
 * Title row of the register screen: a back control and the title. Back asks the listener to close
 * ("to_close").
 */
public class RegisterTitleBar extends LinearLayout {
    private RegisterOperationHandler listener;

    public RegisterTitleBar(Activity activity, String insdkVersion) {
        super(activity);
        DrawableHelper drawables = DrawableHelper.getInstance(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        drawables.setBackgroundRes(this, GSR.reg_title_bg);
        // One size serves as both the back image's side and the title's right margin; with a
        // density of 2, 47 dp gives 94 px after rounding.
        int size = AppUtils.dipToPx(activity, 47.0F);

        ImageView back = new ImageView(activity);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        drawables.setImageRes(back, GSR.reg_title_back);
        back.setContentDescription("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOperationListener is called are dropped.
                if (listener != null) {
                    listener.onAction(RegisterCallback.ACTION_CLOSE, null);
                }
            }
        });
        addView(back, new LayoutParams(size, size));

        TextView title = new TextView(activity);
        title.setText("注册账号");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        title.setGravity(Gravity.CENTER);
        title.setCompoundDrawablePadding(AppUtils.dipToPx(activity, 6.0F));
        // The logo sits to the left of the text, 6 dp away from it.
        drawables.setCompoundDrawables(title, GSR.reg_logo, 0, 0);
        // As wide again on the right as the back control, so the title stays centred.
        LayoutParams titleParams = new LayoutParams(0, size, 1.0F);
        titleParams.rightMargin = size;
        addView(title, titleParams);
    }

    /**
     * Replaces any earlier listener; only the latest one gets the close action.
     */
    public void setOperationListener(RegisterOperationHandler listener) {
        this.listener = listener;
    }
}
