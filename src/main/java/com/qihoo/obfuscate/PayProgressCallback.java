/*
 * Connects payment progress to the shared DialogManager loading dialog and to the container. The
 * loading dialog is shown while paying and dismissed before the result goes to handlePayResponse.
 * A verification step either dismisses the dialog or shows its message in it, depending on whether
 * it finished.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayProgressCallback extends PayCallback {
    public PayProgressCallback(APayContainer container) {
        this.container = container;
    }

    final APayContainer container;

    @Override
    public void showLoading() {
        DialogManager.INSTANCE.showLoading(container.activity, StringResolver.resolve(StringIds.pay_on_going));
    }

    @Override
    public void onPayResult(PayStatus status, String verify, String message) {
        DialogManager.INSTANCE.dismiss();
        container.handlePayResponse(status, verify, message);
    }

    @Override
    public void onVerifyResult(boolean done, String message) {
        if (done) {
            DialogManager.INSTANCE.dismiss();
        } else {
            DialogManager.INSTANCE.showLoading(container.activity, message);
        }
    }
}
