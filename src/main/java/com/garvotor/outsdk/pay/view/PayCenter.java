/*
 * Builds the recharge screen and routes its events. A vertical layout holds a PayHeaderView and a
 * content area: a pay-type column on the left and a payment container on the right, fixed or
 * unfixed depending on whether the intent's amount is valid. A user guide overlay and a popup menu
 * sit above it in this FrameLayout. Result views, web pages and dialogs are added on demand.
 * Helper listeners get this instance and reach its private state through the static accessors.
 * handleBack and dismissWebPage decide which layer a back press closes.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ConfirmDialog;
import com.qihoo.obfuscate.ConfirmDialogBuilder;
import com.qihoo.obfuscate.PayCancelCallback;
import com.qihoo.obfuscate.PayCancelLogListener;
import com.qihoo.obfuscate.PayBackClickListener;
import com.qihoo.obfuscate.PayCenterBinder;
import com.qihoo.obfuscate.PayEventDispatcher;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PayLogCallback;
import com.qihoo.obfuscate.PayRefreshCallback;
import com.qihoo.obfuscate.PayTypeSelectListener;
import com.qihoo.obfuscate.PayTypeCodes;
import com.qihoo.obfuscate.PayTypeHelper;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.PayViewClickListener;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.MenuSelectCallback;
import com.qihoo.obfuscate.CreateResultViewsTask;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.pay.peifu.WebPeiFu;

public class PayCenter
        extends FrameLayout {
    /**
     * Result views are created lazily by the show methods and then reused. They can also be
     * assigned from outside through the static setters.
     */
    private PaySuccessView paySuccessView;
    private SubmitedOrderView submitedOrderView;
    private ConfirmDialog cancelDialog;
    private Intent intent;
    private Activity activity;
    private PayHeaderView headerView;
    private UserGuideView userGuideView;
    private RelativeLayout contentLayout;
    private APayContainer payContainer;
    private PopupMenuView popupMenuView;
    private PayTypeView payTypeView;
    private WebPeiFu webPeiFu;
    /**
     * Null until setPayType runs. The submitted-order view then gets an empty code.
     */
    private PayType payType;

    public PayCenter(Activity activity,
                     Intent intent) {
        super(activity);
        this.intent = intent;
        this.activity = activity;
        LinearLayout mainLayout = new LinearLayout(this.activity);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is opaque white.
        mainLayout.setBackgroundColor(-1);
        addView(mainLayout);
        this.headerView = new PayHeaderView(this.activity, this.intent);
        this.headerView.setTitleTxt(StringResolver.getString(StringIds.recharge_center));
        this.headerView.setBackBtn(new PayBackClickListener(this));
        this.headerView.setMenuBtn(new PayViewClickListener(this));
        mainLayout.addView(this.headerView);
        this.contentLayout = new RelativeLayout(this.activity);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mainLayout.addView(this.contentLayout);
        // The initial width of -2 is always replaced: 100dp in landscape, 80dp otherwise. Height
        // matches the parent.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-2, -1);
        if (isLandscape())
            leftParams.width = AppUtils.dpToPx(this.activity, 100.0F);
        else {
            leftParams.width = AppUtils.dpToPx(this.activity, 80.0F);
        }
        this.payTypeView = new PayTypeView(this.intent, this.activity);
        this.payTypeView.setLayoutParams(leftParams);
        // The enum ordinal is used as the view id, so the RIGHT_OF rule below can anchor the
        // container to this column by the same value.
        this.payTypeView.setId(PayViewId.PAY_NAVIGATION_ID.ordinal());
        this.payTypeView.setBackgroundColor(-527379);
        this.payTypeView.setPayTypes(PayTypeHelper.getPayTypes(this.activity));
        this.payTypeView.setPayTypeItemChangesCallBack(new PayTypeSelectListener(this));
        this.contentLayout.addView(this.payTypeView);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-1, -1);
        rightParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_NAVIGATION_ID.ordinal());
        // PayFixContainer is used when PayUtils.isAmountValid accepts the intent. Otherwise
        // PayUnFixContainer is used. Both get a null handler.
        if (PayUtils.isAmountValid(this.intent))
            this.payContainer = new PayFixContainer(this.activity, this.intent, null);
        else {
            this.payContainer = new PayUnFixContainer(this.activity, this.intent, null);
        }
        this.payContainer.setLayoutParams(rightParams);
        this.payContainer.setOnBtnClickListener(new PayEventDispatcher(this));
        this.contentLayout.addView(this.payContainer);
        // The guide is added only when shouldShowPayGuide returns false, and markPayGuideShown is
        // recorded right away.
        if (!PayGuideConfig.shouldShowPayGuide(this.activity)) {
            this.userGuideView = new UserGuideView(this.activity);
            this.userGuideView.setBackgroundColor(Color.argb(80, 40, 40, 40));
            // 65282 is passed in landscape and 65281 otherwise. The result views use the same
            // pair.
            this.userGuideView.buildLayout(isLandscape() ? 65282 : 65281);
            addView(this.userGuideView);
            PayGuideConfig.markPayGuideShown(this.activity);
        }
        this.popupMenuView = new PopupMenuView(this.activity, this.intent);
        this.popupMenuView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.popupMenuView.setOnItemClickListener(new MenuSelectCallback(this));
        this.popupMenuView.setOnCloseListener(new PayRefreshCallback(this));
        // The menu is added last, so it is drawn above the main layout and the guide.
        addView(this.popupMenuView);
        // The task goes through the view's message queue and runs about one second after
        // construction, on the UI thread.
        postDelayed(new CreateResultViewsTask(this), 1000L);
    }

    public static Context getViewContext(PayCenter center) {
        return center.getContext();
    }

    /**
     * Stores the view and returns it, so the caller can use the value in the same expression.
     */
    public static PaySuccessView setPaySuccessView(PayCenter center, PaySuccessView view) {
        center.paySuccessView = view;
        return view;
    }

    public static SubmitedOrderView setSubmitedOrderView(PayCenter center, SubmitedOrderView view) {
        center.submitedOrderView = view;
        return view;
    }

    /**
     * Puts the submitted-order view over the content area. It is built once with the orientation
     * layout. On later calls it is first detached from its old parent, because addView would throw
     * if the view still had one. Its text is refreshed each time.
     */
    public static void showSubmitedOrderView(PayCenter center, String tipText, String detailText) {
        center.prepareResultView();
        if (center.submitedOrderView == null) {
            center.submitedOrderView = new SubmitedOrderView(center.activity, center.intent);
            center.submitedOrderView.buildLayout(center.isLandscape() ? 65282 : 65281);
            center.submitedOrderView.setBackgroundColor(-1);
            center.submitedOrderView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else {
            ViewParent parent = center.submitedOrderView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(center.submitedOrderView);
            }
        }
        center.submitedOrderView.setChangeUi(center.payType == null ? "" : center.payType.code, tipText, detailText);
        center.submitedOrderView.updateUi();
        center.submitedOrderView.requestFocus();
        center.contentLayout.addView(center.submitedOrderView);
    }

    public static Activity getActivity(PayCenter center) {
        return center.activity;
    }

    /**
     * Same flow as showSubmitedOrderView, but for the success view. If the view is still not shown
     * after being added, for example because this screen is not attached or visible, the
     * container's exitPay() runs.
     */
    public static void showPaySuccessView(PayCenter center, String tipText, String detailText) {
        center.prepareResultView();
        if (center.paySuccessView == null) {
            center.paySuccessView = new PaySuccessView(center.activity, center.intent);
            center.paySuccessView.setBackgroundColor(-1);
            center.paySuccessView.buildLayout(center.isLandscape() ? 65282 : 65281);
            center.paySuccessView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else {
            ViewParent parent = center.paySuccessView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(center.paySuccessView);
            }
        }
        center.paySuccessView.setChangeUi(center.intent, tipText, detailText, PayUtils.isAmountValid(center.intent), center.payType);
        center.paySuccessView.updateUi();
        center.paySuccessView.requestFocus();
        center.contentLayout.addView(center.paySuccessView);
        // isShown() is true only when the view and all its ancestors are visible and attached to a
        // window.
        boolean shown = center.paySuccessView.isShown();
        Logger.debug();
        if (!shown) {
            center.payContainer.exitPay();
        }
    }

    public static APayContainer getPayContainer(PayCenter center) {
        return center.payContainer;
    }

    /**
     * The dialog is built once, 310dp wide, and reused on later calls. Confirming goes to
     * PayCancelCallback, the negative button goes to PayLogCallback, and back or an outside tap
     * goes to PayCancelLogListener.
     */
    private void showCancelDialog() {
        if (this.cancelDialog == null) {
            this.cancelDialog = new ConfirmDialogBuilder(this.activity).setWidth(AppUtils.dpToPx(this.activity, 310.0F)).build();
            this.cancelDialog.setTitleText(StringResolver.getString(StringIds.recharge_center));
            this.cancelDialog.setMessageText("\u652f\u4ed8\u5c1a\u672a\u5b8c\u6210\uff0c\u60a8\u786e\u5b9a\u653e\u5f03\u6b64\u6b21\u652f\u4ed8\u5417\uff1f");
            this.cancelDialog.setPositiveListener(new PayCancelCallback(this));
            this.cancelDialog.setNegativeListener(new PayLogCallback(this));
            this.cancelDialog.setOnCancelListener(new PayCancelLogListener(this));
            this.cancelDialog.setCancelable(true);
            this.cancelDialog.setCanceledOnTouchOutside(true);
        }
        this.cancelDialog.show();
    }

    /**
     * Static bridge so helper listener classes can open the private dialog.
     */
    public static void requestCancelDialog(PayCenter center) {
        center.showCancelDialog();
    }

    public static PopupMenuView getPopupMenuView(PayCenter center) {
        return center.popupMenuView;
    }

    // Sends a statistic event when a result view is on screen.
    private void reportUnfinishedPay() {
        // Both conditions must hold: a result view is currently a child of contentLayout
        // (indexOfChild is not -1), and the user is not logged in. Only then is event "67" sent
        // with value "1".
        if ((this.paySuccessView != null && this.contentLayout.indexOfChild(this.paySuccessView) != -1
                || this.submitedOrderView != null && this.contentLayout.indexOfChild(this.submitedOrderView) != -1)
                && !UserSession.isLoggedIn()) {
            StatManager.getInstance(getContext()).onEvent("67", "1");
        }
    }

    public static Intent getIntent(PayCenter center) {
        return center.intent;
    }

    private final boolean isLandscape() {
        // A missing extra defaults to true, so an intent without it is laid out as landscape.
        return this.intent.getBooleanExtra("screen_orientation", true);
    }

    public static PayHeaderView getHeaderView(PayCenter center) {
        return center.headerView;
    }

    /**
     * Switches the screen to result mode: it relabels the back button and removes the pay-type
     * column from layout (GONE). It is called before either result view is shown.
     */
    private final void prepareResultView() {
        this.headerView.setBackBtnLabel("\u8fd4\u56de\u6e38\u620f");
        if (this.payTypeView != null) {
            this.payTypeView.setVisibility(View.GONE);
        }
    }

    public static PaySuccessView getPaySuccessView(PayCenter center) {
        return center.paySuccessView;
    }

    public static boolean isLandscapeMode(PayCenter center) {
        return center.isLandscape();
    }

    public static SubmitedOrderView getSubmitedOrderView(PayCenter center) {
        return center.submitedOrderView;
    }

    /**
     * Request code 1 is ignored. 108 reloads the header info. 4 rebuilds any existing result
     * views, but only on RESULT_OK. So code 4 with RESULT_CANCELED does nothing and is not
     * forwarded. Every other code goes to the payment container.
     */
    public final void onActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                break;
            case 108:
                this.headerView.requestHeaderInfo();
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if (this.paySuccessView != null) {
                        this.paySuccessView.buildView();
                    }
                    if (this.submitedOrderView != null)
                        this.submitedOrderView.buildView();
                }
                break;
            default:
                this.payContainer.handleActivityResult(requestCode, resultCode);
        }
    }

    /**
     * type must not be null, because its code is read for the statistic. The container is updated
     * and takes focus before the event is sent.
     */
    public final void setPayType(PayType type) {
        this.payType = type;
        this.payContainer.setGarvoTorType(type);
        this.payContainer.requestFocus();
        StatManager.getInstance(getContext()).onEvent(PayTypeCodes.getPayTypeCode(type.code), "1");
    }

    /**
     * Returns true only when a web page was open. The page is destroyed, removed and dropped, and
     * the title is restored. With no page open, it only runs reportUnfinishedPay and returns
     * false.
     */
    public final boolean dismissWebPage() {
        boolean result = false;
        if (this.webPeiFu != null) {
            this.webPeiFu.destroy();
            this.contentLayout.removeView(this.webPeiFu);
            this.webPeiFu = null;
            this.headerView.setTitleTxt(StringResolver.getString(StringIds.recharge_center));
            result = true;
        }
        else {
            reportUnfinishedPay();
        }
        return result;
    }

    /**
     * Back is handled in this order. A visible guide is hidden. An open web page steps back, and
     * is closed once it has no history. If the container's result code is -1, the cancel dialog is
     * shown. Only the last branch returns true, after dispatchPayResult().
     */
    public final boolean handleBack() {
        // The guide counts only when it exists and is VISIBLE. Once hidden, later back presses
        // fall through to the next branches.
        boolean isGuideShown = (this.userGuideView != null) && (this.userGuideView.getVisibility() == View.VISIBLE);

        if (isGuideShown) {
            this.userGuideView.setVisibility(View.GONE);
        } else if (this.webPeiFu != null) {
            if (!this.webPeiFu.goBack()) {
                this.webPeiFu.destroy();
                this.contentLayout.removeView(this.webPeiFu);
                // Clearing the field makes the next back press reach the payment container branch.
                this.webPeiFu = null;
                this.headerView.setTitleTxt(StringResolver.getString(StringIds.recharge_center));
            }
        } else {
            if (this.payContainer.getResultCode() == -1) {
                showCancelDialog();
            } else {
                // The statistic is checked before the container dispatches its result.
                reportUnfinishedPay();
                this.payContainer.dispatchPayResult();
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches the container's pay result directly, skipping handleBack's guide, web page and
     * dialog checks.
     */
    public final void stopPayContainer() {
        this.payContainer.dispatchPayResult();
    }

    public final void startPayContainer() {
        this.payContainer.updateCreditInfo();
    }

    /**
     * Builds a new web page on each call and lays it over the whole content area. The title
     * changes until dismissWebPage or handleBack closes the page.
     */
    public final void showWebPeiFu() {
        this.webPeiFu = new WebPeiFu(this.activity, new PayCenterBinder(this));
        this.contentLayout.addView(this.webPeiFu, new RelativeLayout.LayoutParams(-1, -1));
        this.headerView.setTitleTxt(StringResolver.getString(StringIds.qihoo_peifu_page));
    }

    /**
     * Passes the amount to the container, then has the pay-type column refresh its list.
     * payTypeView is not null-checked.
     */
    public void setUserInputAmount(long amount){
        if(payContainer!=null){
            payContainer.setUserInputAmount(amount);
        }
        payTypeView.refreshPayTypes();
    }
}
