/*
 * Builds a payment form as a vertical layout: a weighted scroll area holding a header supplied by
 * the subclass, an optional amount row, a per-channel input area and an optional tips block, with
 * a pay button and a small right-aligned label below. setGarvoTorType clears the input area and
 * refills it for the selected PayType's code, and stores that PayType, which every later code
 * check reads through getPayType. A pay-button click runs validateInput and then either opens the
 * SMS verification dialog or builds channel-specific parameters in submitPayRequest for
 * PayRequestHelper. handlePayResponse and handleActivityResult turn a returned status into
 * resultCode, dialogs, toasts and listener actions. notifyPayResult reports resultCode to the host
 * activity at most once, and exitPay calls it before finishing. Static accessors taking the
 * container as an argument give helper listener classes access to private fields and methods.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.PayExplainHelper;
import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.ScrollListener;
import com.qihoo.obfuscate.CardInfoProvider;
import com.qihoo.obfuscate.DialogActionHandler;
import com.qihoo.obfuscate.PayClickListener;
import com.qihoo.obfuscate.VerifyDismissListener;
import com.qihoo.obfuscate.PayProgressCallback;
import com.qihoo.obfuscate.PopupPositioner;
import com.qihoo.obfuscate.SupportedBanksClickListener;
import com.qihoo.obfuscate.ActionClickListener;
import com.qihoo.obfuscate.BankCardSelectListener;
import com.qihoo.obfuscate.ClickCodeSwitchListener;
import com.qihoo.obfuscate.ClickCodeCheckListener;
import com.qihoo.obfuscate.AmountChangeListener;
import com.qihoo.obfuscate.ImeActionClickListener;
import com.qihoo.obfuscate.FailureCloseClickListener;
import com.qihoo.obfuscate.TipView;
import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.PayTypeCodes;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.DigestUtil;
import com.qihoo.obfuscate.PayRequestHelper;
import com.qihoo.obfuscate.PayStatus;
import com.qihoo.obfuscate.ViewIds;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.DialogManager;
import com.qihoo.obfuscate.BankCard;
import com.qihoo.obfuscate.RiskControlUtils;
import com.qihoo.obfuscate.SmsVerifyState;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ViewActionListener;
import com.garvotor.outsdk.Dispatcher;
import com.garvotor.outsdk.pay.component.PayBankGridView;
import com.garvotor.outsdk.pay.component.PayCardInfoInputor;
import com.garvotor.outsdk.pay.component.PayCreditCardInputor;
import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.component.PayScrollView;

import java.util.ArrayList;

/**
 * Abstract base for the pay screen, and the click listener for payButton. Subclasses must supply
 * createHeaderView and may override getExtraAmount, createExtraCardView, validateInput, getAmount
 * and onAmountChanged.
 */
public abstract class APayContainer extends LinearLayout implements View.OnClickListener {
	/**
	 * Current channel, null until setGarvoTorType first runs; getPayType maps null to "", so every
	 * code comparison falls through to its default branch.
	 */
	public PayType payChannel;
	/**
	 * Set only through setUserInputAmount; protected so subclasses can read it.
	 */
	protected long userInputAmount;
	public DrawableHelper buttonStyler;
    /**
     * Written through the static setLastBalance and read by getLastBalance.
     */
    private long lastBalance = 0;
    /**
     * Created lazily by setupBalanceView for the "360bi" and "CREDIT_MO9" channels, so it stays
     * null for the other channels and is null-checked before use.
     */
    private PayHeaderBalanceView balanceView;
    /**
     * Phone field, created lazily for "CREDIT_MO9"; getPhoneNumber returns "" while it is null.
     */
    private EditText phoneInput;
    /**
     * Trade code kept from a VERIFY_NEEDED status on "CREDIT_MO9" and sent back in the "to_pay"
     * request; cleared on success, ongoing, no-retry and generic failure.
     */
    private String innerTradeCode;
    /**
     * Order id taken from the verify argument of a VERIFY_NEEDED status on "CREDIT_MO9"; cleared
     * together with innerTradeCode.
     */
    private String orderId;
    /**
     * First valid bound card after refreshBankCards, or the card chosen through setSelectedCard;
     * when non-null, a "CREDIT_QUICKPAY" request sends its id and number instead of the typed card
     * fields.
     */
    private BankCard selectedCard;
    /**
     * Floating tip whose layout detachFloatingHolder removes on every touch-down and on every
     * channel switch.
     */
    private TipView floatingHolder;
    private FrameLayout contentFrame;
	/**
	 * 65282 when the "screen_orientation" extra is true or missing, otherwise 65281; layout sizes
	 * in the dialogs and inputs branch on these two values.
	 */
	public int screenOrientation;// 屏幕方向
    public Intent intent;
    public Activity activity;
    /**
     * Changed after construction only by handlePayResponse; notifyPayResult turns it into a
     * message with PayUtils.getResultMessage.
     */
    private int resultCode;// 初始：-1, 成功：0, 失败：1, 处理中：-2
    /**
     * Latch that makes notifyPayResult deliver the callback and stats submission only once,
     * however many exit paths call it.
     */
    private boolean callbackDone = false;
    /**
     * True from showSmsVerify until a request reads the entered code; for "CREDIT_QUICKPAY" the
     * code goes into the request only while this is set.
     */
    private boolean smsVerifyShown = false;
    /**
     * Records whether the last "CREDIT_QUICKPAY" request used a bound card; it selects between
     * stat event ids "21"/"27" on request and "31"/"37" on completion.
     */
    private boolean boundCardUsed = false;
    private LinearLayout tipsLayout;
    private TextView tipsView;
    private TextView tipsLinkView;
    public Button payButton;
    private LinearLayout amountLayout;
    private TextView amountView;
    private TextView amountSuffixView;
    /**
     * Holds at most three valid bound cards, rebuilt in place by refreshBankCards.
     */
    private ArrayList bankCardList;
    private LinearLayout inputContainer;
    private PayPopupCreditInfo creditInfoPopup;
    private LinearLayout contentLayout;
    private PayCreditCardInputor creditCardInputor;
    private PayCardInfoInputor cardInfoInputor;
    private PaySMSVerifyBox smsVerifyBox;
    /**
     * Receives action 65292 or 65293 after a SUCCESS or ONGOING status; handlePayResponse calls it
     * without a null check, so it must be set through setOnBtnClickListener before such a status
     * arrives.
     */
    private ViewActionListener btnClickListener;
    private PayBankGridView bankGridView;
    private PayScrollView scrollView;
    protected String logTag = "APayContainer";

