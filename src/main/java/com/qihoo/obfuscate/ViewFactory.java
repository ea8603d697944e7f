package com.qihoo.obfuscate;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * Builds the common parts of the find-password screens: the root, the back button at the top
 * left, the centred title, the full-width button and the indent in front of a tip.
 */
public final class ViewFactory {

    /** Title text by title index. */
    private static final int TITLE_FIND_PASSWORD = 74;

    private ViewFactory() {
    }

    /** Every call below builds fresh views, so there is nothing to set up beforehand. */
    public static void prepare() {
    }

    public static void setupRootView(Activity activity, RelativeLayout root) {
        int padding = AppUtils.dipToPx(activity, 16.0F);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, 0, padding, padding);
    }

    public static ImageView createBackButton(Activity activity, View.OnClickListener listener) {
        int size = AppUtils.dipToPx(activity, 47.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        ImageView back = new ImageView(activity);
        back.setLayoutParams(params);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        DrawableHelper.getInstance(activity).setImageRes(back, GSR.reg_title_back);
        back.setContentDescription("返回");
        back.setOnClickListener(listener);
        return back;
    }

    /** A 47dp high title centred at the top, with the icon on its left. */
    public static TextView createTitle(Activity activity, int id, int titleIndex, int iconId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtils.dipToPx(activity, 47.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.bottomMargin = AppUtils.dipToPx(activity, 14.0F);
        TextView title = new TextView(activity);
        title.setLayoutParams(params);
        title.setId(id);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        title.setText(titleIndex == TITLE_FIND_PASSWORD ? "找回密码" : "");
        title.setCompoundDrawablePadding(AppUtils.dipToPx(activity, 6.0F));
        DrawableHelper.getInstance(activity).setCompoundDrawables(title, iconId, 0, 0);
        return title;
    }

    /** A full-width 47dp button; its RelativeLayout.LayoutParams take the caller's rules. */
    public static Button createButton(Activity activity, View.OnClickListener listener, int id,
                                      StringResIds text) {
        Button button = new Button(activity);
        button.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 47.0F)));
        button.setId(id);
        button.setText(ResourceUtil.getString(text));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        DrawableHelper.getInstance(activity).setStateBackgroundRes(button,
                GSR.qihoo_button_normal, GSR.qihoo_button_pressed, GSR.qihoo_button_orange_disabled);
        button.setOnClickListener(listener);
        return button;
    }

    /** Indent as wide as the 9dp tip icons, put in front of a tip that has none. */
    public static View createSpacer(Activity activity) {
        View spacer = new View(activity);
        int size = AppUtils.dipToPx(activity, 9.0F);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return spacer;
    }
}
