/*
 * A 36dp title bar. It has a back button on the left, a centred icon and title, and a menu button
 * with a badge on the right. The back and menu areas stay hidden until setBackBtn or setMenuBtn
 * shows them and stores their callbacks. The click listeners read those callbacks back through the
 * static getters. On creation, and whenever requestHeaderInfo is called again, a FeedbackListTask
 * runs with a CsPostsQueryCallback, which can reach the badge through getBadgeView.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CsPostsQueryCallback;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.FeedbackListTask;
import com.qihoo.obfuscate.HeaderClickListener;
import com.qihoo.obfuscate.HeaderMenuClickListener;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ViewClickCallback;

public class PayHeaderView
        extends RelativeLayout {
    private Intent intent;
    private Context context;
    private Button backButton;
    private TextView titleView;
    private RelativeLayout menuButtonLayout;
    private TextView badgeView;
    private ViewClickCallback backBtnListener;
    private ViewClickCallback menuBtnListener;
    private DrawableHelper themeHelper;

    /**
     * Used only by the public constructor, which then sets the intent and builds the children.
     */
    private PayHeaderView(Context context) {
        super(context);
    }

    public PayHeaderView(Context context, Intent intent) {
        this(context);
        this.intent = intent;

        this.context = context;
        this.themeHelper = DrawableHelper.getInstance(this.context);

        // The bar is a fixed 36dp high and matches its parent's width.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.context, 36.0F));
        setLayoutParams(headerParams);
        this.themeHelper.setBackgroundRes(this, -2080374565);

        // 30dp high inside the 36dp bar, centred vertically, with a 6dp left margin. Its width
        // wraps the text but is at least 50dp.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(this.context, 30.0F));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backParams.leftMargin = AppUtils.dpToPx(this.context, 6.0F);
        this.backButton = new Button(this.context);
        this.backButton.setLayoutParams(backParams);
        this.backButton.setMinimumWidth(AppUtils.dpToPx(this.context, 50.0F));
        this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.spToPx(this.context, 13.3F));
        this.backButton.setGravity(Gravity.CENTER);
        this.backButton.setText(StringResolver.getString(StringIds.go_back));
        this.backButton.setTextColor(-1);
        // The click handler is bound now, but the callback it uses comes from setBackBtn, so a
        // click before that finds a null backBtnListener.
        this.backButton.setOnClickListener(new HeaderClickListener(this));
        this.themeHelper.setBackgroundRes(this.backButton, -2080374748, -2080374747, -2080374747);
        this.backButton.setPadding(AppUtils.dpToPx(this.context, 3.0F), 0, AppUtils.dpToPx(this.context, 3.0F), 0);
        // Hidden until setBackBtn is called.
        this.backButton.setVisibility(View.GONE);
        addView(this.backButton);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title group is centred on the whole bar, not on the space between the side buttons.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        LinearLayout titleLayout = new LinearLayout(this.context);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleLayout);

        ImageView headerIcon = new ImageView(this.context);
        int iconSize = AppUtils.dpToPx(this.context, 18.0F);
        headerIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
        headerIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        headerIcon.setImageDrawable(this.themeHelper.getDrawable(67109047));
        titleLayout.addView(headerIcon);
        this.titleView = new TextView(this.context);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextColor(-1);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.spToPx(this.context, 16.0F));
        this.titleView.setPadding(AppUtils.dpToPx(this.context, 8.0F), 0, 0, 0);
        titleLayout.addView(this.titleView);
        // The menu area is 42dp wide and full height at the right edge. It holds a centred 31dp
        // icon and an 18dp badge in its top-right corner.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.context, 42.0F), LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.menuButtonLayout = new RelativeLayout(this.context);
        this.menuButtonLayout.setLayoutParams(menuParams);
        this.menuButtonLayout.setVisibility(View.GONE);
        this.menuButtonLayout.setOnClickListener(new HeaderMenuClickListener(this));
        addView(this.menuButtonLayout);
        RelativeLayout.LayoutParams menuIconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.context, 31.0F), AppUtils.dpToPx(this.context, 31.0F));
        menuIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView menuIcon = new ImageView(this.context);
        menuIcon.setLayoutParams(menuIconParams);
        menuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        menuIcon.setImageDrawable(this.themeHelper.getDrawable(67108999));
        this.menuButtonLayout.addView(menuIcon);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this.context, 18.0F), AppUtils.dpToPx(this.context, 18.0F));
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        badgeParams.topMargin = AppUtils.dpToPx(this.context, 2.0F);
        badgeParams.rightMargin = AppUtils.dpToPx(this.context, 2.0F);
        this.badgeView = new TextView(this.context);
        this.badgeView.setLayoutParams(badgeParams);
        this.badgeView.setGravity(Gravity.CENTER);
        this.badgeView.setTextColor(-1);
        // The badge starts hidden. Code holding getBadgeView can show it.
        this.badgeView.setVisibility(View.GONE);
        this.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.spToPx(this.context, 8.0F));
        this.themeHelper.setBackgroundRes(this.badgeView, 67108929);
        this.menuButtonLayout.addView(this.badgeView);
        // Runs last, so every child view, including the badge, exists before the query starts.
        requestHeaderInfo();
    }

    public static ViewClickCallback getBackBtnListener(PayHeaderView view) {
        return view.backBtnListener;
    }

    public static TextView getBadgeView(PayHeaderView view) {
        return view.badgeView;
    }

    public static ViewClickCallback getMenuBtnListener(PayHeaderView view) {
        return view.menuBtnListener;
    }

    public static Context getHostContext(PayHeaderView view) {
        return view.context;
    }

    public final void requestHeaderInfo() {
        // Starts a new task on each call. PayCenter calls this again for request code 108.
        new FeedbackListTask(this.context, this.intent).execute(new CsPostsQueryCallback(this));
    }

    /**
     * Shows the back button and stores the callback. A second call replaces the callback.
     */
    public void setBackBtn(ViewClickCallback listener) {
        this.backButton.setVisibility(View.VISIBLE);
        this.backBtnListener = listener;
    }


    /**
     * PayCenter uses this to relabel the button when a result view is shown.
     */
    public void setBackBtnLabel(String text) {
        this.backButton.setText(text);
    }

    /**
     * Shows the menu area and stores its callback. Clicks go through HeaderMenuClickListener.
     */
    public void setMenuBtn(ViewClickCallback listener) {
        this.menuButtonLayout.setVisibility(View.VISIBLE);
        this.menuBtnListener = listener;
    }

    public void setTitleTxt(String title) {
        this.titleView.setText(title);
    }

}
