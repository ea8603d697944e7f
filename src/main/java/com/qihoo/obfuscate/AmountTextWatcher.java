/*
 * Reacts to every edit of a PayUnFixContainer's recharge amount field. It enables or disables the
 * container's submit button and wipes a lone zero. It checks the amount, scaled to cents, against
 * the pay type's limits and refreshes the exchange tip with it. Empty input disables submit and
 * shows the tip for an amount of zero.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

import java.text.DecimalFormat;

public final class AmountTextWatcher extends SimpleTextWatcher {
    final PayUnFixContainer container;

    public AmountTextWatcher(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String rechargeMoney = s.toString();
        if (TextUtils.isEmpty(rechargeMoney)) { // 没输入的情况
            container.submitButton.setEnabled(false);
            PayUnFixContainer.getExchangeTipView(container).setExchangeTips(
                    container.payType, 0L,
                    container.getExchangeName(), container.getRate());
        } else {
            // 360币直充
            if ("360bi".equalsIgnoreCase(container.getPayType())) {
                long availableCoinCount = container.getLastBalance();
                boolean canCharge = availableCoinCount > 0 // 可用币数小于等于0不允许充值
                        && AppUtils.parseLong(rechargeMoney) <= availableCoinCount; // 充值的金额不能超过可用币值
                container.submitButton.setEnabled(canCharge);
            } else {
                container.submitButton.setEnabled(true);
            }
            rechargeMoney = rechargeMoney.trim();
            // A lone zero is cleared from the amount field, and the rest of the method, including
            // the range check and tip refresh, is skipped for it.
            if ("0".equals(rechargeMoney)) {
                PayUnFixContainer.getAmountInput(container).setText("");
                return;
            }
            // The parsed amount is multiplied by 100 so it compares with the cent limits, e.g. a
            // parsed 12 becomes 1200.
            long rechargeAmount = AppUtils.parseLong(rechargeMoney) * 100; // 以分为单位
            int maxAmount = container.payType.maxAmount;
            int minAmount = container.payType.minAmount;
            // Limits only raise an error tip and leave the submit state set above unchanged. The
            // shown limit is integer-divided back to whole units and grouped by thousands, e.g.
            // 500000 prints as 5,000.
            if (rechargeAmount > maxAmount) {
                container.showErrorTip(AppUtils.getString(StringIds.max_amount)
                        + new DecimalFormat(",###").format(maxAmount / 100), PayUnFixContainer.getAmountInput(container));
            } else if (rechargeAmount < minAmount) {
                container.showErrorTip(AppUtils.getString(StringIds.min_amount)
                        + new DecimalFormat(",###").format(minAmount / 100), PayUnFixContainer.getAmountInput(container));
            } else {
                container.detachFloatingHolder();
            }
            // The tip is refreshed with the cent amount even when it is out of range.
            PayUnFixContainer.getExchangeTipView(container).setExchangeTips(
                    container.payType,
                    rechargeAmount,
                    container.getExchangeName(),
                    container.getRate());
        }
    }
}
