/*
 * Builds the screen shown after an order is submitted: a scroll view holding a centred column with
 * a success icon and message, an order-number row and a tip, with a phone-binding section below
 * them when the user has no bound phone. buildView must run first because it creates contentLayout
 * and orderNumLayout, which refreshBindPhoneLayout and setChangeUi use. The widget starts hidden
 * and only becomes visible when updateUi calls refreshBindPhoneLayout. setChangeUi fills in or
 * hides the order number and stores the title and content through PaySharedPrefs.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.BindPhoneForm;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.SmsBindResultCallback;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.ViewIds;
import com.garvotor.outsdk.pay.component.APayWidget;

/**
 * 提交订单成功后的UI
 */
public class SubmitedOrderView extends APayWidget {
	private Activity activity; //调用UI的Activity
	/**
	 * Intent passed on to each BindPhoneForm built in refreshBindPhoneLayout.
	 */
	private Intent intent;
	/**
	 * Parent of the info block and the bind section; null until buildView runs.
	 */
	private LinearLayout contentLayout;
	/**
	 * Row holding the order-number label and value; setChangeUi hides it when the number is
	 * "none".
	 */
	private LinearLayout orderNumLayout;
	/**
	 * Null until a refresh finds no bound phone; each such refresh replaces it with a newly built
	 * section.
	 */
	private LinearLayout bindPhoneLayout;
	private TextView orderNumText;
	/**
	 * Style passed to buildView; 65282 selects the wider 80dp side padding.
	 */
	private int style;

