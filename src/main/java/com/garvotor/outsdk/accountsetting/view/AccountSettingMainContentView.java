/*
 * Hosts the account management screen as a frame with three stacked layers: a white vertical
 * column (a header above a content slot), a popup menu, and a translucent loading overlay. Menu
 * picks and the intent's "checked_menu" extra both go to showMenuItem. That method creates each
 * sub-page on first use, caches it in a field and swaps it into the content slot. The phone page
 * is watched on leave: closing the menu, switching pages or pressing back while it is attached and
 * no phone is bound logs stat event "67".
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.ProgressDialogHelper;
import com.qihoo.obfuscate.ViewClickCallback;
import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;

/**
 * “帐号管理”页主容器
 * 容器内拥有头部与内容区，头部用于用户操作切换，内容区用于放置各个子功能。
 */
public class AccountSettingMainContentView extends FrameLayout {
	private Activity activity;
	private Intent intent;

	private PayHeaderView header;
	private LinearLayout contentContainer;
	private PopupMenuView menuView;
	private ProgressView loadingView;

	private RechargeContentView rechargeContent;
	private BindBankContentView bindBankContent;
	private BindPhoneContentView bindPhoneContent;
	private MyRightContentView myRightContent;
	private PayRecordView payRecordView;

	private Handler handler = new Handler();

	/**
	 * 构造函数
	 * 
	 * 初始化配置及头部视图、menu视图
	 * 
	 * @param activity
	 * @param intent
	 */
	public AccountSettingMainContentView(Activity activity, Intent intent) {
		// The private constructor is used only for the FrameLayout super call. activity and intent
		// must be assigned before any child is built, because every child receives them.
		this(activity);

		this.activity = activity;
		this.intent = intent;

		LinearLayout linearLayoutContainer = new LinearLayout(this.activity);
		linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
		linearLayoutContainer.setBackgroundColor(Color.WHITE);
		this.addView(linearLayoutContainer);

		header = new PayHeaderView(this.activity, this.intent);
		header.setBackBtn(new ViewClickCallback() {
			@Override
			public void onHeaderAction(View v) {
				// Back in the header finishes the whole hosting activity instead of stepping back
				// through sub-pages.
				AccountSettingMainContentView.this.activity.finish();
			}
		});

		header.setMenuBtn(new ViewClickCallback() {
			@Override
			public void onHeaderAction(View v) {
				menuView.show();
			}
		});
		linearLayoutContainer.addView(header);

		contentContainer = new LinearLayout(this.activity);
		contentContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayoutContainer.addView(contentContainer);

		menuView = new PopupMenuView(this.activity, this.intent);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuView.setOnItemClickListener(new PopupMenuView.OnItemClickListener() {
			@Override
			public void onClick(String code, int index) {
				showMenuItem(code, index);
			}
		});

		menuView.setOnCloseListener(new PopupMenuView.OnCloseListener() {
			@Override
			public void onClose() {
				Logger.debug();
				if (null != bindPhoneContent
						&& contentContainer.indexOfChild(bindPhoneContent) != -1) {
					if (!UserSession.isPhoneBound()) {
						StatManager.getInstance(
								AccountSettingMainContentView.this.activity)
								.onEvent("67", "1");
					}
				}
			}
		});

		// The order of addView sets the drawing order: the menu is drawn over the content column,
		// and the loading overlay is drawn over both.
		this.addView(menuView);

		loadingView = new ProgressView(this.activity);
		loadingView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		loadingView.setMessage(StringResolver.getString(StringIds.waiting_for_recharge));
		this.addView(loadingView);

		// The first page comes from the "checked_menu" extra. If it is missing or unknown, no
		// content is added and no title is set, so the slot under the header stays empty.
		showMenuItem(this.intent.getStringExtra("checked_menu"), 0);
	}

	private AccountSettingMainContentView(Context context) {
		super(context);
	}

	/**
	 * Codes are matched ignoring case. Each page is built on first request and reused, so its
	 * state survives switches. For example, choosing "right" twice builds MyRightContentView once
	 * and calls focusIconAndAmount on the second visit. "record" is refreshed on every visit.
	 * "service" only opens customer service, passing "2" when index is above 0 and "0" otherwise,
	 * and leaves the current page in place.
	 */
	private void showMenuItem(String code, int index) {
		Logger.debug();
		ProgressDialogHelper.dismiss(this.activity);

		ViewGroup itemView = null;
		if ("recharge".equalsIgnoreCase(code)) {

			if (rechargeContent == null) {
				rechargeContent = new RechargeContentView(activity, intent);
			}
			itemView = rechargeContent;
			header.setTitleTxt(StringResolver
					.getString(StringIds.account_recharge));

		} else if ("bank".equalsIgnoreCase(code)) {

			if (bindBankContent == null) {
				bindBankContent = new BindBankContentView(activity, intent);
				bindBankContent.setLoadingView(loadingView);
			}
			itemView = bindBankContent;
			header.setTitleTxt(StringResolver
					.getString(StringIds.manage_bind_bank_card));

		} else if ("phone".equalsIgnoreCase(code)) {

			if (bindPhoneContent == null) {
				bindPhoneContent = new BindPhoneContentView(activity, intent);
			}
			itemView = bindPhoneContent;
			header.setTitleTxt(StringResolver
					.getString(StringIds.manage_bind_phone_num));

		} else if ("right".equalsIgnoreCase(code)) {

			if (myRightContent == null) {
				myRightContent = new MyRightContentView(activity, intent);
				// The record link is attached only when the page is created, and it stays on the
				// cached instance. It re-enters this method with "record".
				myRightContent.setOnRecordClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						showMenuItem("record", 0);
					}
				});
			} else {
				myRightContent.focusIconAndAmount();
			}
			itemView = myRightContent;
			header.setTitleTxt(StringResolver
					.getString(StringIds.manage_my_right));

		} else if ("record".equalsIgnoreCase(code)) {

			if (payRecordView == null) {
				payRecordView = new PayRecordView(activity, intent, handler);
			}
			itemView = payRecordView;
			header.setTitleTxt(StringResolver
					.getString(StringIds.account_recharge_record));
			payRecordView.refresh();

		} else if ("service".equalsIgnoreCase(code)) {
			PayUtils.startCustomerService(activity, intent, index > 0 ? "2"
					: "0");
		}

		// This check runs before the swap, so indexOfChild still sees the page being left. Leaving
		// the phone page with no bound phone logs the event.
		if (!"phone".equalsIgnoreCase(code) && null != bindPhoneContent
				&& contentContainer.indexOfChild(bindPhoneContent) != -1) {
			if (!UserSession.isPhoneBound()) {
				StatManager.getInstance(activity).onEvent("67", "1");
			}
		}

		if (null != itemView) {
			// Only one sub-page is attached at a time. Removing first also lets the same cached
			// page be added again, because Android rejects a child that already has a parent.
			contentContainer.removeAllViews();
			contentContainer.addView(itemView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Logs the same unbound-phone event when back is pressed on the phone page. It always returns
	 * false, so this view never consumes the back press itself.
	 */
	public final boolean handleBack() {

		if (null != bindPhoneContent
				&& contentContainer.indexOfChild(bindPhoneContent) != -1) {
			if (!UserSession.isPhoneBound()) {
				StatManager.getInstance(activity).onEvent("67", "1");
			}
		}
		return false;
	}
}
