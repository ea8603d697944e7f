/*
 * Builds a header with a payment amount row, a service icon and an account icon, plus an info
 * panel that holds account and product labels and starts out hidden. buildLayout creates every
 * view and must run before update, which rewrites the amount, account and product text. Clicks on
 * the service icon come back to onClick and are passed on to the ViewActionListener. The account
 * icon and the info panel are handled by separate classes that receive this header and reach its
 * views and styler through the static getters.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.HeaderIconClickListener;
import com.qihoo.obfuscate.HeaderInfoLayout;
import com.qihoo.obfuscate.ViewActionListener;

/**
 * 固定模式的收银台的Header部分。
 *
 */
public class PayFixHeader extends LinearLayout implements View.OnClickListener {
    /**
     * DrawableHelper for this context; it sets every background here and is passed to helper
     * classes through getStyler.
     */
    private DrawableHelper styler;
    private ViewActionListener listener;

    private TextView amountView;
    private HeaderInfoLayout infoLayout;
    private ImageView iconView;

    public PayFixHeader(final Context context) {
        super(context);

        styler = DrawableHelper.getInstance(context);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
    }

    // 供外部的监听器类访问
    public static HeaderInfoLayout getInfoLayout(final PayFixHeader header) {
        return header.infoLayout;
    }

    // 供外部的监听器类访问
    public static ImageView getIconView(final PayFixHeader header) {
        return header.iconView;
    }

    // 供外部的监听器类访问
    public static DrawableHelper getStyler(final PayFixHeader header) {
        return header.styler;
    }

    public final void buildLayout(final int displayType) {
        removeAllViews();

        // 背景
        styler.setBackgroundRes(this, -2080374662);

        int padding = AppUtils.dipToPx(getContext(), 7.0f);
        setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(rowParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(HORIZONTAL);
        addView(row);

        // Weight 1 lets the amount text take all the row width that the two fixed-size icons
        // leave.
        LinearLayout.LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        amountView = new TextView(getContext());
        // Placeholder text shown until update replaces it.
        amountView.setText("支付金额：1 元");
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 16.7f));
        amountView.setLayoutParams(labelParams);
        amountView.setTextColor(0xffef420d);
        row.addView(amountView);

        LinearLayout.LayoutParams svcParams = new LayoutParams(AppUtils.dipToPx(getContext(), 20), AppUtils.dipToPx(getContext(), 22));
        svcParams.rightMargin = AppUtils.dipToPx(getContext(), 20);
        ImageView svcView = new ImageView(getContext());
        svcView.setLayoutParams(svcParams);
        // In this class only this icon uses the header as its click listener, so onClick fires for
        // this icon alone.
        svcView.setOnClickListener(this);
        styler.setBackgroundRes(svcView, 67109042);
        row.addView(svcView);

        LinearLayout.LayoutParams accountParams = new LayoutParams(
                AppUtils.dipToPx(getContext(), 27), AppUtils.dipToPx(getContext(), 27));
        accountParams.rightMargin = AppUtils.dipToPx(getContext(), 5);
        iconView = new ImageView(getContext());
        iconView.setLayoutParams(accountParams);
        iconView.setOnClickListener(new HeaderIconClickListener(this));
        styler.setStateBackgroundRes(iconView, 67108982, 67108983, 0);
        row.addView(iconView);

        LinearLayout.LayoutParams infoParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = padding;
        // The panel is built around this header; its account and product labels are created and
        // assigned as fields on it just below.
        this.infoLayout = new HeaderInfoLayout(this, getContext());
        HeaderInfoLayout info = this.infoLayout;
        // displayType 65282 puts the account and product labels side by side, with a right margin
        // after the account and the product taking the leftover width; any other value stacks them
        // with a bottom margin in between.
        if (displayType == 65282) {
            info.setOrientation(HORIZONTAL);
        } else {
            info.setOrientation(VERTICAL);
        }

        LinearLayout.LayoutParams accountLabelParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (displayType == 65282) {
            accountLabelParams.rightMargin = AppUtils.dipToPx(info.getContext(), 20.0f);
        } else {
            accountLabelParams.bottomMargin = AppUtils.dipToPx(info.getContext(), 7.0f);
        }
        info.accountView = new TextView(info.getContext());
        info.accountView.setSingleLine();
        info.accountView.setLayoutParams(accountLabelParams);
        info.accountView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        info.accountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(info.getContext(), 14.0f));
        info.accountView.setText("用户：应用内用户名称");
        info.accountView.setTextColor(0xff92861a);
        // Only displayType 0 caps the account label at 12 ems, and the middle ellipsis then
        // shortens longer names.
        if (displayType == 0) {
            info.accountView.setMaxEms(12);
        }
        info.addView(info.accountView);

        LinearLayout.LayoutParams productLabelParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (displayType == 65282) {
            productLabelParams.weight = 1.0f;
        }
        info.productView = new TextView(info.getContext());
        info.productView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(info.getContext(), 14.0f));
        info.productView.setSingleLine();
        info.productView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        info.productView.setTextColor(0xff92861a);
        info.productView.setText("商品：测试商品");
        info.productView.setLayoutParams(productLabelParams);
        info.addView(info.productView);

        // The panel starts hidden, and its labels are still filled by update while it is hidden.
        infoLayout.setVisibility(GONE);
        infoLayout.setLayoutParams(infoParams);
        addView(infoLayout);
    }

    public final void update(final long amount, final String account, final String producer, final String currency) {
        // amount is divided by 100 with long division, which drops the remainder, so 1999 is shown
        // as 19 followed by currency. currency is put into the HTML exactly as given.
        amountView.setText(Html.fromHtml(String.format("&nbsp;<big>%1$s%2$s</big>", String
                .valueOf(amount / 100), currency)));

        HeaderInfoLayout info = this.infoLayout;
        info.accountView.setText("用户：" + account);
        info.productView.setText("商品：" + producer);
    }

    public final void setListener( final ViewActionListener listener) {
        this.listener = listener;
    }

    // OnClickListener元素
    @Override
    public void onClick( final View v) {
        // With no listener the click is ignored; otherwise it is reported as action 65281 together
        // with the clicked view.
        if (listener != null) {
            listener.onViewAction(65281, v);
        }
    }
}
