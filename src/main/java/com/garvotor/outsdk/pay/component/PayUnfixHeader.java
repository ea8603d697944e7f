/*
 * Builds a header row with an icon at the top right and a text line on the left. Clicking the icon
 * forwards action 65281 and the clicked view to the listener, if one is set. setExchangeTips fills
 * the text with the pay amount divided by 100, a label chosen by pay type code, and the converted
 * currency amount. buildViews must run before setExchangeTips, which writes to the text view it
 * creates.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ViewActionListener;
import com.qihoo.obfuscate.WidgetId;

/**
 * <p>
 * 拉取V币的界面
 * 
 */
public class PayUnfixHeader extends APayWidget implements View.OnClickListener {

    /**
     * Public so outside code can tell which child sent a click.
     */
    public static final int peifuId = WidgetId.PAY_UNFIX_HEADER_PEIFU.ordinal();
    public static final int exchangeId = WidgetId.PAY_UNFIX_HEADER_EXCHANGE.ordinal();

    private ViewActionListener listener;

    private TextView tipsView;

    public PayUnfixHeader(final Context context) {
        super(context);
        this.setGravity(15);
    }

    @Override
    public final void buildViews(int what) {
        removeAllViews();

        final LayoutParams lp = new LayoutParams(AppUtils.dip2px(getContext(), 20F),
                AppUtils.dip2px(getContext(), 22F));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.rightMargin = AppUtils.dip2px(getContext(), 10F);

        ImageView peifuView = new ImageView(getContext());
        peifuView.setId(peifuId);
        peifuView.setLayoutParams(lp);
        drawableHelper.setBackgroundRes(peifuView, 0x040000B2);
        // The icon is the only child with a click listener.
        peifuView.setOnClickListener(this);
        addView(peifuView);

        final LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dip2px(getContext(), 22F));
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        tipsView = new TextView(getContext());
        // The text view carries the exchange id and has no click handler.
        tipsView.setId(exchangeId);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setLayoutParams(tipsParams);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3F));
        tipsView.setTextColor(0xff4b4b47);
        tipsView.setPadding(0, 0, 0, 0);
        addView(tipsView);
    }

    /**
     * 
     * 设置界面元素点击事件监控
     * 
     * @param listener
     */
    public final void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set.
        if (listener != null) {
            listener.onViewAction(65281, view);
        }
    }

    /**
     * 拉取V币数量
     * 
     * @param payType
     * @param payAmount
     *            支付金额
     * @param currencyName
     *            V币
     * @param rate
     *            兑换比例，不大于0时使用支付类型中的比例
     */
    public void setExchangeTips(PayType payType, long payAmount, String currencyName, float rate) {
        // Integer division drops the remainder and negatives become 0. For example, 1999 gives 19,
        // and with rate 10 the currency amount is 190 after truncation; a rate of zero or less
        // falls back to payType.rate.
        payAmount = Math.max(payAmount / 100, 0);

        // 设置兑换比例
        long currencyAmount = (long) ((rate > 0 ? rate : payType.rate) * payAmount);
        // Only one code string (any case) selects the first label; all other codes use the second.
        if ("360bi".equalsIgnoreCase(payType.code)) {
            tipsView.setText(payAmount + StringResolver.getString(StringIds.exchange_from_360_coin) + currencyAmount + currencyName);
        }
        else {
            tipsView.setText(payAmount + StringResolver.getString(StringIds.exchange_from_renminbi) + currencyAmount + currencyName);
        }
    }

    public void setSelectTips(PayType t) {
    }
}
