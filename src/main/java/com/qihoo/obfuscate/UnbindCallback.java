/*
 * Hides the overlay first, whatever the outcome, so it never stays on screen. Success is then
 * judged on both the transport errno and the result's own errorCode.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.widget.Toast;

import com.garvotor.outsdk.accountsetting.view.BindBankContentView;
import com.garvotor.outsdk.component.ProgressView;

/**
 * Answer of UnbindCardTask: hides the overlay; on success drops the card and rebuilds the list,
 * else shows the server's message or the failure tip.
 */
public final class UnbindCallback implements RequestCallback {
    final BindBankContentView view;

    public UnbindCallback(BindBankContentView view) {
        this.view = view;
    }

    @Override
    public final void onComplete(int errno, String errmsg, Object obj) {
        ProgressView loading = BindBankContentView.getLoadingView(view);
        if (loading != null) {
            loading.hide();
        }
        // The cast requires obj to be an UnbindCardResult or null, and null is treated as a
        // failure.
        UnbindCardResult result = (UnbindCardResult) obj;
        // Both codes must be 0. For example, errno 0 with errorCode 5 still takes the failure
        // branch.
        if (errno == 0 && result != null && result.errorCode == 0) {
            // The card is removed from the cache before the list is rebuilt, so the rebuilt list
            // no longer shows it.
            BoundCardCache.removeBoundCard(result.bindId);
            BindBankContentView.rebuildCardList(view);
            ToastUtils.show(BindBankContentView.getActivity(view),
                    StringResolver.getString(StringIds.unbind_success_tips), Toast.LENGTH_SHORT);
        } else {
            // A null or empty errorMsg falls back to the generic failure tip rather than showing
            // an empty toast.
            String message = result != null && !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg
                    : StringResolver.getString(StringIds.unbind_fail_tips);
            ToastUtils.show(BindBankContentView.getActivity(view), message, Toast.LENGTH_SHORT);
        }
    }
}
