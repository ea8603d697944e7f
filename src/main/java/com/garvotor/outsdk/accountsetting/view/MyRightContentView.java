/*
 * Builds an account credit page entirely in code and fills it from a network query. The public
 * constructor builds the view tree, shows only a loading row under the account name, and then
 * starts a CreditQueryRequest with the user id and access token from the intent. The callback and
 * click-listener classes work through the static accessors. They fill the text views, mark a
 * failed load, call reload to retry, or call showContent, which swaps the loading row for the
 * scrolling content. The scroll view is attached only once that swap happens, so text set before
 * it stays hidden until then.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CreditQueryCallback;
import com.qihoo.obfuscate.CreditQueryRequest;
import com.qihoo.obfuscate.DetailClickListener;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.RetryClickListener;
import com.qihoo.obfuscate.SlideInAnimTask;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;

/**
 * All content is created in the constructor rather than inflated, so the TextView fields are
 * non-null once the public constructor returns.
 */
public class MyRightContentView extends FrameLayout {
    private TextView amountView;
    private TextView balanceLabel;
    private TextView barView;
    private TextView detailView;
    private DrawableHelper drawableHelper;
    private Intent intent;
    private ImageView iconView;
    private TextView limitView;
    private LinearLayout mLoadingLayout;
    private LinearLayout methodLayout;
    private TextView methodView;
    private Activity context;
    private ScrollView scrollView;
    private TextView loadingText;
    private boolean portrait;
    private AccountNameView accountNameView;
    private LinearLayout repayLayout;
    private TextView repayTitle;
	private TextView repayDesc;
    private View.OnClickListener recordClickListener;
    /**
     * Set to true only by showLoadFailed and reset to false in the constructors. Other classes
     * read or change it through isLoadFailed and setLoadFailed.
     */
    private boolean loadFailed = false;
    private LinearLayout rootLayout;
    private TextView privilegeTitle;
    private TextView privilegeDesc;
    private TextView usageTitle;
    private TextView usageDesc;
    
    /**
     * The three paging values start at 1, 1 and 20 and change only through the static setters;
     * nothing in this class reads them itself.
     */
    private int pageIndex = 1;
    private int pageCount = 1;
    private int pageSize = 20;
    
    public MyRightContentView(Activity context, Intent intent) {
        // Chaining to the private constructor first gives the View its context, which DrawableHelper
        // and the loading views below read.
        this(context);
        this.intent = intent;
        this.context = context;
        drawableHelper = DrawableHelper.getInstance(getContext());
        // A missing extra counts as portrait, because the default passed is true.
        portrait = (intent.getBooleanExtra("screen_orientation",
                true));
        rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLP);
        addView(rootLayout);

