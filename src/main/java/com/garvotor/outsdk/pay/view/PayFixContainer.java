/*
 * Payment container for a known order amount. A PayFixHeader shows the amount, user name, product
 * and unit. A tip row opens a dialog with a one-column grid of denominations. This class is the
 * grid's SelectorFactory: it builds each row and handles clicks and selection. selectedIndex
 * records the chosen denomination, and getExtraAmount uses it for mobile card payments. fixHeader
 * and denominationTip are dereferenced in setOnBtnClickListener and setGarvoTorType, so
 * createHeaderView and createExtraCardView must run before those.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DenominationTipTask;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.FixContainerClickListener;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.ScrollToTopTask;
import com.qihoo.obfuscate.SelectorFactory;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ViewActionListener;
import com.garvotor.outsdk.pay.component.PayFixHeader;
import com.garvotor.outsdk.pay.component.PaySelectorGrid;

public class PayFixContainer
        extends APayContainer
        implements SelectorFactory {
    private TextView denominationTip = null;
    private PaySelectorGrid selectorGrid;
    /**
     * Index into payChannel.amounts. It starts at 1 and is replaced by setGarvoTorType for mobile
     * cards and by each grid selection.
     */
    private int selectedIndex = 1;
    private PayFixHeader fixHeader;
    private PayDialog dialog;
    private ScrollView dialogScrollView;

    public PayFixContainer(Activity activity, Intent intent, Handler handler) {
        super(activity, intent, handler);
    }

    /**
     * Opens the denomination picker. The scroll view is reused, but the dialog is new on each
     * call. The grid is refilled from payChannel.amounts and the current index is reselected, so
     * selectorGrid must already exist from createExtraCardView. The dialog is 280dp wide. Its
     * height wraps content when screenOrientation is 0xff02 (65282, the value PayCenter passes for
     * landscape) and is 320dp otherwise.
     */
    public static void showAmountDialog(PayFixContainer payFixContainer) {
        if (payFixContainer.dialogScrollView == null) {
            payFixContainer.dialogScrollView = new ScrollView(payFixContainer.activity);
            payFixContainer.dialogScrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        }
        else {
            // Clears the grid added on the last call, so the addView below does not fail because
            // the grid already has a parent. The scroll position is reset to the top after the
            // current frame.
            payFixContainer.dialogScrollView.removeAllViews();
            payFixContainer.dialogScrollView.post(new ScrollToTopTask(payFixContainer));
            ViewParent parent = payFixContainer.dialogScrollView.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(payFixContainer.dialogScrollView);
            }
        }
        payFixContainer.selectorGrid.setItems(payFixContainer.payChannel.amounts);
        payFixContainer.selectorGrid.selectIndex(payFixContainer.selectedIndex);
        payFixContainer.dialogScrollView.addView(payFixContainer.selectorGrid, new LinearLayout.LayoutParams(-1, -1));

        payFixContainer.dialog = new PayDialog(payFixContainer.activity);
        payFixContainer.dialog.reset();
        payFixContainer.dialog.setTitle(StringResolver.getString(StringIds.card_money_choice));
        payFixContainer.dialog.setup();
        payFixContainer.dialog.setTitleSize(AppUtils.spToPx(payFixContainer.activity, 16.0f));
        int dialogHeight = -2;
        if (payFixContainer.screenOrientation != 0x0000ff02) {
            dialogHeight = AppUtils.dpToPx(payFixContainer.activity, 320.0f);
        }
        payFixContainer.dialog.setContent(payFixContainer.dialogScrollView, AppUtils.dpToPx(payFixContainer.activity, 280.0f), dialogHeight);
        payFixContainer.dialog.show();
    }


    public static ScrollView getScrollView(PayFixContainer payFixContainer) {
        return payFixContainer.dialogScrollView;
    }

    public static TextView getDenominationTip(PayFixContainer payFixContainer) {
        return payFixContainer.denominationTip;
    }

    /**
     * The unit follows isBalancePay(), so it can change with the pay type.
     */
    private String getUnit() {
        return isBalancePay() ? "个币" : "元";
    }

    @Override
    protected final View createHeaderView(int margin) {
        LinearLayout.LayoutParams params = createLayoutParams(new int[]{LayoutParams.MATCH_PARENT});
        params.bottomMargin = margin;
        this.fixHeader = new PayFixHeader(this.activity);
        this.fixHeader.buildLayout(this.screenOrientation);
        this.fixHeader.setLayoutParams(params);
        // Fills the header with the current amount, names and unit. setGarvoTorType refreshes it
        // later.
        this.fixHeader.update(getAmount(), getAppUserName(), getProductName(), getUnit());
        return this.fixHeader;
    }

    @Override
    public final View createAmountItem(View container, String amount, int selected) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(this.activity, 40.0f));
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.spToPx(this.activity, 17.0f));
        textView.setTextColor(0xff78622a);
        int amountInYuan = Integer.valueOf(amount) / 100;
        String text = amountInYuan + "元";
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        Drawable selectedBg = new ColorDrawable(0xfffffbf1);
        Drawable unselectedBg = new ColorDrawable(0x7ffffbf1);
        // Sets one background for the selected state and a half-transparent one otherwise.
        DrawableHelper.setStateBackground(textView, selectedBg, unselectedBg, null);
        this.buttonStyler.setStateBackgroundRes(textView, 0, 0, 0x040000d0);

        return textView;
    }

    @Override
    public final boolean onAmountItemClick(View container) {
        this.buttonStyler.setStateBackgroundRes((TextView) container, 0, 0, 0x040000d0);
        return false;
    }

    @Override
    public final boolean onAmountItemSelected(View container, String amount, int selected) {
        // Restyles the chosen row, stores its index, then hides the dialog and drops it, so the
        // next showAmountDialog builds a new one. The tip text is updated in a task posted to run
        // later on the UI thread.
        this.buttonStyler.setStateBackgroundRes((TextView) container, 0, 0, 0x040000cf);

        this.selectedIndex = selected;

        if (this.dialog != null) {
            this.dialog.hide();
            this.dialog = null;
        }

        post(new DenominationTipTask(this, amount));

        return false;
    }

    @Override
    protected final View createExtraCardView() {
        // The tip row is created once. On later calls it is detached from its old parent, so the
        // base class can add it again. The selector grid is created here too, on first call only,
        // which is why showAmountDialog depends on this method having run.
        if (this.denominationTip == null) {
            this.denominationTip = new TextView(this.activity);
            this.denominationTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.spToPx(this.activity, 13.3f));
            this.denominationTip.setTextColor(0xff4b4b47);
            this.denominationTip.setGravity(Gravity.CENTER_VERTICAL);
            this.buttonStyler.setBackgroundRes(this.denominationTip, -2080374712, -2080374711, -2080374712);
            this.denominationTip.setPadding(AppUtils.dpToPx(this.activity, 5.0f), 0, 0, 0);
            this.denominationTip.setGravity(Gravity.CENTER_VERTICAL);
            this.denominationTip.setOnClickListener(new FixContainerClickListener(this));
        } else {
            ViewParent parent = this.denominationTip.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this.denominationTip);
            }
        }
        if (this.selectorGrid == null) {
            this.selectorGrid = new PaySelectorGrid(this.activity);
            this.selectorGrid.setColumnCount(1);
            this.selectorGrid.setSelectorFactory(this);
            this.selectorGrid.setSeparatorBorderEnable(false);
        }
        return this.denominationTip;
    }

    @Override
    protected final long getExtraAmount() {
        // For mobile cards the selected denomination is parsed as a long, so selectedIndex must be
        // a valid index into payChannel.amounts. Other pay types use the base amount.
        return isMobileCard() ? Long.valueOf(this.payChannel.amounts[this.selectedIndex]) : super.getExtraAmount();
    }

    @Override
    public void setOnBtnClickListener(ViewActionListener listener) {
        super.setOnBtnClickListener(listener);
        // fixHeader must already exist from createHeaderView. Header clicks reach the same
        // listener as the container's buttons.
        this.fixHeader.setListener(listener);
    }

    @Override
    public void setGarvoTorType(PayType type) {
        super.setGarvoTorType(type);

        String payCode = getPayType();
        // Picks the denomination that equals the order amount, and the last match wins. With no
        // match, the index is 3, or the last one when there are fewer. For example, amount 3000
        // with amounts {"1000","2000","3000"} selects index 2.
        if ("MOBILE_CARD".equalsIgnoreCase(payCode)) {
            String[] denominations = this.payChannel.amounts;

            // This needs at least one denomination. An empty array gives -1 here and then an
            // out-of-range index below.
            this.selectedIndex = Math.min(3, denominations.length - 1);

            // Matching compares strings exactly, so a denomination must have the same digits as
            // String.valueOf(getAmount()).
            String requestAmount = String.valueOf(getAmount());
            for (int idx = 0; idx < denominations.length; idx++) {
                if (denominations[idx].equals(requestAmount)) {
                    this.selectedIndex = idx;
                }
            }
            // Integer division: a denomination of 3050 shows as 30.
            String rechargeAmount = String.valueOf(Long.valueOf(denominations[this.selectedIndex]) / 100);
            this.denominationTip.setText(StringResolver.getString(StringIds.denomination_tip) + rechargeAmount + "元");
        }

        // The header is refreshed for every pay type, not just mobile cards, because the unit
        // depends on isBalancePay().
        this.fixHeader.update(getAmount(), getAppUserName(), getProductName(), getUnit());
    }
}
