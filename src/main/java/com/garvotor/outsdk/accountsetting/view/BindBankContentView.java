/*
 * Renders the bank-card page: an account-name row above a scrolling list built from
 * BoundCardCache. Each card gets an unbind button once PayGuideConfig reports its prefetch as
 * done. The public static methods take the view as an argument and expose its private state and
 * steps: recording the chosen card, showing the confirm dialog, sending UnbindCardTask and
 * rebuilding the list. The listener and callback objects built here with this view use these
 * methods. The steps share their state through the selectedCard, confirmDialog and loadingView
 * fields.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.RequestCallback;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.UnbindClickListener;
import com.qihoo.obfuscate.UnbindCallback;
import com.qihoo.obfuscate.ConfirmUnbindListener;
import com.qihoo.obfuscate.DialogKeyListener;
import com.qihoo.obfuscate.ConfirmDialog;
import com.qihoo.obfuscate.ConfirmDialogBuilder;
import com.qihoo.obfuscate.ClickCallback;
import com.qihoo.obfuscate.BankIconResolver;
import com.qihoo.obfuscate.BankCard;
import com.qihoo.obfuscate.UnbindCardTask;
import com.garvotor.outsdk.component.ProgressView;

import java.util.ArrayList;

/**
 * 此类-“绑定银行卡”子页
 */
public class BindBankContentView extends LinearLayout {
	private Activity activity;
	private DrawableHelper themeHelper;
	/**
	 * Stays null until setLoadingView is called. The host calls it only after construction, so the
	 * first list build in the constructor runs without an overlay.
	 */
	private ProgressView loadingView;
	private LinearLayout cardListContainer;
	/**
	 * Built by showUnbindDialog on its first call and reused for every later unbind.
	 */
	private ConfirmDialog confirmDialog;
	private boolean portrait;

	/**
	 * The card chosen for unbinding. While it is null, unbindSelectedCard only shows a failure
	 * toast.
	 */
	private BankCard selectedCard;
	/**
	 * The listener and callback are created once with this view and shared by every card button
	 * and every request.
	 */
	private View.OnClickListener unbindClickListener = new UnbindClickListener(
			this);
	private RequestCallback unbindCallback = new UnbindCallback(this);

	/**
	 * 构造函数
	 * 
	 * 初始化当前页面的容器及构成元素
	 * 
	 * @param activity
	 * @param intent
	 */
	public BindBankContentView(Activity activity, Intent intent) {
		this(activity);

		this.activity = activity;
		this.themeHelper = DrawableHelper.getInstance(getContext());
		portrait = intent.getBooleanExtra("screen_orientation", true);

		// 主容器视图边距
		int margin = 0;
		int padding = 0;
		// In portrait the side margin is 80 dip and the vertical padding is 15 dip. In landscape
		// both are 20 dip. The same margin indents the account-name row, so its text lines up with
		// the cards.
		if (portrait) {
			padding = AppUtils.dipToPx(this.activity, 15.0f);
			margin = AppUtils.dipToPx(this.activity, 80.0f);
		} else {
			padding = AppUtils.dipToPx(this.activity, 20.0f);
			margin = padding;
		}

		// 根容器视图
		this.setOrientation(LinearLayout.VERTICAL);

		// 头部视图
		AccountNameView accountNameView = new AccountNameView(this.activity);
		LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppUtils.dipToPx(this.activity, 40.0f));
		accountNameView.setLayoutParams(layoutParamsTitle);
		accountNameView.setPadding(margin, 0, 0, 0);
		this.addView(accountNameView);

		// 内容容器
		ScrollView contentScrollLayout = new ScrollView(this.activity);
		contentScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(contentScrollLayout);

		// 列表容器视图
		cardListContainer = new LinearLayout(this.activity);
		cardListContainer.setPadding(margin, padding, margin, padding);
		cardListContainer.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams cardListParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		cardListContainer.setLayoutParams(cardListParams);
		contentScrollLayout.addView(cardListContainer);

		// 调用显示数据列表方法
		refreshCardList();