	/**
	 * Builds the whole view tree once. The chained private constructor must run first, because it
	 * sets buttonStyler, which styles the pay button further down, and creates the floating tip
	 * holder.
	 */
	public APayContainer(Activity activity, Intent intent, Handler h) {
		this(activity);
		this.intent = intent;
		this.activity = activity;
		// Example: with no "screen_orientation" extra, the default true gives 65282; an explicit
		// false gives 65281.
		screenOrientation = this.intent.getBooleanExtra("screen_orientation", true) ? 65282 : 65281;
		resultCode = -1;
		final int padding = AppUtils.dip2px(this.activity, 10);

		// Weight 1 gives the scroll view all height left over after the pay button and the label,
		// so those stay pinned below the scrolling form.
		LayoutParams params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		params.weight = 1;
		
		scrollView = new PayScrollView(this.activity);
		scrollView.setOnSizeChangedListener(new ScrollListener(this));
		addView(scrollView, params);
		
		contentFrame = new FrameLayout(this.activity);
		// This frame is the root at which computeLocationInContainer stops summing offsets, so tip
		// positions are relative to it.
		scrollView.addView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	
		contentLayout = new LinearLayout(this.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding);
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and constructor body.
		View headerView = createHeaderView(padding);
		contentLayout.addView(headerView);
		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		amountLayout = new LinearLayout(this.activity);
		amountLayout.setLayoutParams(params);
		// Hidden until setAmountText is called with at least one argument.
		amountLayout.setVisibility(View.GONE);
		amountLayout.setOrientation(LinearLayout.HORIZONTAL);
		amountLayout.setPadding(0, 0, 0, padding);
		contentLayout.addView(amountLayout);

		params = createLayoutParams();
		amountView = new TextView(this.activity);
		amountView.setLayoutParams(params);
		amountView.setSingleLine();
		amountView.setLineSpacing(AppUtils.dip2px(this.activity, 4), 1.0F);
		amountView.setTextColor(0xff4c4c4c);
		amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 12));
		amountLayout.addView(amountView);

		params = createLayoutParams();
		amountSuffixView = new TextView(this.activity);
		amountSuffixView.setMinEms(4);
		amountSuffixView.setLayoutParams(params);
        // Link-style color: blue while enabled and not pressed, grey while pressed.
        amountSuffixView.setTextColor(new ColorStateList(
				new int[][]{{android.R.attr.state_enabled, -android.R.attr.state_pressed},
						{android.R.attr.state_enabled, android.R.attr.state_pressed}},
				new int[]{0xff5580c8, 0xff666666}));
		amountSuffixView.setGravity(Gravity.LEFT);
		amountSuffixView.setLineSpacing(AppUtils.dip2px(this.activity, 4), 1.0F);
		// The suffix text acts as a link; its click goes to SupportedBanksClickListener.
		amountSuffixView.setOnClickListener(new SupportedBanksClickListener(this));
		amountSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.scaleTextSize(this.activity, 12));
		amountLayout.addView(amountSuffixView);

		// Emptied and refilled with the channel's input views on every setGarvoTorType call.
		inputContainer = new LinearLayout(this.activity);
		inputContainer.setOrientation(LinearLayout.VERTICAL);
		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		inputContainer.setLayoutParams(params);
		contentLayout.addView(inputContainer);

		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		params.topMargin = padding;
		// Hidden until setTipsText is called with at least one argument; the right gravity aligns
		// the link under the tip text.
		tipsLayout = new LinearLayout(this.activity);
		tipsLayout.setLayoutParams(params);
		tipsLayout.setVisibility(View.GONE);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);
		tipsLayout.setGravity(Gravity.RIGHT);
		contentLayout.addView(tipsLayout);

		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		tipsView = new TextView(this.activity);
		tipsView.setLayoutParams(params);
		tipsView.setTextColor(0xff4c4c4c);
		tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.scaleTextSize(this.activity, 12));
		tipsView.setVisibility(View.GONE);
		tipsView.setLineSpacing(AppUtils.dip2px(this.activity, 4), 1.0F);
		tipsLayout.addView(tipsView);

		params = createLayoutParams();
		params.topMargin = AppUtils.dip2px(this.activity, 4);
		
		tipsLinkView = new TextView(this.activity);
		// Underlines the link text through its Paint, so any string set later shows as a link.
		tipsLinkView.getPaint().setUnderlineText(true);
		tipsLinkView.setLayoutParams(params);
		tipsLinkView.setTextColor(new ColorStateList(
				new int[][]{{android.R.attr.state_enabled, -android.R.attr.state_pressed},
						{android.R.attr.state_enabled, android.R.attr.state_pressed}},
				new int[]{0xff0066cc, 0xff666666}));
		tipsLinkView.setGravity(Gravity.RIGHT);
		// Link clicks go to ActionClickListener with this container.
		tipsLinkView.setOnClickListener(new ActionClickListener(this));
		tipsLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.scaleTextSize(this.activity, 12));
		tipsLayout.addView(tipsLinkView);
		contentFrame.addView(contentLayout);
		
		// -1 is MATCH_PARENT; the height of 46 is converted from dp to pixels below.
		final int btnWidth = -1;
	    final int btnHeight = 46;
		params = new LinearLayout.LayoutParams(btnWidth,
						AppUtils.dip2px(this.activity, btnHeight));
		params.topMargin = padding;
		params.leftMargin = padding;
		params.rightMargin = padding;
		params.bottomMargin = padding / 2;
		
		payButton = new Button(this.activity);
		payButton.setLayoutParams(params);
		// The id comes from the enum ordinal, so any code that looks the button up by id depends
		// on the order of ViewIds.
		payButton.setId(ViewIds.GO_PAY_ID.ordinal());
		payButton.setTextColor(Color.WHITE);
		payButton.setOnClickListener(this);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 13.3f));
		buttonStyler.setStateBackgroundRes(payButton, -2080374630, -2080374629, -2080374631);
		addView(payButton);
		
        // Arguments (-1, -2) mean MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams vParams = createLayoutParams(-1, -2);
        vParams.topMargin = padding / 4;
        vParams.bottomMargin = padding / 4;
        vParams.rightMargin = padding;
        TextView txtVersion = new TextView(this.activity);
        txtVersion.setText("v0.9.8");
        txtVersion.setLayoutParams(vParams);
        txtVersion.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        txtVersion.setTextColor(0xffa9abac);
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppUtils.scaleTextSize(this.activity, 10));
        addView(txtVersion);
		
		final int popPadding = AppUtils.dip2px(this.activity, 10);

		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		// Built here but attached to inputContainer only for "CREDIT_QUICKPAY"; it lists bound
		// cards, and a selection reaches this container through BankCardSelectListener.
		creditInfoPopup = new PayPopupCreditInfo(this.activity);
		creditInfoPopup.setLayoutParams(params);
		creditInfoPopup.setPadding(0, 0, 0, popPadding);
		creditInfoPopup.initViews(screenOrientation);
		creditInfoPopup.setTipsLabel("");
		creditInfoPopup.setListener(new BankCardSelectListener(this));

		params = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		// Created eagerly and never set to null, so setVisibility and handlePayResponse can use it
		// for any channel; it becomes part of the layout only for "CREDIT_QUICKPAY".
		creditCardInputor = new PayCreditCardInputor(this.activity);
		creditCardInputor.initViews(screenOrientation);
		creditCardInputor.setVisibility(View.GONE);
		creditCardInputor.setLayoutParams(params);
		creditCardInputor.setPadding(0, 0, 0, popPadding);
		creditCardInputor.setListener(new ClickCodeSwitchListener(this));
        // Loads the bound cards so bankCardList and selectedCard are ready before the first
        // channel switch.
        refreshBankCards();
	}

	/**
	 * Shared setup: styling helper, floating tip holder, vertical orientation.
	 */
	private APayContainer(Context context) {
		super(context);
		buttonStyler = DrawableHelper.getInstance(context);
        floatingHolder = new TipView(this, context, (byte) 0);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Runs at most once thanks to callbackDone. The activity must implement ActivityInitInterface,
	 * or the cast throws ClassCastException.
	 */
	private final void notifyPayResult() {
		if (!callbackDone) {
			callbackDone = true;
            StatManager.getInstance(activity).submit(getQihooUserId());
			((ActivityInitInterface)activity).execCallback(PayUtils.getResultMessage(resultCode));
		}
	}

    /**
     * No arguments gives WRAP_CONTENT by WRAP_CONTENT, one gives (width, WRAP_CONTENT), two or
     * more give (width, height); e.g. createLayoutParams(-1) is full width, wrapped height.
     */
    protected static LinearLayout.LayoutParams createLayoutParams(final int... args) {
		if (args == null || args.length <= 0) {
			return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else if (args.length == 1) {
			return new LinearLayout.LayoutParams(args[0], LayoutParams.WRAP_CONTENT);
		}
		return new LinearLayout.LayoutParams(args[0], args[1]);
	}

    /**
     * Static setter for helper classes; returns the stored value.
     */
    public static long setLastBalance(final APayContainer c, final long v) {
        return c.lastBalance = v;
    }

	/**
	 * Extra amount sent as the third card parameter for "JCARD" and "MOBILE_CARD"; the default 0
	 * makes that parameter null.
	 */
	protected long getExtraAmount() {
		return 0L;
	}

	/**
	 * Returns the view placed first in the scrolling content; it receives the 10 dp padding in
	 * pixels.
	 */
	protected abstract View createHeaderView(final int padding);
	
	/**
	 * Optional view added above the card inputs, only for "MOBILE_CARD"; null adds nothing.
	 */
	protected View createExtraCardView() {
		return null;
	}

    /**
     * Scrolls the form back to its top edge.
     */
    public final void scrollToTop() {
        scrollView.fullScroll(FOCUS_UP);
    }

	/**
	 * Maps results from launched activities: request 2 succeeds on result 100, request 1048577
	 * succeeds on result 1, any other result is a failure with a retry message, and other request
	 * codes are ignored.
	 */
	public final void handleActivityResult(final int requestCode, final int resultCode) {
		PayStatus status;
		String errorsMessage = "";
		switch (requestCode) {
            case 2:
                if (resultCode == 100) {// 支付完成
                    status = PayStatus.SUCCESS;
                } else {// 失败或取消
                    status = PayStatus.FAILURE;
                    errorsMessage = StringResolver.getString(StringIds.retry_for_recharge_order);
                }
                // The shared dialog is dismissed before the status is applied, so any dialog
                // handlePayResponse opens is not hidden by it.
                DialogManager.INSTANCE.dismiss();
                handlePayResponse(status, "", errorsMessage);
                break;
            case 1048577:
                if (resultCode == 1) {// 支付完成
                    status = PayStatus.SUCCESS;
                } else {// 失败或取消
                    status = PayStatus.FAILURE;
                    errorsMessage = StringResolver.getString(StringIds.retry_for_recharge_order);
                }
                DialogManager.INSTANCE.dismiss();
                handlePayResponse(status, "", errorsMessage);
                break;
            default:
                break;
		}
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void onAmountChanged(final long amount){
	}

    /**
     * Static accessors like this one let listener classes that take the container as an argument
     * read and write its private fields.
     */
    public static BankCard setSelectedCard(final APayContainer c, final BankCard s) {
        return c.selectedCard = s;
    }

    public static PayPopupCreditInfo getCreditInfoPopup(final APayContainer c) {
        return c.creditInfoPopup;
    }

    public static PayCreditCardInputor getCreditCardInputor(final APayContainer c) {
        return c.creditCardInputor;
    }

    public static PayHeaderBalanceView getBalanceView(final APayContainer c) {
        return c.balanceView;
    }

    public static EditText getPhoneInput(final APayContainer c) {
        return c.phoneInput;
    }

    public static BankCard getSelectedCard(final APayContainer c) {
        return c.selectedCard;
    }

    public static FrameLayout getContentFrame(final APayContainer c) {
        return c.contentFrame;
    }

    /**
     * Lets helper classes trigger the one-time result callback.
     */
    public static void notifyResultOf(final APayContainer c) {
        c.notifyPayResult();
    }

    public static TipView getFloatingHolder(final APayContainer c) {
        return c.floatingHolder;
    }

    public static PaySMSVerifyBox getSmsVerifyBox(final APayContainer c) {
        return c.smsVerifyBox;
    }

    /**
     * Applies a payment status: re-enables the pay button, updates resultCode for ONGOING, FAILURE
     * and SUCCESS, then runs the branch for that status. Other statuses keep the previous
     * resultCode.
     */
    public final void handlePayResponse(final PayStatus status, final String verify, final String message) {
        Logger.isDebug();
        payButton.setEnabled(true);
        // Example: FAILURE sets resultCode to 1 and then falls into the final else branch, which
        // opens the failure dialog.
        if (PayStatus.ONGOING == status) {
            resultCode = -2;// 处理中
        } else if (PayStatus.FAILURE == status) {
            resultCode = 1;// 失败
        } else if (PayStatus.SUCCESS == status) {
            resultCode = 0;// 成功
        }
        // LOCERROR only switches the verify box back to its countdown tips; it opens no dialog.
        if (PayStatus.LOCERROR == status) {
            resetSmsVerify();
        } else if (PayStatus.VERIFY_NEEDED == status) {
            // For CREDIT_MO9, the order id and trade code are kept so the later "to_pay"
            // request can send them back. The dialog opens with heldOn false, so it does not
            // request another SMS itself. All other types let the box request the SMS.
            if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
                // For this channel the verify argument carries the order id used by the later
                // "to_pay" request.
                orderId = verify;
                if (status.extras != null) {
                    innerTradeCode = (String) status.extras.get("innertradecode");
                    // The countdown is stored under a digest of user id plus phone number, so each
                    // user and phone pair keeps its own remaining time.
                    SmsVerifyState.setRemainTime(DigestUtil.digest(getQihooUserId() + getPhoneNumber()),
                            AppUtils.parseLong((String) status.extras.get("interval")),
                            message);
                }
                showSmsVerify(message, false);
            } else {
                showSmsVerify(message, true);
            }
		} else if (PayStatus.VERIFY_DEATH == status || PayStatus.VERIFY_INCORRECT == status) {
            showSmsVerify(message, false);
            if (PayStatus.VERIFY_DEATH == status) {// verify key expired
                // On expiry the running countdown stops and the tips are reset, so the user can
                // ask for a new code.
                smsVerifyBox.stopCountdown();
                resetSmsVerify();
            }
        } else if (PayStatus.VERIFY_NO_RETRY == status) {
			// No retry: the user sees the message and the saved order state is dropped, so the
			// next attempt starts a new order.
			ToastUtils.show(activity, message);
            innerTradeCode = orderId = "";
            if (smsVerifyBox != null) {
                smsVerifyBox.stopCountdown();
            }
        } else if (PayStatus.SUCCESS == status || PayStatus.ONGOING == status) {
            // Completed or ongoing payment: verification state is cleared and the balances or
            // bound cards are refreshed for the channel.
            innerTradeCode = orderId = "";
            if (smsVerifyBox != null) {// reset
                smsVerifyBox.stopCountdown();
            }
            if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayType())) {
                // A bound card may have been added by the payment, so the card list and popup are
                // rebuilt.
                refreshCreditInfo();
            } else if (balanceView != null) {
                if ("360bi".equalsIgnoreCase(getPayType())) {
                    balanceView.queryCoinBalance(true);
                } else if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
                    balanceView.queryCreditBalance(true);
                }
            }
            // ONGOING and the two card channels report action 65292 together with the verify
            // value; the other successes report 65293 with an empty value.
            if (PayStatus.ONGOING == status
                    || "MOBILE_CARD".equalsIgnoreCase(getPayType())
                    || "JCARD".equalsIgnoreCase(getPayType())) {
                btnClickListener.onViewAction(65292, null, String.valueOf(getAmount()), verify);
            } else {
                btnClickListener.onViewAction(65293, null, String.valueOf(getAmount()), "");
                if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayType())) {// track quick pay complete
                    // Stat id "31" when a bound card was used, "37" otherwise.
                    StatManager.getInstance(activity).onEvent(boundCardUsed ? "31" : "37", "1");
                }
            }
            // Card fields are cleared only after a success or ongoing status, so a failed attempt
            // keeps the user's input.
            creditCardInputor.clearInputs();
            // Remembers the paid amount on the PayType object itself.
            payChannel.lastAmount = getAmount();
            StatManager.getInstance(activity).onEvent(PayTypeCodes.getPayTypeCodeTier3(getPayType()), "1");// track pay complete
        } else if (PayStatus.ORDER_FAILURE == status) {
			// Order failure leaves state unchanged and shows a toast only when there is a message.
			if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(activity, message);
            }
        } else if (PayStatus.NOT_CREDIT_CARD == status) {
            // The error tip is anchored to the card number field, which also takes focus.
            View editText = creditCardInputor.getEditText(PayCreditCardInputor.FIELD_CARD_NUMBER);
			showErrorTip(message, editText);
            editText.requestFocus();
        } else {
            // Any other status drops order state and shows a non-cancelable failure dialog;
            // FailureCloseClickListener handles its only button.
            innerTradeCode = orderId = "";
            PayDialog dialog = new PayDialog(activity);
            dialog.applyStyle();
            dialog.setTitle("\u652f\u4ed8\u5931\u8d25");
            dialog.setButton("\u786e\u5b9a",
                    new FailureCloseClickListener(this), new int[0]);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(message, Gravity.CENTER, new LayoutParams(
                    AppUtils.dip2px(activity, 310), LayoutParams.WRAP_CONTENT));
            dialog.show();
            // exitPay runs here only if the dialog reports itself closed right after show.
            if (dialog.isClosed()) {
                exitPay();
            }
        }
    }

	/**
	 * True when the input method is in fullscreen (extract) mode.
	 */
	public final boolean isFullscreen() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}

	/**
	 * Returns the raw text, or "" while the phone field has not been created.
	 */
	public final String getPhoneNumber() {
		return phoneInput == null ? "" : phoneInput.getText().toString();
	}

    /**
     * Posting to the view delays placement until the view has been laid out, so PopupPositioner
     * can read its final position; a null view shows nothing.
     */
    public final void showErrorTip(final String message, final View view) {
        if (view != null)
            view.post(new PopupPositioner(this, view, message));
    }

	/**
	 * Hides the keyboard first, using the window of the clicked view, or of this container when v
	 * is null, and then validates.
	 */
	@Override
	public final void onClick(final View v) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(v == null ? this.getWindowToken() : v.getWindowToken(), 0);
		payButton.setVisibility(View.VISIBLE);
		if (validateInput()) {
            // "CREDIT_QUICKPAY" requires an SMS code when the amount reaches the configured limit
            // or the device id is empty; e.g. with a limit of 500 and an amount of 500, the dialog
            // opens and requests an SMS instead of paying.
            if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayType()) &&
                    (PayGuideConfig.getCreditVerifyAmount() <= getAmount()
                            || RiskControlUtils.isDeviceIdEmpty(activity))) {
                ToastUtils.show(activity, "\u4e3a\u4e86\u60a8\u7684\u652f\u4ed8\u5b89\u5168\uff0c\u8bf7\u8f93\u5165\u77ed\u4fe1\u6821\u9a8c\u7801");
                showSmsVerify("", true);
            } else {
                // "CREDIT_MO9" pays in two steps: this click sends "to_order", and the SMS step
                // later sends "to_pay".
                if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
                    submitPayRequest("to_order");
                } else {
                    submitPayRequest();
                }
            }
        }
	}

    /**
     * Reads the "amount" extra on every call, so changes made to the intent take effect at once.
     */
    public long getAmount() {
        return AppUtils.parseLong(intent.getStringExtra("amount"));
    }

    /**
     * Clears the tip layout's padding and removes it from any parent; a detached holder is left as
     * it is.
     */
    public final void detachFloatingHolder() {
        TipView floatingHolder = this.floatingHolder;
        floatingHolder.layout.setPadding(0, 0, 0, 0);
        final ViewParent vParent = floatingHolder.layout.getParent();
        if (vParent instanceof ViewGroup) {
            ((ViewGroup) vParent).removeView(floatingHolder.layout);
        }
    }

	/**
	 * Opens the verification dialog. The box is reused across dialogs, and each call creates a new
	 * PayDialog and listener bound to it.
	 */
	private void showSmsVerify(final String message, final boolean heldOn){
		PayDialog dialog = new PayDialog(activity);
        if (smsVerifyBox == null) {
            smsVerifyBox = new PaySMSVerifyBox(activity);
            // Always laid out with 65281, whatever the screen orientation.
            smsVerifyBox.initViews(65281);
            smsVerifyBox.setGravity(Gravity.CENTER);
            smsVerifyBox.setVerifyDataGetter(new CardInfoProvider(this));
        } else {// reset
            // A view can have only one parent, so the box is removed from the previous dialog
            // before it is placed in the new one.
            final ViewParent vParent = smsVerifyBox.getParent();
            if (vParent instanceof ViewGroup) {
                ((ViewGroup) vParent).removeView(smsVerifyBox);
            }
            smsVerifyBox.setVerify("");
        }
		smsVerifyBox.setPayType(getPayType());
        if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            // Only "CREDIT_MO9" passes the saved trade code, order id and phone to the box.
            smsVerifyBox.setParams(intent, innerTradeCode, orderId, getPhoneNumber());
        }
		smsVerifyBox.requestInputFocus();
		smsVerifyBox.setVerifyTips(message, 0xffff5d4a);
		smsVerifyBox.setListener(new DialogActionHandler(this, dialog));
		// When heldOn is true the box requests a new SMS; otherwise it only refreshes its
		// countdown without sending one.
		if (heldOn) {
            smsVerifyBox.requestSms(activity);
        } else {
            smsVerifyBox.refreshCountdownQuiet();
        }
		dialog.applyStyle();
		dialog.setTitleText("\u8f93\u5165\u6821\u9a8c\u7801", true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
		dialog.setContent(smsVerifyBox, AppUtils.dip2px(activity, 310),
                LayoutParams.WRAP_CONTENT);
		dialog.setPrimaryButton("\u7acb\u5373\u652f\u4ed8",
                new PayClickListener(this),
                -2080374630,
                -2080374629,
                -2080374631);
		// Dismissal goes to VerifyDismissListener; note that smsVerifyShown is set after show.
		dialog.setOnDismissListener(new VerifyDismissListener(this));
		// The pay button starts disabled unless the box already holds a complete code.
		dialog.setPrimaryButtonEnabled(smsVerifyBox.isCodeComplete());
        dialog.show();
		smsVerifyShown = true;
	}

    /**
     * Shows the supported-bank grid; nothing opens when the channel has no bank codes. Width
     * example: a 720 by 1280 px display at density 2 gives 720 - 20 = 700 px for 65281 and 720 +
     * 160 = 880 px otherwise.
     */
    public static void showCreditCardDialog(final APayContainer c) {
        final View cardView = c.buildBankGridView();
        if (cardView != null) {
            final PayDialog dialog = new PayDialog(c.activity);
            dialog.applyStyle();
            dialog.setTitle("\u4fe1\u7528\u5361\u652f\u6301");
            final int windowWidth = Math.min(c.activity.getWindowManager().getDefaultDisplay().getWidth(),
                    c.activity.getWindowManager().getDefaultDisplay().getHeight());
            dialog.setContent(cardView, c.screenOrientation == 65281 ?
                            windowWidth - AppUtils.dip2px(c.activity, 10) :
                            windowWidth + AppUtils.dip2px(c.activity, 80),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Shows the channel's recharge notice. For 65281 the content is a square whose side is the
     * shorter display edge minus 60 dp, e.g. 720 - 120 = 600 px at density 2; otherwise it is that
     * edge wide with wrapped height.
     */
    public static void showRechargeNotice(final APayContainer c) {
        final PayDialog dialog = new PayDialog(c.activity);
        dialog.applyStyle();
        dialog.setTitle(c.payChannel.name + "\u5145\u503c\u8bf4\u660e");
        int windowWidth = Math.min(c.activity.getWindowManager().getDefaultDisplay().getWidth(),
                c.activity.getWindowManager().getDefaultDisplay().getHeight());
        int height;
        if (c.screenOrientation == 65281) {
            height = windowWidth - AppUtils.dip2px(c.activity, 60);
            windowWidth = height;
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }
        dialog.setContent(PayExplainHelper.loadExplain(c.activity, c.intent, c.payChannel),
                new LayoutParams(windowWidth, height));
        dialog.show();
    }

    public static ArrayList getBankCardList(final APayContainer c) {
        return c.bankCardList;
    }

    /**
     * Adds the view's offset relative to contentFrame into mark: its own left and top, then for
     * each ancestor below contentFrame that ancestor's left and top minus its scroll. Mark is
     * added to rather than reset, so callers pass zeros; if contentFrame is not an ancestor, the
     * walk goes on to the root.
     */
    public static void computeLocationInContainer(final APayContainer c, View viewAt, int[] mark) {
        mark[0] += viewAt.getLeft();
        mark[1] += viewAt.getTop();
        ViewParent vParent = viewAt.getParent();
        while (vParent instanceof View) {
            if (vParent == c.contentFrame) {
                break;// find root
            }
            viewAt = (View) vParent;
            mark[0] += viewAt.getLeft() - viewAt.getScrollX();
            mark[1] += viewAt.getTop() - viewAt.getScrollY();
            vParent = viewAt.getParent();
        }
    }

    public static void forwardSubmitPay(final APayContainer c, final String[] ops) {
        c.submitPayRequest(ops);
    }

    /**
     * Disables the pay button until handlePayResponse re-enables it, builds channel-specific
     * params, sends them with PayRequestHelper and logs a stat. Channels without a branch, and
     * "zfb", "MOBILE_PAYPALM" and "360bi", send null params.
     */
    private void submitPayRequest(final String... options) {
		payButton.setEnabled(false);
		String bankCode;
        String[] params = null;
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayType())) {
            // Slots: 0 card id, 1 card number, 2 expiry, 3 CVV, 4 SMS code, 5 phone, 6 amount, 7
            // fixed "1". Unfilled slots stay null.
            params = new String[8];
            if (selectedCard != null) {
                params[0] = selectedCard.cardId;
                params[1] = selectedCard.cardNumber;
                boundCardUsed = true;
            } else {
                String cardNumber = creditCardInputor.getFieldText(PayCreditCardInputor.FIELD_CARD_NUMBER);
                // Spaces are stripped, e.g. "6225 8812 3456" becomes "622588123456".
                params[1] = cardNumber.replace(" ", "");
                params[2] = creditCardInputor.getFieldText(PayCreditCardInputor.FIELD_EXPIRY);
                params[3] = creditCardInputor.getFieldText(PayCreditCardInputor.FIELD_CVV);
                params[5] = creditCardInputor.getFieldText(PayCreditCardInputor.FIELD_PHONE);
                boundCardUsed = false;
            }
            // The code is read once and then cleared with the flag, so a retry without a new
            // dialog sends no code.
            if (smsVerifyShown) {
                params[4] = smsVerifyBox.getInputCode();
                smsVerifyBox.setVerify(""); // reset
                smsVerifyShown = false;
            }
            params[6] = String.valueOf(getAmount());
            params[7] = "1";
            { // track pay
                StatManager.getInstance(activity).onEvent(boundCardUsed ? "21" : "27", "1");
            }
		} else if ("zfb".equalsIgnoreCase(getPayType())) {
            bankCode = "MOBILE_ZFB";
            // These channels pass amount and bank code through intent extras rather than params.
            intent.putExtra("pay_amount",
                    String.valueOf(getAmount()));
            intent.putExtra("bank_code", bankCode);
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(getPayType())) {
            bankCode = getPayType();
            intent.putExtra("pay_amount",
                    String.valueOf(getAmount()));
            intent.putExtra("bank_code", bankCode);
		} else if ("JCARD".equalsIgnoreCase(getPayType()) ||
                "MOBILE_CARD".equalsIgnoreCase(getPayType())) {
            bankCode = getPayType();
            intent.putExtra("pay_amount", String.valueOf(getAmount()));
            intent.putExtra("bank_code", bankCode);
            params = new String[3];
            params[0] = cardInfoInputor.getFieldText(PayCardInfoInputor.FIELD_CARD_NUMBER).replace(" ", "");
            params[1] = cardInfoInputor.getFieldText(PayCardInfoInputor.FIELD_CARD_PASSWORD).replace(" ", "");
            final long mobileCardPrice = getExtraAmount();
            // Example: getExtraAmount() of 0 sends null, 30 sends "30".
            params[2] = mobileCardPrice <= 0 ? null : String.valueOf(mobileCardPrice);
        } else if ("360bi".equalsIgnoreCase(getPayType())) {
            bankCode = getPayType();
            intent.putExtra("pay_amount", String.valueOf(getAmount()));
            intent.putExtra("bank_code", bankCode);
        } else if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            // The "to_pay" step sends user id, access token, the saved order id and trade code and
            // the entered code, then clears the code; every other option sends amount, phone and
            // "1".
            if ("to_pay".equalsIgnoreCase(AppUtils.getItem(0, options))) {
                params = new String[]{getQihooUserId(),
                                intent.getStringExtra("access_token"),
                                orderId, innerTradeCode, smsVerifyBox.getInputCode()};
                smsVerifyBox.setVerify(""); // reset
                smsVerifyShown = false;
            } else {// to_order
                params = new String[]{
                        String.valueOf(getAmount()),
                        getPhoneNumber(),
                        "1"
                };
            }
        }
        // Progress and results come back through PayProgressCallback bound to this container.
        PayRequestHelper.INSTANCE.requestPay(activity, intent, payChannel,
                params, new PayProgressCallback(this), options);
        StatManager.getInstance(activity).onEvent(PayTypeCodes.getPayTypeCodeTier2(getPayType()), "1");// track pay request
	}

	/**
	 * No arguments hides the row and clears both texts. One argument shows it with multi-line text
	 * and no suffix. Two show the suffix with a leading space and keep the main text single-line.
	 * Further arguments are ignored.
	 */
	public final void setAmountText(String... args){
		if (args != null && args.length > 0){
			amountLayout.setVisibility(View.VISIBLE);
			if (args.length > 0){
				amountView.setText(args[0]);
				if (args.length > 1){
					amountSuffixView.setVisibility(View.VISIBLE);
					amountSuffixView.setText(" " + args[1]);
					amountView.setSingleLine();
				} else {
					amountSuffixView.setVisibility(View.GONE);
					amountSuffixView.setText("");
					amountView.setSingleLine(false);
				}
			}
		} else{
			amountLayout.setVisibility(View.GONE);
			amountView.setText("");
			amountSuffixView.setText("");
		}
	}

    /**
     * The first argument is parsed as HTML for the tip text; a second becomes the underlined link
     * text; no arguments hides the block and clears both.
     */
    public final void setTipsText(final String... args) {
        if (args != null && args.length > 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            if (args.length > 0) {
                tipsView.setText(Html.fromHtml(args[0]));
                tipsView.setVisibility(View.VISIBLE);
                if (args.length > 1) {
                    tipsLinkView.setVisibility(View.VISIBLE);
                    tipsLinkView.setText(args[1]);
                } else {
                    tipsLinkView.setVisibility(View.GONE);
                    tipsLinkView.setText("");
                }
            }
        } else {
            tipsLayout.setVisibility(View.GONE);
            tipsView.setText("");
            tipsLinkView.setText("");
        }
    }

	/**
	 * Checks the channel's inputs first; on an error the offending field takes focus and shows a
	 * tip. Then it checks the balance, when known, for the two balance channels, and finally
	 * payChannel.maxAmount.
	 */
	protected boolean validateInput(){
		String code = getPayType();
		boolean valid;
		Pair res = null;
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(code)) {
			res = creditCardInputor.validate();
		} else if ("JCARD".equalsIgnoreCase(code) ||
                "MOBILE_CARD".equalsIgnoreCase(code)) {
			res = cardInfoInputor.validate();
		} else if ("CREDIT_MO9".equalsIgnoreCase(code)) {
            // For "CREDIT_MO9" the phone must be non-empty and match
            // PayCreditCardInputor.PHONE_PATTERN.
            final String mobile = getPhoneNumber();
            if (TextUtils.isEmpty(mobile)) {
                res = new Pair<View, String>(phoneInput,
                        "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            } else if (!PayCreditCardInputor.PHONE_PATTERN.matcher(mobile).matches()) {
                res = new Pair<View, String>(phoneInput,
                        "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            }
        }
		if (res != null) {
			((View) res.first).requestFocus();
			showErrorTip((String) res.second, (View) res.first);
			valid = false;
        } else {
            if (balanceView != null) {
                final long balance = balanceView.getBalance();
                // Example: a known balance of 50 with an amount of 100 on "360bi" shows a toast
                // and returns false; an unknown balance skips the check.
                if (balanceView.hasBalance() && balance < getAmount()) {
                    if ("360bi".equalsIgnoreCase(code)) {
                        ToastUtils.show(activity,
                                "360\u5e01\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u66f4\u6539\u91d1\u989d\u6216\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8", 0);
                        return false;
                    }
                    if ("CREDIT_MO9".equalsIgnoreCase(code)) {
                        ToastUtils.show(activity,
                                "\u4fe1\u7528\u989d\u5ea6\u4e0d\u8db3\uff0c\u8bf7\u66f4\u6539\u91d1\u989d\u6216\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8", 0);
                        return false;
                    }
                }
            }
			// Example: maxAmount 1000 with amount 1001 fails; an amount equal to the maximum
			// passes.
			long maxAmount = payChannel.maxAmount;
			if (maxAmount < getAmount()) {
				ToastUtils.show(activity,
                        "\u91d1\u989d\u8fc7\u5927\uff0c\u8bf7\u66f4\u6539\u91d1\u989d\u6216\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8", 0);
				valid = false;
			} else {
				valid = true;
			}
		}
		return valid;
	}

    protected final String getAppUserName() {
        return intent.getStringExtra("app_user_name");
    }

	public final String getQihooUserId(){
		return intent.getStringExtra("qihoo_user_id");
	}

    public final String getProductName() {
        return intent.getStringExtra("product_name");
    }

    /**
     * Prefers a non-blank "rate" extra, trimmed, e.g. " 0.1 " gives 0.1f; blank or missing falls
     * back to payChannel.rate. A non-numeric extra makes Float.valueOf throw
     * NumberFormatException.
     */
    public final float getRate() {
        final String rateStr = intent.getStringExtra("rate");
        return rateStr == null || rateStr.trim().length() <= 0 ?
                payChannel.rate : Float.valueOf(rateStr.trim());
    }

    public final String getPayType() {
        return payChannel == null ? "" : payChannel.code;
    }

    protected final boolean isBalancePay() {
        return "360bi".equalsIgnoreCase(getPayType());
    }

	protected final boolean isMobileCard() {
		return "MOBILE_CARD".equalsIgnoreCase(getPayType());
	}

	public final int getResultCode() {
		return resultCode;
	}

	/**
	 * Reports the result before finishing, so the callback fires even when the activity is already
	 * finishing; Dispatcher.release runs in every case.
	 */
	public final void exitPay() {
		Logger.isDebug();
        notifyPayResult(); // notify before quited
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
		Dispatcher.release();
	}

    public final void updateCreditInfo() {
        refreshCreditInfo();
    }

    public final void dispatchPayResult() {
        notifyPayResult();
    }

	/**
	 * No-op until the verify box has been created.
	 */
	private void resetSmsVerify() {
        if (smsVerifyBox != null) {
            smsVerifyBox.showCountdownTips();
        }
	}

    /**
     * Rebuilds the bound-card list; for "CREDIT_QUICKPAY" the popup hides when the list is empty
     * and gets the refreshed list with an add-new-card entry.
     */
    private final void refreshCreditInfo() {
        refreshBankCards();
        if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayType())) {
            if (bankCardList == null || bankCardList.isEmpty()) {
                creditInfoPopup.setVisibility(View.GONE);
            } else {
                creditInfoPopup.setVisibility(View.VISIBLE);
            }
            creditInfoPopup.setBoundCardList(bankCardList, "\u6dfb\u52a0\u65b0\u7684\u94f6\u884c\u5361");
        }
    }

    /**
     * Returns null when the channel has no bank codes. Otherwise it reuses one grid, resetting and
     * detaching it, and configures it only if it supports the pay type; an unsupported type
     * returns the grid without configuring it.
     */
    private final View buildBankGridView() {
        View gridView;
        String[] banks = payChannel.bankCodes;
        if (banks != null && banks.length > 0) {
            if (bankGridView == null) {
                bankGridView = new PayBankGridView(activity);
                bankGridView.initViews(screenOrientation);
            } else {
                bankGridView.setPadding(0, 0, 0, 0);
                bankGridView.reset();
                final ViewParent vParent = bankGridView.getParent();
                if (vParent instanceof ViewGroup) {
                    ((ViewGroup) vParent).removeView(bankGridView);
                }
            }
            final String payType = getPayType();
            if (bankGridView.supportsPayType(payType)) {
                bankGridView.setPayTypeCode(payType);
                final boolean isCreditPay = "CREDIT_QUICKPAY".equalsIgnoreCase(payType);
                String explain;
                float textSize;
                int explainColor;
                if (isCreditPay) {
                    // The credit layout uses a wider separator, a left margin, non-clickable banks
                    // and a larger explain text than the other channels.
                    bankGridView.setSeparatorLineSize(AppUtils.dip2px(activity, 6));
                    bankGridView.setPITLeftMargin(AppUtils.dip2px(activity, 5));
                    bankGridView.setBankClickable(false);
                    explain = "支持招行、工行、建行等主流银行信用卡";
                    textSize = 14.7f;
                    explainColor = -8169669;
                } else {
                    bankGridView.setSeparatorLineSize(AppUtils.dip2px(activity, 4));
                    bankGridView.setPITLeftMargin(AppUtils.dip2px(activity, 0));
                    bankGridView.setBankClickable(true);
                    explain = StringResolver.getString(StringIds.pay_support_bank_tips);
                    textSize = 13.3f;
                    explainColor = -11842745;
                }
                bankGridView.setExplain(explain);
                bankGridView.setBanks(banks);
                bankGridView.setExplainTextColor(explainColor);
                bankGridView.setExplainTextSize(AppUtils.scaleTextSize(activity, textSize));
            }
            gridView = bankGridView;
        } else {
            gridView = null;
        }
        return gridView;
    }

    /**
     * Resets shared UI in order (tip, amount row, balance view, inputs, button, CVV, tips) before
     * storing the new PayType, and then adds the views its code needs. Unknown codes leave an
     * empty input area.
     */
    public void setGarvoTorType(final PayType payType) {
        detachFloatingHolder();
		setAmountText();
        contentLayout.removeView(balanceView);
		inputContainer.removeAllViews();
		payButton.setEnabled(true);
        if (creditCardInputor != null) {
            creditCardInputor.setValue(PayCreditCardInputor.FIELD_CVV, "");
        }
		setTipsText();
		this.payChannel = payType;
		payButton.setText(payType.buttonText);
		String payTypeCode = payType.code;
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
			inputContainer.addView(creditInfoPopup);
			inputContainer.addView(creditCardInputor);
            // The card inputs take focus, then the bound cards are reloaded, which also resets
            // selectedCard to the first valid card.
            creditCardInputor.requestFocus();
            refreshCreditInfo();
		} else if ("zfb".equalsIgnoreCase(payTypeCode)) {
			setTipsText(payType.tips);
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(payTypeCode)) {
            final View cardGridView = buildBankGridView();
            if (cardGridView != null) {
                inputContainer.addView(cardGridView, createLayoutParams(-1));
            }
			setTipsText(payType.tips);
		} else if ("MOBILE_CARD".equalsIgnoreCase(payTypeCode)) {
			setAmountText(StringResolver.getString(StringIds.pay_mobile_card_tips));
			setTipsText(payType.tips,
                    StringResolver.getString(StringIds.pay_learn_more));
            setupCardInfoInput();
		} else if ("JCARD".equalsIgnoreCase(payTypeCode)) {
            setupCardInfoInput();
        } else if ("360bi".equalsIgnoreCase(payTypeCode)) {
            setupBalanceView();
			setTipsText(payType.tips);
        } else if ("CREDIT_MO9".equalsIgnoreCase(payTypeCode)) {
            setAmountText(payType.tips);
            setupBalanceView();
            // The field is created once; on later switches it is detached from its old parent
            // before being added again.
            if (phoneInput == null) {
                phoneInput = new EditText(
                        activity);
                phoneInput.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                phoneInput.setHintTextColor(Color.parseColor("#B7B7B7"));
                phoneInput.setTextColor(
                        new ColorStateList(
                            new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
                            new int[]{0xff4c4c4c, 0xffB7B7B7}));
                phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 12));
                buttonStyler.setStateBackgroundRes(phoneInput, -2080374698,
                        -2080374698, -2080374699);
                int padding = AppUtils.dip2px(activity, 5);
                phoneInput.setPadding(padding, padding, padding, padding);
                phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only, at most 12 characters.
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                phoneInput.setOnEditorActionListener(new ImeActionClickListener(this));
            } else {
                ViewParent vParent = phoneInput.getParent();
                if (vParent instanceof ViewGroup) {
                    ((ViewGroup) vParent).removeView(phoneInput);
                }
            }
            // balanceView was created by setupBalanceView just above. A non-empty balance text is
            // shown in the field and locks it; an empty one leaves the field editable and blank.
            String balanceText = balanceView.getBalanceText();
            if (TextUtils.isEmpty(balanceText)) {
                phoneInput.setText("");
                phoneInput.setEnabled(true);
            } else {
                phoneInput.setText(balanceText);
                phoneInput.setEnabled(false);
            }
            // Focusability follows the enabled state, so a locked field cannot take focus.
            phoneInput.setFocusable(phoneInput.isEnabled());
            LinearLayout.LayoutParams params = createLayoutParams(LayoutParams.FILL_PARENT,
                    AppUtils.dip2px(getContext(), 40));
            inputContainer.addView(phoneInput, params);
		}
	}

    /**
     * Creates the card inputs once, adds an optional extra card view for "MOBILE_CARD" and then
     * the inputs. For that extra view, 65282 uses a fixed 300 by 40 dp box and 65281 uses full
     * width and 40 dp height, both with a 10 dp bottom margin.
     */
    private final void setupCardInfoInput() {
        if (cardInfoInputor == null) {
            cardInfoInputor = new PayCardInfoInputor(activity);
            cardInfoInputor.initViews(screenOrientation);
            cardInfoInputor.setInputListener(new ClickCodeCheckListener(this));
        }
        if (isMobileCard()) {
            final LayoutParams params;
            if (screenOrientation == 65282) {
                final int width = AppUtils.dip2px(activity, 300);
                final int height = AppUtils.dip2px(activity, 40);
                params = createLayoutParams(width, height);
            } else {
                final int width = LayoutParams.FILL_PARENT;
                final int height = AppUtils.dip2px(activity, 40);
                params = createLayoutParams(width, height);
            }
            params.bottomMargin = AppUtils.dip2px(activity, 10);
            View cardView = createExtraCardView();
            if (cardView != null) {
                cardView.setLayoutParams(params);
                inputContainer.addView(cardView);
            }
        }
        final LayoutParams params = createLayoutParams(-1);
        inputContainer.addView(cardInfoInputor, params);
        cardInfoInputor.requestFocus();
    }

    /**
     * This runs after setGarvoTorType enabled the pay button, so the disable here wins. The first
     * call loads the balance; later calls detach the view and query again. The view is inserted at
     * index 0, above the header, and setGarvoTorType removes it on every switch.
     */
    private final void setupBalanceView() {
        payButton.setEnabled(false);
        if (balanceView == null) {
            balanceView = new PayHeaderBalanceView(
                    activity, intent, PayUtils.isAmountValid(intent));
            balanceView.setOnQueryListener(new AmountChangeListener(this));
            balanceView.loadBalance(getPayType());
        } else {// reset
            final ViewParent vParent = balanceView.getParent();
            if (vParent instanceof ViewGroup) {
                ((ViewGroup) vParent).removeView(balanceView);
            }
            if ("360bi".equalsIgnoreCase(getPayType())) {
                balanceView.queryCoinBalance(true);
            } else if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
                balanceView.queryCreditBalance(true);
            }
        }
        balanceView.setPayType(getPayType());
        if ("360bi".equalsIgnoreCase(getPayType())) {
            balanceView.setBalanceLabel(
                    StringResolver.getString(StringIds.qib_balance_label));
        } else if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            // "CREDIT_MO9" uses a fixed label; "360bi" takes its label from the string table.
            balanceView.setBalanceLabel("可用余额：");
        }
        LayoutParams params = createLayoutParams(LayoutParams.FILL_PARENT);
        params.bottomMargin = AppUtils.dip2px(activity, 10);
        contentLayout.addView(balanceView, 0, params);
    }

    /**
     * Keeps the first three valid cards from the cache in order and selects the first. Example:
     * cards A, B (invalid), C, D, E give [A, C, D] with A selected; no valid cards leave the list
     * empty and selectedCard null.
     */
    private final void refreshBankCards() {
        final ArrayList boundCards = BoundCardCache.getBoundCards();
        if (bankCardList == null) {
            bankCardList = new ArrayList();
        } else {// reset
            bankCardList.clear();
        }
        selectedCard = null;
        for (final Object item : boundCards) {
            final BankCard card = (BankCard) item;
            if (card.isValid()) {
                bankCardList.add(card);
                if (bankCardList.size() >= 3) {// show at most 3 bound cards
                    break;
                }
            }
        }
        if (!bankCardList.isEmpty()) {
            selectedCard = (BankCard) bankCardList.get(0);
        }
    }

    /**
     * Value last stored through setLastBalance; 0 until then.
     */
    public final long getLastBalance() {
        return lastBalance;
    }

	/**
	 * Clears the CVV whenever the container is hidden or gone.
	 */
	@Override
	public void setVisibility(final int visibility) {
		super.setVisibility(visibility);
		if(visibility != View.VISIBLE){
			creditCardInputor.setValue(PayCreditCardInputor.FIELD_CVV, "");
		}
	}

    /**
     * Target for the result actions sent by handlePayResponse.
     */
    public void setOnBtnClickListener(final ViewActionListener listener) {
        this.btnClickListener = listener;
    }

    /**
     * Stores the amount the user typed for subclasses.
     */
    public final void setUserInputAmount(final long userInputAmount) {
        this.userInputAmount = userInputAmount;
    }

	/**
	 * Removes the floating tip on each touch-down before children receive the event, and then
	 * dispatches as usual.
	 */
	@Override
	public final boolean dispatchTouchEvent(final MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			detachFloatingHolder();
		}
		return super.dispatchTouchEvent(ev);
	}

}
