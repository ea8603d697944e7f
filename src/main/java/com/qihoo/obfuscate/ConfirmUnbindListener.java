package com.qihoo.obfuscate;

import com.garvotor.outsdk.accountsetting.view.BindBankContentView;

/**
 * The unbind dialog's confirm button (the dialog has closed itself): unbinds the selected card.
 */
public final class ConfirmUnbindListener implements ClickCallback {
    final BindBankContentView view;

    public ConfirmUnbindListener(BindBankContentView view) {
        this.view = view;
    }

    @Override
    public final void onAction() {
        BindBankContentView.unbindSelectedCard(view);
    }
}
