package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/** Shows the error tip once it has been laid out. */
public final class TipRunnable implements Runnable {
    private final TextView tip;

    public TipRunnable(FindPasswordInputDlg dlg, TextView tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.setVisibility(View.VISIBLE);
    }
}
