package com.qihoo.obfuscate;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/**
 * Editing the account shows the clear icon while there is text, removes the error tip and puts
 * the normal first tip back.
 */
public final class UsernameWatcher extends SimpleTextWatcher {
    private final FindPasswordInputDlg dlg;
    private final ImageView clear;

    public UsernameWatcher(FindPasswordInputDlg dlg, ImageView clear) {
        this.dlg = dlg;
        this.clear = clear;
    }

    @Override
    public void afterTextChanged(Editable s) {
        clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        FindPasswordInputDlg.clearErrorTip(dlg);
        FindPasswordInputDlg.refreshFirstChoiceTip(dlg, false);
    }
}
