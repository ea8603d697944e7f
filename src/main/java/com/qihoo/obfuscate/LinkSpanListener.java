package com.qihoo.obfuscate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/**
 * The links in the account step's tips: "立即注册" in the first tip registers the typed account;
 * "其他方式" in the second tip swaps the step for the other-ways notice (the one beside it in the
 * same parent, else a new one added there).
 */
public final class LinkSpanListener implements View.OnClickListener {
    private final FindPasswordInputDlg dlg;

    public LinkSpanListener(FindPasswordInputDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View widget) {
        String account = FindPasswordInputDlg.getAccountInput(dlg).getText().toString();
        if (widget == FindPasswordInputDlg.getTipView(dlg)) {
            FindPasswordInputDlg.startRegister(dlg, account);
        } else if (widget == FindPasswordInputDlg.getLinkTipView(dlg)) {
            ViewGroup parent = (ViewGroup) dlg.getParent();
            FindPasswordDialog notice = null;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof FindPasswordDialog) {
                    notice = (FindPasswordDialog) parent.getChildAt(i);
                }
            }
            if (notice == null) {
                Activity activity = FindPasswordInputDlg.getActivity(dlg);
                notice = new FindPasswordDialog(activity, account, activity.getIntent(),
                        FindPasswordInputDlg.getCallback(dlg));
                parent.addView(notice);
            }
            dlg.dismiss();
            notice.show();
        }
    }
}