		// 数据统计
		StatManager statManager = StatManager.getInstance(this.activity);
		statManager.onEvent("70", "1");
	}

	/**
	 * 基础构造函数
	 * 
	 * 仅负责存储环境设置上下文信息
	 * 
	 * @param context
	 */
	private BindBankContentView(Context context) {
		super(context);
	}

	/**
	 * 刷新卡列表数据
	 * 
	 * 刷新当前已绑定的银行卡列表，如没有已绑定的银行卡，则提示用户。获取列表后进行数据呈现。
	 */
	private void refreshCardList() {
		// Clears everything, including the old tip, so repeated calls never stack duplicate rows.
		this.cardListContainer.removeAllViews();

		// 头部提示信息修改
		TextView tipTxt = new TextView(this.activity);
		tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.getTextSize(activity, 14.7f));
		tipTxt.setTextColor(0xff4c4c4c);
		cardListContainer.addView(tipTxt);

		ArrayList<BankCard> bankCardList = BoundCardCache.getBoundCards();
		// A null or empty cache shows only the no-card tip and returns before any row or button is
		// created.
		if (null == bankCardList || bankCardList.isEmpty()) {

			tipTxt.setText(StringResolver
					.getString(StringIds.bind_no_card_tips));
			return;
		}

		tipTxt.setText(StringResolver
				.getString(StringIds.bind_card_tips));

		// One params object is shared by all card rows and gives each row a 15 dip top gap.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = AppUtils.dipToPx(this.activity, 15.0f);

		for (final BankCard card : bankCardList) {

			RelativeLayout cardLayout = new RelativeLayout(this.activity);
			cardLayout.setGravity(Gravity.CENTER_VERTICAL);
			int padding = AppUtils.dipToPx(this.activity, 15.0f);
			this.themeHelper.setBackgroundRes(cardLayout, -2080374617);
			cardLayout.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams cardInfoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The info column is pinned to the left with a 7 dip top offset. The unbind button,
			// when present, is pinned to the top right with a 2 dip offset.
			cardInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);

			cardInfoParams.topMargin = AppUtils.dipToPx(this.activity, 7.0f);

			final LinearLayout cardInfoLayout = new LinearLayout(this.activity);
			cardInfoLayout.setLayoutParams(cardInfoParams);
			cardInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
			cardInfoLayout.setOrientation(LinearLayout.VERTICAL);
			cardLayout.addView(cardInfoLayout);

			// 机构名称行
			LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsName.bottomMargin = AppUtils.dipToPx(this.activity, 10.0f);
			LinearLayout nameLayoutItem = new LinearLayout(this.activity);
			nameLayoutItem.setLayoutParams(layoutParamsName);
			nameLayoutItem.setGravity(Gravity.CENTER_VERTICAL);
			nameLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
			cardInfoLayout.addView(nameLayoutItem);

			ImageView nameImg = new ImageView(this.activity);
			LinearLayout.LayoutParams layoutParamsNameImg = new LinearLayout.LayoutParams(
					AppUtils.dipToPx(this.activity, 21.0f),
					AppUtils.dipToPx(this.activity, 21.0f));
			nameImg.setLayoutParams(layoutParamsNameImg);
			nameImg.setScaleType(ImageView.ScaleType.FIT_XY);
			nameImg.setImageDrawable(themeHelper
					.getDrawable(BankIconResolver.getBankIconId(card.bankCode)));
			nameLayoutItem.addView(nameImg);

			TextView nameTxt = new TextView(this.activity);
			nameTxt.setSingleLine();
			nameTxt.setPadding(AppUtils.dipToPx(this.activity, 5.0f), 0, 0, 0);
			nameTxt.setText(card.bankName);
			nameTxt.setTextColor(0xff4c4c4c);
			nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.getTextSize(this.activity, 14.0f));
			nameLayoutItem.addView(nameTxt);

			TextView numberTxt = new TextView(this.activity);
			numberTxt.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The card number is inserted into the localized label with String.format. If the
			// label has no placeholder, the number is silently dropped.
			numberTxt.setText(String.format(StringResolver.getString(StringIds.bind_card_label), card.cardNumber));
			numberTxt.setTextColor(0xff4c4c4c);
			numberTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.getTextSize(this.activity, 14.0f));
			numberTxt.setSingleLine();
			cardInfoLayout.addView(numberTxt);

			// Without a finished prefetch, the cards are listed read-only with no unbind button.
			if (PayGuideConfig.isPrefetchDone()) {
				RelativeLayout.LayoutParams unbindButtonParams = new RelativeLayout.LayoutParams(
						AppUtils.dipToPx(this.activity, 76.0f),
						AppUtils.dipToPx(this.activity, 32.0f));
				unbindButtonParams
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				unbindButtonParams
						.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				unbindButtonParams.topMargin = AppUtils.dipToPx(
						this.activity, 2.0f);

				Button unbindBtn = new Button(this.activity);
				// All buttons share one listener, so each button carries its own card on the tag.
				// Android passes the pressed button to onClick as the view.
				unbindBtn.setTag(card);
				unbindBtn.setGravity(Gravity.CENTER);
				unbindBtn.setLayoutParams(unbindButtonParams);
				unbindBtn.setText(StringResolver
						.getString(StringIds.unbind_btn));
				unbindBtn.setTextColor(Color.WHITE);
				unbindBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						AppUtils.getTextSize(this.activity, 14.7f));
				// DrawableHelper receives three drawable ids and uses them as the button's state
				// backgrounds.
				this.themeHelper.setStateBackgroundRes(unbindBtn,
						-2080374630,
						-2080374629,
						-2080374631);
				unbindBtn.setOnClickListener(unbindClickListener);
				cardLayout.addView(unbindBtn);
			}

			this.cardListContainer.addView(cardLayout, layoutParams);
		}
	}

	/**
	 * 显示解绑提示对话框
	 * 
	 * 如果对话框不存在则对对话框进行构建，然后进行显示
	 */
	public static void showUnbindDialog(BindBankContentView view) {
		if (view.confirmDialog == null) {
			view.confirmDialog = new ConfirmDialogBuilder(view.activity)
					.setWidth(AppUtils.dipToPx(view.activity, 310.0f)).build();
			view.confirmDialog.setTitleText("解绑银行卡");
			view.confirmDialog.setMessageText("银行卡解除绑定后，将无法使用一键支付");
			view.confirmDialog.setPositiveListener(new ConfirmUnbindListener(view));
			view.confirmDialog.setOnKeyListener(new DialogKeyListener(view));
			view.confirmDialog.setNegativeListener((ClickCallback) null);
			// These settings are applied only in the first-build block, so they stay in effect for
			// every later show of the same dialog.
			view.confirmDialog.setCancelable(false);
			view.confirmDialog.setCanceledOnTouchOutside(false);
		}
		view.confirmDialog.show();
	}

	/**
	 * The host calls this with its shared overlay right after construction. Until then, unbind
	 * requests run without showing progress.
	 */
	public void setLoadingView(ProgressView view) {
		this.loadingView = view;
	}

	public static Activity getActivity(BindBankContentView view) {
		return view.activity;
	}

	public static ProgressView getLoadingView(BindBankContentView view) {
		return view.loadingView;
	}

	/**
	 * Re-reads the cache and rebuilds every row, so unbound cards disappear and their buttons are
	 * dropped.
	 */
	public static void rebuildCardList(BindBankContentView view) {
		view.refreshCardList();
	}

	/**
	 * Returns the card it stores, so a caller can record and use it in one expression. Passing
	 * null clears the choice.
	 */
	public static BankCard setSelectedCard(BindBankContentView view, BankCard card) {
		view.selectedCard = card;
		return card;
	}

	/**
	 * With no selected card, only a failure toast is shown and no request is sent. With a card,
	 * the loading overlay is shown if one was set. The task then runs with the session user id
	 * and the card id. UnbindCallback hides the overlay again.
	 */
	public static void unbindSelectedCard(BindBankContentView view) {
		if (view.selectedCard != null) {

			if (null != view.loadingView) {
				view.loadingView.show();
			}
			new UnbindCardTask(view.activity, view.unbindCallback).execute(
					UserSession.userId, view.selectedCard.cardId);
		} else {
			ToastUtils.show(view.activity, StringResolver
					.getString(StringIds.unbind_fail_tips), Toast.LENGTH_SHORT);
		}
	}

	public static ConfirmDialog getDialog(BindBankContentView view) {
		return view.confirmDialog;
	}
}
