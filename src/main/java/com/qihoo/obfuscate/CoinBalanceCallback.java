/*
 * Handles the result of a coin balance query for one header view. A zero error code with a Long
 * result stores the balance, shows it with the coin unit, hides the refresh button and the loading
 * state, and reports the amount to the view's query listener. Anything else shows the failure text
 * and the refresh button and reports an invalid amount.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;

/** Shows the coin balance (coins; kept in fen) or, on failure, the refresh button. */
public final class CoinBalanceCallback implements RequestCallback {
    final PayHeaderBalanceView view;
    /**
     * Set by whoever starts the query; it only decides whether a failure shows its message as a
     * toast.
     */
    final boolean isFromRetry;

    public CoinBalanceCallback(PayHeaderBalanceView view, boolean isFromRetry) {
        this.view = view;
        this.isFromRetry = isFromRetry;
    }

    @Override
    public final void onComplete(int errorCode, String errorMsg, Object result) {
        BalanceQueryListener listener = PayHeaderBalanceView.getOnQueryListener(view);
        // A null result, which CoinBalanceRequest's parser gives for a nonzero server error_code,
        // takes the failure branch even when errorCode is 0.
        if (errorCode == 0 && result instanceof Long) {
            long coins = PayHeaderBalanceView.setBalance(view, (Long) result);
            PayHeaderBalanceView.multiplyBalanceBy100(view);
            PayHeaderBalanceView.getBalanceValueView(view).setText(coins + StringResolver.getString(StringIds.coin));
            PayHeaderBalanceView.getRefreshButton(view).setVisibility(View.GONE);
            PayHeaderBalanceView.hideLoading(view);
            if (listener != null) {
                listener.onAmountChanged(PayHeaderBalanceView.balanceOf(view));
            }
        } else {
            PayHeaderBalanceView.hideLoading(view);
            PayHeaderBalanceView.getBalanceValueView(view).setText(StringResolver.getString(StringIds.qib_query_fail));
            PayHeaderBalanceView.getRefreshButton(view).setVisibility(View.VISIBLE);
            // a query the player started himself also tells why it failed
            if (!isFromRetry && errorMsg != null && errorMsg.length() > 0) {
                ToastUtils.show(PayHeaderBalanceView.getActivity(view), errorMsg);
            }
            if (listener != null) {
                listener.onAmountInvalid();
            }
        }
    }
}
