package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.accountsetting.view.BindBankContentView;

/**
 * Shared by every unbind button of the bank card page; the button's tag is its card. Selects the
 * card and asks for confirmation.
 */
public final class UnbindClickListener implements View.OnClickListener {
    final BindBankContentView view;

    public UnbindClickListener(BindBankContentView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        BindBankContentView.setSelectedCard(view, (BankCard) v.getTag());
        BindBankContentView.showUnbindDialog(view);
    }
}
