/*
 * Handles a credit balance query for one header view. Success needs a zero code and a CreditInfo
 * result whose isSuccess holds. It then parses creditBalance, shows it with 元, puts the mobile
 * number in the balance text, and passes the amount and the repayment URL to the listener. Any
 * other outcome shows the error text and the refresh button and calls onAmountInvalid.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;

/**
 * Shows the pay-later credit balance (yuan; kept in fen) and keeps the account's mobile number as
 * the balance text; on failure, the refresh button.
 */
public final class CreditBalanceCallback implements RequestCallback {
    final PayHeaderBalanceView view;
    final boolean isFromRetry;

    public CreditBalanceCallback(PayHeaderBalanceView view, boolean isFromRetry) {
        this.view = view;
        this.isFromRetry = isFromRetry;
    }

    @Override
    public final void onComplete(int errorCode, String errorMsg, Object result) {
        BalanceQueryListener listener = PayHeaderBalanceView.getOnQueryListener(view);
        // Any other result type is treated like having no result.
        CreditInfo info = result instanceof CreditInfo ? (CreditInfo) result : null;
        if (errorCode == 0 && info != null && info.isSuccess()) {
            long yuan = PayHeaderBalanceView.setBalance(view, AppUtils.parseLong(info.creditBalance));
            PayHeaderBalanceView.multiplyBalanceBy100(view);
            PayHeaderBalanceView.setBalanceText(view, info.mobile);
            PayHeaderBalanceView.getBalanceValueView(view).setText(yuan + "元");
            PayHeaderBalanceView.getRefreshButton(view).setVisibility(View.GONE);
            PayHeaderBalanceView.hideLoading(view);
            if (listener != null) {
                listener.onAmountChanged(PayHeaderBalanceView.balanceOf(view), info.repaymentUrl);
            }
        } else {
            PayHeaderBalanceView.hideLoading(view);
            PayHeaderBalanceView.getBalanceValueView(view).setText(StringResolver.getString(StringIds.loading_error_tips));
            PayHeaderBalanceView.getRefreshButton(view).setVisibility(View.VISIBLE);
            // The server message inside the CreditInfo wins over the callback's errorMsg; even an
            // empty one wins, and then no toast appears.
            String message = info != null && info.errorMsg != null ? info.errorMsg : errorMsg;
            // Only a query that was not a retry shows a toast.
            if (!isFromRetry && message != null && message.length() > 0) {
                ToastUtils.show(PayHeaderBalanceView.getActivity(view), message);
            }
            if (listener != null) {
                listener.onAmountInvalid();
            }
        }
    }
}
