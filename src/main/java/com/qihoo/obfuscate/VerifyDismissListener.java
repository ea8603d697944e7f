/*
 * When the dialog is dismissed, calls setVerify with an empty string on the container's SMS verify
 * box, and skips this when no box exists.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class VerifyDismissListener implements DialogInterface.OnDismissListener {
    public VerifyDismissListener(APayContainer container) {
        this.container = container;
    }

    final APayContainer container;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (APayContainer.getSmsVerifyBox(container) != null) {
            APayContainer.getSmsVerifyBox(container).setVerify("");
        }
    }
}