        LinearLayout.LayoutParams layoutParam;
        accountNameView = new AccountNameView(context);
        layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 40.0F));
        accountNameView.setLayoutParams(layoutParam);
        accountNameView.setPadding(AppUtils.dipToPx(context, 20.0F), 0, 0, 0);
        rootLayout.addView(accountNameView);

        int sidePadding;
        int topPadding;
        // Portrait uses 15dp top and 80dp side padding, while landscape uses 20dp on all three
        // padded sides. The bottom stays 0 in both cases.
        if (portrait) {
			topPadding = AppUtils.dipToPx(context, 15.0F);
			sidePadding = AppUtils.dipToPx(context, 80.0F);
		} else {
			topPadding = AppUtils.dipToPx(context, 20.0F);
			sidePadding = topPadding;
		}

        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setPadding(sidePadding, topPadding, sidePadding, 0);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);

        contentLayout.removeAllViews();
        final LinearLayout llPrivilege = new LinearLayout(context);
        llPrivilege.setOrientation(LinearLayout.HORIZONTAL);
        privilegeTitle = createTextView();
        llPrivilege.addView(privilegeTitle);
        privilegeDesc = createTextView();
        llPrivilege.addView(privilegeDesc);
        contentLayout.addView(llPrivilege);

        LinearLayout.LayoutParams ruleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ruleParams.topMargin = AppUtils.dipToPx(context, 10.0F);
        ruleParams.bottomMargin = AppUtils.dipToPx(context, 20.0F);

        LinearLayout llRule = new LinearLayout(context);
        llRule.setLayoutParams(ruleParams);
        llRule.setOrientation(LinearLayout.HORIZONTAL);
        TextView canUseTitle = new TextView(context);
        // The scaled size is in dp.
        canUseTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(context, 14.7F));
        canUseTitle.setTextColor(0xFF4C4C4C);
        canUseTitle.setPadding(0, AppUtils.dipToPx(context, 2.0F), 0, 0);
        canUseTitle.setText("可透支额度：");
        llRule.addView(canUseTitle);

        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout barLayout = new LinearLayout(context);
        barLayout.setLayoutParams(barLayoutParams);
        barLayout.setOrientation(LinearLayout.VERTICAL);

        iconView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 10.0F), AppUtils.dipToPx(context, 10.0F));
        // This margin is 18 raw pixels; unlike the sizes around it, it is not passed through
        // dipToPx.
        imageParams.leftMargin = 18;
        iconView.setLayoutParams(imageParams);
        iconView.setImageDrawable(drawableHelper.getDrawable(67108925));
        barLayout.addView(iconView);

        barView = new TextView(context);
        barView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 7.0F)));
        barView.setBackgroundDrawable(drawableHelper.getDrawable(-2080374721));
        barLayout.addView(barView);

        RelativeLayout rlAmount = new RelativeLayout(context);
        rlAmount.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT rules put the amount and the limit at
        // opposite ends of the row under the bar.
        amountView = createRuleTextView(RelativeLayout.ALIGN_PARENT_LEFT);
        amountView.setTextColor(0xFF4C4C4C);
        rlAmount.addView(amountView);
        limitView = createRuleTextView(RelativeLayout.ALIGN_PARENT_RIGHT);
        limitView.setTextColor(0xFF4C4C4C);
        // The same text is set again in showDefaultInfo, so this only covers the time before data
        // arrives.
        limitView.setText("2000元");
        rlAmount.addView(limitView);
        barLayout.addView(rlAmount);

        llRule.addView(barLayout);
        contentLayout.addView(llRule);

        int detailPadding = AppUtils.dipToPx(context, 20.0F);
        LinearLayout llDetail = new LinearLayout(context);
        llDetail.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        llDetail.setBackgroundDrawable(drawableHelper.getDrawable(-2080374722));
        llDetail.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is twice the others, for example 20dp on the top and sides and 40dp
        // at the bottom.
        llDetail.setPadding(detailPadding, detailPadding, detailPadding, detailPadding*2);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by the method, usage and repay rows, so a change to
        // it moves all three. Its top margin is half of detailPadding, which is 10dp.
        rowParams.topMargin = detailPadding/2;
        RelativeLayout rlBalance = new RelativeLayout(context);
        rlBalance.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        balanceLabel = createRuleTextView(RelativeLayout.ALIGN_PARENT_LEFT);
        balanceLabel.setTextColor(0xFF4C4C4C);
        rlBalance.addView(balanceLabel);

        detailView = createRuleTextView(RelativeLayout.ALIGN_PARENT_RIGHT);
        detailView.setPadding(AppUtils.dipToPx(context, 10.0F), 0, 0, 0);
        detailView.setTextColor(0xFF5580C8);
        detailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The "详情" link hands this view to DetailClickListener, which can reach the fields through
        // the static accessors.
        detailView.setOnClickListener(new DetailClickListener(this));
        detailView.setText("详情");
        rlBalance.addView(detailView);
        llDetail.addView(rlBalance);

        methodLayout = new LinearLayout(context);
        methodLayout.setLayoutParams(rowParams);
        methodView = createTextView();
        methodView.setTextColor(0xFF4C4C4C);
        methodLayout.addView(methodView);
        llDetail.addView(methodLayout);

        // The repayLayout field refers to this row, which holds usageTitle and usageDesc. The row
        // that holds repayTitle and repayDesc is llRepay and has no field.
        LinearLayout usageRow = this.repayLayout = new LinearLayout(context);
        usageRow.setOrientation(LinearLayout.HORIZONTAL);
        usageRow.setLayoutParams(rowParams);
        usageTitle = createTextView();
        usageRow.addView(usageTitle);
        usageDesc = createTextView();
        usageRow.addView(usageDesc);
        llDetail.addView(usageRow);

        LinearLayout llRepay = new LinearLayout(context);
        llRepay.setOrientation(LinearLayout.HORIZONTAL);
        llRepay.setLayoutParams(rowParams);
        repayTitle = createTextView();
        llRepay.addView(repayTitle);
        repayDesc = createTextView();
		llRepay.addView(repayDesc);
        llDetail.addView(llRepay);

        contentLayout.addView(llDetail);

        loadFailed = false;
        mLoadingLayout = new LinearLayout(this.context);
        // -1 is MATCH_PARENT in both directions, so the loading row fills the space under the
        // account name and centres its text.
        mLoadingLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mLoadingLayout.setGravity(Gravity.CENTER);
        layoutParam = new LinearLayout.LayoutParams(-1, AppUtils.dipToPx(getContext(), 35f));
        layoutParam.gravity = Gravity.CENTER;
        loadingText = new TextView(getContext());
        loadingText.setLayoutParams(layoutParam);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setText(StringResolver.getString(StringIds.loading_tip));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 14f));
        loadingText.setTextColor(0xFF4B4B47);
        // The loading text doubles as the retry button, because it is still on screen after
        // showLoadFailed rewrites it.
        loadingText.setOnClickListener(new RetryClickListener(this));
        mLoadingLayout.addView(loadingText);

        // Only the loading layout is attached here. The scroll view joins rootLayout later, in
        // showContentView.
        rootLayout.addView(mLoadingLayout);
        // The query starts last, after every view that CreditQueryCallback may touch already
        // exists.
        loadAccountInfo();
    }

    /**
     * Only sets the View context; every field except loadFailed and the paging defaults stays null
     * unless the public constructor goes on to build them.
     */
    private MyRightContentView(Context context) {
		super(context);
		loadFailed = false;
	}

    // Static accessors used by the listener and callback classes.
    public static int setPageIndex(MyRightContentView view, int pageIndex) {
        view.pageIndex = pageIndex;
        return pageIndex;
    }

	/**
	 * Makes a 14.7dp-scaled, wrap-content TextView for a RelativeLayout. The single rule argument
	 * picks its alignment within the parent.
	 */
	private TextView createRuleTextView(int rule) {
        TextView tv = new TextView(this.context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 14.7F));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        tv.setLayoutParams(params);
        return tv;
    }

    public static View.OnClickListener getRecordClickListener(MyRightContentView view) {
        return view.recordClickListener;
    }

    /**
     * Queues a SlideInAnimTask on the given view's message queue to run 500ms later, so the call
     * returns immediately.
     */
    private void scheduleFocus(View view) {
        view.postDelayed(new SlideInAnimTask(this, view), 500L);
    }

    public static int setPageCount(MyRightContentView view, int pageCount) {
        view.pageCount = pageCount;
        return pageCount;
    }

    /**
     * Must run at most once per instance. A second call would add scrollView again while it
     * already has a parent, and addView throws in that case.
     */
    private void showContentView() {
        rootLayout.removeView(this.mLoadingLayout);
        rootLayout.addView(this.scrollView);
    }

    public static boolean isLoadFailed(MyRightContentView view) {
        return view.loadFailed;
    }

    public static void setLoadFailed(MyRightContentView view, boolean loadFailed) {
        view.loadFailed = loadFailed;
    }

    public static int setPageSize(MyRightContentView view, int pageSize) {
        view.pageSize = pageSize;
        return pageSize;
    }

    public static TextView getLoadingText(MyRightContentView view) {
        return view.loadingText;
    }

    /**
     * The request gets the user id first and the access token second. Either value is null if its
     * extra is missing, and each call builds and runs a new request.
     */
    private void loadAccountInfo() {
        String[] args = new String[2];
        args[0] = this.intent.getStringExtra("qihoo_user_id");
        args[1] = this.intent.getStringExtra("access_token");
        CreditQueryRequest creditQueryRequest = new CreditQueryRequest(getContext(), new CreditQueryCallback(this));
        creditQueryRequest.execute(args);
    }

    private TextView createTextView() {
        TextView textView = new TextView(this.context);
        textView.setTextColor(0xFF4C4C4C);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 14.7F));
        // -2 is WRAP_CONTENT for both width and height inside the LinearLayout rows.
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        return textView;
    }

    /**
     * Starts a fresh query without touching loadFailed or the loading text; callers reset those
     * through the other accessors.
     */
    public static void reload(MyRightContentView view) {
        view.loadAccountInfo();
    }

    /**
     * The loading layout stays in place, so the failure message shows where the loading tip was
     * and a tap on it reaches RetryClickListener.
     */
    public static void showLoadFailed(MyRightContentView view) {
        view.loadFailed = true;
        view.loadingText.setText("获取信息失败，请点击刷新");
    }

    public static Context getViewContext(MyRightContentView view) {
        return view.getContext();
    }

    // Fills the views with the default privilege description and shows the content.
    public static void showDefaultInfo(MyRightContentView view) {
        view.privilegeTitle.setText("Acme用户特权：");
        view.privilegeDesc.setText("先玩后付，先消费后付款，不扣话费");
        view.amountView.setText("30元");
        view.balanceLabel.setText("可透支额度：30元");
        // GONE removes the detail link and the method row from layout as well as from view, so the
        // rows below move up.
        view.detailView.setVisibility(View.GONE);
        view.methodLayout.setVisibility(View.GONE);
        view.usageTitle.setText("使用方法：");
        view.usageDesc.setText("手机号+校验码完成支付");
        view.repayTitle.setText("还款方式：");
        view.repayDesc.setText("七日内到 www.mo9.com 还款");
        view.limitView.setText("2000元");
        // The slide-in tasks are queued before the content is attached, and they run 500ms later.
        view.focusIconAndAmount();
        view.showContentView();
    }

    public static TextView getDetailView(MyRightContentView view) {
        return view.detailView;
    }

    public static TextView getAmountView(MyRightContentView view) {
        return view.amountView;
    }

    public static TextView getPrivilegeTitle(MyRightContentView view) {
        return view.privilegeTitle;
    }

    public static TextView getPrivilegeDesc(MyRightContentView view) {
        return view.privilegeDesc;
    }

    public static TextView getBalanceLabel(MyRightContentView view) {
        return view.balanceLabel;
    }

    public static LinearLayout getMethodLayout(MyRightContentView view) {
        return view.methodLayout;
    }

    public static TextView getMethodView(MyRightContentView view) {
        return view.methodView;
    }

    public static LinearLayout getRepayLayout(MyRightContentView view) {
        return view.repayLayout;
    }

    public static TextView getUsageTitle(MyRightContentView view) {
        return view.usageTitle;
    }

    public static TextView getUsageDesc(MyRightContentView view) {
        return view.usageDesc;
    }

    public static TextView getRepayDesc(MyRightContentView view) {
        return view.repayDesc;
    }

    public static TextView getLimitView(MyRightContentView view) {
        return view.limitView;
    }

    public static void showContent(MyRightContentView view) {
        view.showContentView();
    }

    public static TextView getBarView(MyRightContentView view) {
        return view.barView;
    }

    public static int getPageIndex(MyRightContentView view) {
        return view.pageIndex;
    }

    public static int getPageCount(MyRightContentView view) {
        return view.pageCount;
    }

    public static int getPageSize(MyRightContentView view) {
        return view.pageSize;
    }

    public final void focusIconAndAmount() {
        // Both views are set by the public constructor, so this guard only matters on an instance
        // built through the private constructor alone.
        if ((this.iconView != null) && (this.amountView != null)) {
            scheduleFocus(this.iconView);
            scheduleFocus(this.amountView);
        }
    }

    /**
     * The listener is only stored here; this class never attaches it to a view, and other classes
     * read it through getRecordClickListener.
     */
    public void setOnRecordClickListener(View.OnClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }
}