	//-----------------------------------------------------------------------------------------------
	/**
	 * 构造函数，用于接收参数
	 */
	public SubmitedOrderView(Activity activity, Intent intent) {
		// The private constructor hands the activity to the superclass as a plain Context;
		// activity and intent are only assigned after that returns.
		this(activity);
		this.intent = intent;
		this.activity = activity;
	}
	//-----------------------------------------------------------------------------------------------
	private SubmitedOrderView(Context context) {
		super(context);
	}
	//-----------------------------------------------------------------------------------------------
	/**
	 * 获取调用SubmitedOrderView的Activity对象
	 */
	public static Activity getActivity(SubmitedOrderView view) {
		// Static accessor for the activity given to the public constructor.
		return view.activity;
	}
	//-----------------------------------------------------------------------------------------------
	/**
	 * 隐藏绑定手机布局
	 */
	public final void hideBindPhoneLayout() {
		// The section only exists after refreshBindPhoneLayout has built one, so calling this
		// earlier does nothing.
		if (bindPhoneLayout != null) {
			bindPhoneLayout.setVisibility(View.GONE);
		}
	}
	//-----------------------------------------------------------------------------------------------	
	/**
	 * 构造UI
	 * @param style 样式
	 */
	@Override
	public final void buildView(final int style) {
		this.style = style;

		// Kept GONE here; only refreshBindPhoneLayout sets it VISIBLE, so the page stays hidden
		// until updateUi runs.
		this.setVisibility(View.GONE);
		ScrollView scrollView = new ScrollView(this.activity);
		// Fill-viewport stretches contentLayout to the screen height even when its content is
		// shorter, which lets the weight-1 info block take the spare space.
		scrollView.setFillViewport(true);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		this.addView(scrollView);

		int hp = 0, vp = 0;
		// 65282 gives 80dp left and right padding; any other style gives 20dp. Top and bottom
		// padding is 20dp in both cases.
		if (this.style == 65282) {//横屏样式
			hp = AppUtils.dip2px(this.activity, 80); //水平左右边距
		} else {
			hp = AppUtils.dip2px(this.activity, 20); //水平左右边距
		}
		vp = AppUtils.dip2px(this.activity, 20); //竖直上下边距

		this.contentLayout = new LinearLayout(this.activity); //整体包裹层
		this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.contentLayout.setPadding(hp, vp, hp, vp);
		scrollView.addView(this.contentLayout);

		LinearLayout infoLayout = new LinearLayout(this.activity); //信息包裹层
		// Zero height with weight 1 makes the info block take all height not used by later
		// children, so a bind section added after it sits at the bottom when the content fits.
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1));
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.addView(infoLayout);
		{
			LinearLayout orderSuccessLayout = new LinearLayout(
					this.activity);
			orderSuccessLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			orderSuccessLayout.setGravity(Gravity.CENTER_VERTICAL);
			orderSuccessLayout.setOrientation(LinearLayout.HORIZONTAL);
			infoLayout.addView(orderSuccessLayout);
			{
				ImageView okImageView = new ImageView(this.activity);
				okImageView.setLayoutParams(new RelativeLayout.LayoutParams(
						AppUtils.dip2px(this.activity, 25),
						AppUtils.dip2px(this.activity, 25)));
				okImageView.setScaleType(ScaleType.FIT_CENTER);
				okImageView.setBackgroundDrawable(this.drawableHelper
						.getDrawable(67109028));
				orderSuccessLayout.addView(okImageView);

				LinearLayout.LayoutParams okTextLP = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				okTextLP.leftMargin = AppUtils.dip2px(this.activity, 8);
				TextView okTextView = new TextView(this.activity);
				okTextView.setLayoutParams(okTextLP);
				okTextView.setText(StringResolver
						.getString(StringIds.order_submitted));

				okTextView.setTextColor(0xff000000);
				okTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						AppUtils.scaleTextSize(this.activity, 16f));
				orderSuccessLayout.addView(okTextView);
			}

			LinearLayout.LayoutParams orderNumLP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These same params are reused by the tip below, so changing this 15dp top margin
			// moves both views.
			orderNumLP.topMargin = AppUtils.dip2px(activity, 15.0f);
			this.orderNumLayout = new LinearLayout(
					this.activity);
			this.orderNumLayout.setLayoutParams(orderNumLP);
			infoLayout.addView(this.orderNumLayout);
			{
				LinearLayout.LayoutParams orderNumLabelParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// The icon is 25dp and its text starts 8dp after it (33dp in all), so the 35dp
				// margin starts the label 2dp right of the success text.
				orderNumLabelParams.leftMargin = AppUtils.dip2px(this.activity, 35.0f);
				TextView orderNumTxt = new TextView(this.activity);
				orderNumTxt.setLayoutParams(orderNumLabelParams);
				orderNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						AppUtils.scaleTextSize(this.activity, 13.3f));
				orderNumTxt.setTextColor(0xff4b4b47);
				orderNumTxt.setText(StringResolver.getString(StringIds.order_num));
				this.orderNumLayout.addView(orderNumTxt);

				// No layout params are set, so the row's addView supplies defaults. The text stays
				// empty until setChangeUi sets it.
				this.orderNumText = new TextView(this.activity);

				this.orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						AppUtils.scaleTextSize(this.activity, 13.3f));
				this.orderNumText.setTextColor(0xffff6600);
				this.orderNumLayout.addView(this.orderNumText);
			}
			TextView tip = new TextView(this.activity); 
			tip.setLayoutParams(orderNumLP);
			tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.scaleTextSize(this.activity, 13.3f));
			tip.setTextColor(0xff4b4b47);
			tip.setText(StringResolver.getString(StringIds.order_submitted_tip));
			infoLayout.addView(tip);
		}
	}
	//-----------------------------------------------------------------------------------------------	
	/**
	 * 显示时刷新绑定手机布局
	 */
	@Override
	public void updateUi() {
		// Runs a full refresh each time the UI is updated, so the bind section reflects the
		// current UserSession state.
		refreshBindPhoneLayout();
	}
	//-----------------------------------------------------------------------------------------------	
	/**
	 * 刷新绑定手机布局
	 */
	public final void refreshBindPhoneLayout() {
		/*
		 * 如果已经绑定过手机就不显示手机绑定布局
		 */
		if (UserSession.phoneBound && !TextUtils.isEmpty(UserSession.boundPhone)) {
			// Both the bound flag and a non-empty number are required; if either is missing, the
			// section is rebuilt in the else branch.
			hideBindPhoneLayout();
		} else {
			if (bindPhoneLayout != null) {
				// The old section is removed before a new one is added, so repeated refreshes do
				// not stack sections.
				contentLayout.removeView(bindPhoneLayout);
			}
			LinearLayout.LayoutParams bindPhoneLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			bindPhoneLayoutParams.topMargin = AppUtils.dip2px(activity, 20);
			bindPhoneLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			bindPhoneLayout = new LinearLayout(activity);
			// The id is the enum constant's ordinal.
			bindPhoneLayout.setId(ViewIds.PAY_SUCCESS_BINDPHONE_VIEW_ID
					.ordinal());
			bindPhoneLayout.setOrientation(LinearLayout.VERTICAL);
			bindPhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			bindPhoneLayout.setLayoutParams(bindPhoneLayoutParams);
			contentLayout.addView(bindPhoneLayout);

			{
				View lineView = new View(activity);
				lineView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, AppUtils.dip2px(activity, 1)));
				drawableHelper.setBackgroundRes(lineView, new int[0]);
				bindPhoneLayout.addView(lineView);

				LinearLayout.LayoutParams bindViewParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);

				// A fresh form is created on every refresh, and its result callback is given this
				// view.
				BindPhoneForm pageView = new BindPhoneForm(activity, intent);

				View view = pageView.createView(3);
				pageView.setResultListener(new SmsBindResultCallback(this));
				bindPhoneLayout.addView(view, bindViewParams);
				// A stat event is recorded each time the bind section is built, including on every
				// later refresh while the phone stays unbound.
				StatManager.getInstance(activity).onEvent("60", "1");
			}
		}
		// Runs in both branches, so the page becomes visible on the first refresh whether or not
		// the section is shown.
		this.setVisibility(View.VISIBLE);
	}
	//-----------------------------------------------------------------------------------------------	
	/**
	 * 设置订单状态
	 * @param title 标题
	 * @param content 内容
	 */
	public void setChangeUi(String title, String content, String orderNum) {
		// Any exception, such as a NullPointerException when buildView has not run, is logged. It
		// also skips the two preference writes below.
		try {
			// Comparing from the literal means a null orderNum takes the else branch instead of
			// throwing.
			if ("none".equals(orderNum)) {
				orderNumLayout.setVisibility(View.GONE);
			} else {
				orderNumLayout.setVisibility(View.VISIBLE);
				this.orderNumText.setText(orderNum);
			}
			// The title and content go only into PaySharedPrefs; neither is shown in this view.
			PaySharedPrefs.setPaySuccessStatus(activity, title);
			PaySharedPrefs.setPayMoney(activity, content);
		}catch (Exception e){
			e.printStackTrace();
			Logger.log();
		}
	}
	//-----------------------------------------------------------------------------------------------	
	


}//end class
