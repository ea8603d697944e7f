/*
 * Shows a balance row made of a label, a value, a spinning refresh icon and a refresh button, with
 * an optional divider below, and fetches the balance in the background. queryCoinBalance and
 * queryCreditBalance each cancel the task that is running, reset balance to the -999999999
 * sentinel, enter the loading state, notify the query listener and start a request with the user
 * id and access token read from the intent. The callbacks they create receive this view and use
 * the static setters and getters to store the result, update the value text and call hideLoading.
 * loadBalance starts one of the two queries on its first call only.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BalanceQueryListener;
import com.qihoo.obfuscate.CoinBalanceCallback;
import com.qihoo.obfuscate.CoinBalanceRequest;
import com.qihoo.obfuscate.CreditBalanceCallback;
import com.qihoo.obfuscate.CreditQueryRequest;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.RefreshClickListener;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.WidgetId;

public class PayHeaderBalanceView extends LinearLayout {

    /**
     * Reached only through this(activity) in the public constructor, so every instance goes
     * through the full build.
     */
    private PayHeaderBalanceView(Context context) {
        super(context);
    }

    private Activity activity;
    private DrawableHelper skinHelper;
    private TextView balanceLabel;
    private TextView balanceValue;
    private ImageView refreshIcon;
    private Button refreshButton;
    private BalanceQueryListener onQueryListener;
    /**
     * -999999999 means no balance yet; hasBalance tests for exactly this value, and each query
     * resets balance to it before starting.
     */
    private long balance = -999999999;
    private Intent intent;
    /**
     * Set by the first loadBalance call whatever the type, so later calls only make the view
     * visible.
     */
    private boolean loaded = false;
    private String balanceText;
    /**
     * Holds the latest request only; a new query cancels it, with interruption, before replacing
     * it.
     */
    private AsyncTask queryTask;
    private String payType;

    public PayHeaderBalanceView(Activity activity, Intent intent, boolean notDrawBottomLine) {
        this(activity);

        this.intent = intent;
        this.activity = activity;
        this.skinHelper = DrawableHelper.getInstance(activity);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 5dp top margin separates the row from the view above it.
        viewParams.setMargins(0, AppUtils.dip2px(activity, 5), 0, 0);
        this.setLayoutParams(viewParams);
        this.setOrientation(VERTICAL);

        // A 28dp-high row holds the label, icon, value and button, and the divider goes beneath it
        // in this vertical layout.
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppUtils.dip2px(activity, 28)));
        this.addView(root);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        {
            balanceLabel = new TextView(activity);
            balanceLabel.setLayoutParams(labelParams);
            // Both the icon and the value anchor RIGHT_OF this id, so they share one spot; loading
            // switches which of them is visible.
            balanceLabel.setId(WidgetId.QIB_LABEL_ID.ordinal());
            balanceLabel.setText(StringResolver.getString(StringIds.qib_balance_label));
            balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils
                    .scaleTextSize(activity, 13.3f));
            balanceLabel.setTextColor(0xff4b4b4b);
            root.addView(balanceLabel);
        }

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(AppUtils
                .dip2px(activity, 25), AppUtils.dip2px(activity, 25));
        iconParams.rightMargin = AppUtils.dip2px(activity, 8);
        iconParams.addRule(RelativeLayout.RIGHT_OF, WidgetId.QIB_LABEL_ID.ordinal());
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        {
            refreshIcon = new ImageView(activity);
            refreshIcon.setLayoutParams(iconParams);
            refreshIcon.setVisibility(View.GONE);
            root.addView(refreshIcon);
        }

        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.setMargins(AppUtils.dip2px(activity, 5), 0, AppUtils.dip2px(activity, 5), 0);
        valueParams.addRule(RelativeLayout.RIGHT_OF, WidgetId.QIB_LABEL_ID.ordinal());
        valueParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        {
            balanceValue = new TextView(activity);
            balanceValue.setLayoutParams(valueParams);
            balanceValue.setVisibility(View.GONE);
            balanceValue.setId(WidgetId.QIB_BALANCE_ID.ordinal());
            // Starts as zero followed by the coin unit, hidden until hideLoading shows it.
            balanceValue.setText("0" + StringResolver.getString(StringIds.coin));
            balanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity,
                    13.3f));
            balanceValue.setTextColor(0xffee720e);
            root.addView(balanceValue);
        }

        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(AppUtils.dip2px(
                activity, 48), AppUtils.dip2px(activity, 28));
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        refreshParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        {
            refreshButton = new Button(activity);
            refreshButton.setLayoutParams(refreshParams);
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AppUtils.scaleTextSize(activity, 13.3f));
            refreshButton.setTextColor(0xff786e50);
            refreshButton.setText(StringResolver.getString(StringIds.refresh));
            // The button starts hidden; callbacks can reach it through getRefreshButton, and its
            // clicks go to a RefreshClickListener that holds this view.
            refreshButton.setVisibility(View.GONE);
            refreshButton.setGravity(Gravity.CENTER);
            refreshButton.setOnClickListener(new RefreshClickListener(this));
            skinHelper.setBackgroundRes(refreshButton,
                    0x84000094,
                    0x84000095,
                    0x84000093);
            root.addView(refreshButton);
        }

        // The 1dp divider, with a 10dp top margin, is added only when notDrawBottomLine is false.
        if (!notDrawBottomLine) {
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dip2px(activity, 1));
            lineLayoutParams.topMargin = AppUtils.dip2px(activity, 10);
            View lineView = new View(activity);
            lineView.setLayoutParams(lineLayoutParams);
            skinHelper.setBackgroundRes(lineView, new int[0]);
            this.addView(lineView);
        }
    }

    /**
     * Returns the value it stored, so a callback can assign and use it in one expression.
     */
    public static long setBalance(PayHeaderBalanceView view, long balance) {
        view.balance = balance;
        return balance;
    }

    public static String getPayType(PayHeaderBalanceView view) {
        return view.payType;
    }

    public static String setBalanceText(PayHeaderBalanceView view, String balanceText) {
        view.balanceText = balanceText;
        return balanceText;
    }

    public static Activity getActivity(PayHeaderBalanceView view) {
        return view.activity;
    }

    public static long balanceOf(PayHeaderBalanceView view) {
        return view.balance;
    }

    public static TextView getBalanceValueView(PayHeaderBalanceView view) {
        return view.balanceValue;
    }

    public static Button getRefreshButton(PayHeaderBalanceView view) {
        return view.refreshButton;
    }

    public static BalanceQueryListener getOnQueryListener(PayHeaderBalanceView view) {
        return view.onQueryListener;
    }

    public static Context getViewContext(PayHeaderBalanceView view) {
        return view.getContext();
    }

    /**
     * Scales the stored balance in place and returns it; 12 becomes 1200. If balance still holds
     * the sentinel, the result no longer equals -999999999, so hasBalance would then return true.
     */
    public static long multiplyBalanceBy100(PayHeaderBalanceView view) {
        return view.balance *= 100L;
    }

    /**
     * A rotation about the icon's centre, one second per turn, linear and repeating forever, runs
     * until hideLoading clears it. The value becomes INVISIBLE rather than GONE, so the row keeps
     * its width while the icon occupies the same spot.
     */
    private void showLoading() {
        skinHelper.setBackgroundRes(refreshIcon,
                0x040000A8);

        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());

        refreshIcon.setAnimation(animation);

        balanceValue.setVisibility(View.INVISIBLE);
        refreshButton.setEnabled(false);
        refreshButton.setTextColor(0xff999999);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showLoading step by step; clearAnimation is needed because the rotation repeats
     * without end.
     */
    public static void hideLoading(PayHeaderBalanceView view) {
        view.refreshIcon.setVisibility(View.GONE);
        view.balanceValue.setVisibility(View.VISIBLE);
        view.refreshButton.setEnabled(true);
        view.refreshButton.setTextColor(0xff786e50);
        view.refreshIcon.clearAnimation();
    }

    /**
     * Same as a coin query that is not flagged as a retry.
     */
    @Deprecated
    public final void refreshBalance() {
        queryCoinBalance(false);
    }

    /**
     * The order matters: the old task is cancelled before balance is reset, and the listener hears
     * onQueryStart only after the loading state is shown. The user id and token extras are passed
     * as given, including null when an extra is missing.
     */
    public final void queryCoinBalance(final boolean isFromRetry) {
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        balance = -999999999;
        this.showLoading();
        if (onQueryListener != null) {
            onQueryListener.onQueryStart();
        }
        queryTask = new CoinBalanceRequest(activity, new CoinBalanceCallback(this, isFromRetry)).execute(new String[] {
                intent.getStringExtra("qihoo_user_id"),
                intent.getStringExtra("access_token") });
    }

    /**
     * Same steps as queryCoinBalance; only the request and callback classes differ.
     */
    public final void queryCreditBalance(final boolean isFromRetry) {

        if (queryTask != null) {
            queryTask.cancel(true);
        }
        balance = -999999999;
        this.showLoading();
        if (onQueryListener != null) {
            onQueryListener.onQueryStart();
        }
        queryTask = new CreditQueryRequest(activity, new CreditBalanceCallback(this, isFromRetry)).execute(new String[] {
                intent.getStringExtra("qihoo_user_id"),
                intent.getStringExtra("access_token") });
    }

    public final long getBalance() {
        return balance;
    }

    public final String getBalanceText() {
        return balanceText;
    }

    public final boolean hasBalance() {
        return balance != -999999999;
    }

    public void setBalanceLabel(final CharSequence balanceTitle) {
        this.balanceLabel.setText(balanceTitle);
    }

    public void setOnQueryListener(BalanceQueryListener onQueryListener) {
        this.onQueryListener = onQueryListener;

    }

    /**
     * 当前的支付方式
     * @param payType
     */
    public void setPayType(String payType){
        this.payType=payType;
    }

    /**
     * The type is matched case-insensitively: one code starts a coin query and "CREDIT_MO9" starts
     * a credit query, both flagged as retries. For example, loadBalance("CREDIT_MO9") followed by
     * any other call starts only the credit query; the later call just shows the view.
     */
    public final void loadBalance(String type) {
        PayHeaderBalanceView.this.setVisibility(View.VISIBLE);
        if (!loaded) {
            if ("360bi".equalsIgnoreCase(type)) {
                queryCoinBalance(true);
            } else if ("CREDIT_MO9".equalsIgnoreCase(type)) {
                queryCreditBalance(true);
            }
        }
        loaded = true;

    }

}
