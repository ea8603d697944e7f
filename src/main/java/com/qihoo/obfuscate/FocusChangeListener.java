/*
 * Shows or hides the soft keyboard as a field gains or loses focus, using the activity's input
 * method service.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/**
 * The keyboard follows the account field: shown when it gains the focus, hidden when it loses it.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    private final Activity activity;

    /**
     * Only the activity is kept, because it supplies the input method service.
     */
    public FocusChangeListener(FindPasswordInputDlg dlg, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes through the view's window token rather than the view itself.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
