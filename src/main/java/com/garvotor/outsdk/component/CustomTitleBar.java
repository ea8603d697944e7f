package com.garvotor.outsdk.component;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.ActionCallback2;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.TitleBarBackListener;

/**
 * Title bar with a back button and a title. Back runs the callback when one is given, otherwise
 * it finishes the activity (TitleBarBackListener).
 */
public class CustomTitleBar extends LinearLayout {

    private final Activity activity;
    private final ActionCallback2 callback;

    public CustomTitleBar(Activity activity, String title, ActionCallback2 callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        DrawableHelper drawableHelper = DrawableHelper.getInstance(activity);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        drawableHelper.setBackgroundRes(this, GSR.reg_title_bg);

        int size = AppUtils.dip2px(activity, 44.0F);
        ImageView back = new ImageView(activity);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        drawableHelper.setImageRes(back, GSR.reg_title_back);
        back.setOnClickListener(new TitleBarBackListener(this));
        addView(back, new LinearLayout.LayoutParams(size, size));

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, size, 0);
        addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
    }

    public static ActionCallback2 getCallback(CustomTitleBar titleBar) {
        return titleBar.callback;
    }

    public static Activity getActivity(CustomTitleBar titleBar) {
        return titleBar.activity;
    }
}
