/*
 * Builds a confirmation panel in code that asks whether to close the floating icon, and turns taps
 * on its two buttons into broadcasts. The public constructor first chains to the private one so
 * LinearLayout is initialised. It then stores the activity and DrawableHelper, which every later
 * step uses for sizing, backgrounds and sending. Each button gets a listener constructed with this
 * view. The two send methods post action-only intents through the stored activity, and getActivity
 * exposes that same activity to code that holds only the view.
 */
package com.garvotor.outsdk.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ConfirmViewCancelListener;
import com.qihoo.obfuscate.ConfirmViewOkListener;
import com.qihoo.obfuscate.DrawableHelper;
import com.garvotor.outsdk.res.drawable.GSR;

/**
 * Full-screen layout that centres a fixed-width dialog with a title, a message, and confirm and
 * cancel buttons. The buttons only send broadcasts; SettingsCloseReceiver decides what happens next.
 */
public class ConfirmView extends LinearLayout {
	/**
	 * Assigned only in the public constructor; it is still null while the chained private
	 * constructor runs.
	 */
	private Activity activity;
	private DrawableHelper theme;
	/**
	 * Reads the stored activity through a static method that takes the view as its argument.
	 */
	public static Activity getActivity(ConfirmView cv) {
		return cv.activity;
	}
	
	public ConfirmView(Activity activity, Intent intent) {
		this(activity);
		this.activity = activity;
		// Must be set before the first setBackgroundRes call below.
		theme = DrawableHelper.getInstance(activity);
		
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
		LinearLayout innerlayout = new LinearLayout(this.activity);
		// Fixed width of 305 dip, converted to pixels by AppUtils.dipToPx; the height wraps the
		// title, message and buttons.
		innerlayout.setLayoutParams(new LayoutParams(AppUtils.dipToPx(this.activity, 305), LayoutParams.WRAP_CONTENT));
		innerlayout.setOrientation(LinearLayout.VERTICAL);
		theme.setBackgroundRes(innerlayout,
        		GSR.dialog_bg);
		addView(innerlayout);
		RelativeLayout title = new RelativeLayout(this.activity);
		title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dipToPx(this.activity, 35)));
		title.setGravity(Gravity.CENTER_VERTICAL);
		theme.setBackgroundRes(title,
        		GSR.title_bg);
		title.setPadding(AppUtils.dipToPx(this.activity, 15), 0, 0, 0);
		innerlayout.addView(title);

		// Left-aligned and as tall as the 35-dip title bar, so Gravity.CENTER centres the text
		// vertically while the bar's 15-dip left padding sets where it starts horizontally.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		TextView titleTextView = new TextView(this.activity);
		titleTextView.setLayoutParams(lp);
		titleTextView.setText("关闭");
		// The value from AppUtils.scaleTextSize is applied in dip units, so the scaled 16 is then
		// converted per screen density.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 16F));
		titleTextView.setTextColor(0xff474747);
		titleTextView.setGravity(Gravity.CENTER);
		title.addView(titleTextView);
		
		TextView content = new TextView(this.activity);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		content.setText("是否关闭悬浮图标?\n关闭后下次登录将重新开启");
		// Adds 18 pixels between lines with multiplier 1, spacing apart the two lines of the
		// message, which is split at \n.
		content.setLineSpacing(18F, 1);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 14F));
		content.setTextColor(0xff474747);
		content.setPadding(AppUtils.dipToPx(this.activity, 15), AppUtils.dipToPx(this.activity, 25), AppUtils.dipToPx(this.activity, 15), AppUtils.dipToPx(this.activity, 20));
		innerlayout.addView(content);

		LinearLayout buttonlayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonlayout.setLayoutParams(llp);
		buttonlayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonlayout.setGravity(Gravity.CENTER);
		buttonlayout.setPadding(AppUtils.dipToPx(this.activity, 15), 0, AppUtils.dipToPx(this.activity, 15), AppUtils.dipToPx(this.activity, 15));
		innerlayout.addView(buttonlayout);

		// Width 0 with weight 1 on both buttons splits the row equally; this 5-dip right margin
		// and the 5-dip left margin on cancel leave a 10-dip gap between them.
		LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(this.activity, 40));
		lbp.rightMargin = AppUtils.dipToPx(this.activity, 5);
		lbp.weight = 1;
		Button ok = new Button(this.activity);
		ok.setLayoutParams(lbp);
		ok.setGravity(Gravity.CENTER);
		ok.setTextColor(0xffffffff);
		ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 14.7F));
		ok.setText("确认");
		ok.setOnClickListener(new ConfirmViewOkListener(this));
		theme.setStateBackgroundRes(ok, 
				GSR.go_bbs_btn_normal,
				GSR.go_bbs_btn_press,
				GSR.go_bbs_btn_press);
		buttonlayout.addView(ok);

		// A fresh LayoutParams is needed because the confirm button still holds the previous
		// object, so changing that object would also give the confirm button a left margin.
		lbp = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(this.activity, 40));
		lbp.leftMargin = AppUtils.dipToPx(this.activity, 5);
		lbp.weight = 1;
		Button cancel = new Button(this.activity);
		cancel.setLayoutParams(lbp);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(0xff666666);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 14.7F));
		cancel.setText("取消");
		cancel.setOnClickListener(new ConfirmViewCancelListener(this));
		theme.setStateBackgroundRes(cancel, 
				GSR.quit_game_btn_normal,
				GSR.quit_game_btn_press,
				GSR.quit_game_btn_press);
		buttonlayout.addView(cancel);

	}
	private ConfirmView(Context context) {
		super(context);
	}
	
	

	/**
	 * These action strings must match exactly the ones SettingsCloseReceiver compares against, or the
	 * receiver ignores the broadcast.
	 */
	public final void sendOkBroadcast() {
		// Implicit intent carrying only the action, sent through the stored activity so that any
		// receiver registered for it, such as SettingsCloseReceiver, gets it.
		Intent broadCast = new Intent("action_confirm_dialog_ok");		
		activity.sendBroadcast(broadCast);
	}
	
	public final void sendCancelBroadcast() {
		Intent broadCast = new Intent("action_confirm_dialog_cancel");		
		activity.sendBroadcast(broadCast);
	}

}
