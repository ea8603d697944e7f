/*
 * Builds the quit dialog entirely in code: a fixed-width card centered on a full-screen layout,
 * holding a title bar with a close image, a message line, and a row of two equal-width buttons.
 * Each size is given in dp and turned into pixels by AppUtils.dipToPx, and text sizes are scaled
 * by the user's font setting. Every clickable view gets a listener built with this view.
 * sendResult wraps a code and label in a JSON response for the hosting activity's callback.
 */
package com.garvotor.outsdk.quit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.ForumOpenListener;
import com.qihoo.obfuscate.JsonResponse;
import com.qihoo.obfuscate.QuitGameListener;
import com.qihoo.obfuscate.QuitViewBackListener;

/**
 * The quit dialog: a close X (back to the game, code 0), "go to the forum" (opens the forum in the
 * browser, then quits, code 2) and "quit game" (code 2). The listeners report through sendResult
 * and finish the activity.
 */
public class QuitView extends LinearLayout {
	private Activity activity;

	/**
	 * Static accessor to the private activity for code that holds only the view.
	 */
	public static Activity getActivity(QuitView qv) {
		return qv.activity;
	}

	/**
	 * Hands {"error_code":code,"error_msg":label} to the game's callback of the activity. Nothing
	 * happens without an activity.
	 */
	public static void sendResult(Activity a, int code, String label) {
		// Only an activity implementing ActivityInitInterface receives the result; any other
		// activity, or null, fails the instanceof test and the call is silently skipped.
		if (a instanceof ActivityInitInterface) {
			((ActivityInitInterface) a).execCallback(JsonResponse.build(code, label, null));
		}
	}

	public QuitView(Activity activity, Intent intent) {
		// The private constructor only calls super, so every field and child is set up here.
		this(activity);
		this.activity = activity;
		DrawableHelper theme = DrawableHelper.getInstance(activity);

		// The outer layout fills the screen, and center gravity places the card in its middle.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
		LinearLayout innerlayout = new LinearLayout(activity);
		// The card width is 305dp; at density 2.0 that gives (int)(305 * 2.0 + 0.5) = 610 px.
		innerlayout.setLayoutParams(new LayoutParams(AppUtils.dipToPx(activity, 305), LayoutParams.WRAP_CONTENT));
		innerlayout.setOrientation(LinearLayout.VERTICAL);
		theme.setBackgroundRes(innerlayout, GSR.dialog_bg);
		addView(innerlayout);

		RelativeLayout title = new RelativeLayout(activity);
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dipToPx(activity, 35)));
		title.setGravity(Gravity.CENTER_VERTICAL);
		theme.setBackgroundRes(title, GSR.title_bg);
		// Padding is 15dp on the left but 5dp on the right, so the close image sits closer to the
		// card's edge than the title does.
		title.setPadding(AppUtils.dipToPx(activity, 15), 0, AppUtils.dipToPx(activity, 5), 0);
		innerlayout.addView(title);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		TextView titleTextView = new TextView(activity);
		titleTextView.setLayoutParams(lp);
		titleTextView.setText("退出");
		// The size is 16 times the font scale; at a scale of 1.15 it is 18.4 dip.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 16F));
		titleTextView.setTextColor(0xff474747);
		titleTextView.setGravity(Gravity.CENTER);
		title.addView(titleTextView);

		// The close image is a 25dp square, kept at the right of the bar and centered vertically.
		int closeSize = AppUtils.dipToPx(activity, 25);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(closeSize, closeSize);
		clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		clp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView close = new ImageView(activity);
		close.setLayoutParams(clp);
		// Gives screen readers a label for an image that has no text.
		close.setContentDescription("关闭");
		theme.setBackgroundRes(close, GSR.quit_alert_close_btn);
		close.setOnClickListener(new QuitViewBackListener(this));
		title.addView(close);

		TextView content = new TextView(activity);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		content.setText("确定要退出吗？");
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 14F));
		content.setTextColor(0xff474747);
		content.setPadding(AppUtils.dipToPx(activity, 15), AppUtils.dipToPx(activity, 25), AppUtils.dipToPx(activity, 15), AppUtils.dipToPx(activity, 20));
		innerlayout.addView(content);

		LinearLayout buttonlayout = new LinearLayout(activity);
		buttonlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonlayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonlayout.setGravity(Gravity.CENTER);
		buttonlayout.setPadding(AppUtils.dipToPx(activity, 15), 0, AppUtils.dipToPx(activity, 15), AppUtils.dipToPx(activity, 15));
		innerlayout.addView(buttonlayout);

		// Width 0 with weight 1 on both buttons splits the row's free width equally; the 5dp right
		// margin here and the 5dp left margin on the next button leave a 10dp gap.
		LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(activity, 40));
		lbp.rightMargin = AppUtils.dipToPx(activity, 5);
		lbp.weight = 1;
		Button forum = new Button(activity);
		forum.setLayoutParams(lbp);
		forum.setGravity(Gravity.CENTER);
		forum.setTextColor(0xffffffff);
		forum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 14.7F));
		forum.setText("去论坛看看");
		forum.setOnClickListener(new ForumOpenListener(this));
		// The third state reuses the pressed image.
		theme.setStateBackgroundRes(forum, GSR.go_bbs_btn_normal, GSR.go_bbs_btn_press, GSR.go_bbs_btn_press);
		buttonlayout.addView(forum);

		// Uses a fresh params object; changing the first one would also move the forum button,
		// which still refers to it.
		lbp = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(activity, 40));
		lbp.leftMargin = AppUtils.dipToPx(activity, 5);
		lbp.weight = 1;
		Button quit = new Button(activity);
		quit.setLayoutParams(lbp);
		quit.setGravity(Gravity.CENTER);
		quit.setTextColor(0xff666666);
		quit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 14.7F));
		quit.setText("退出游戏");
		quit.setOnClickListener(new QuitGameListener(this));
		theme.setStateBackgroundRes(quit, GSR.quit_game_btn_normal, GSR.quit_game_btn_press, GSR.quit_game_btn_press);
		buttonlayout.addView(quit);
	}

	/**
	 * Used only for chaining from the public constructor.
	 */
	private QuitView(Context context) {
		super(context);
	}
}
