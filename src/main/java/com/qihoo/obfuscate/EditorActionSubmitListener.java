/*
 * Lets the keyboard's done action, or an IME_NULL action such as a hardware enter key, submit the
 * pay form through the container's click handler, but only while its submit button is enabled.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * 点击快捷键触发<strong>提交</strong>按钮的事件
 *
 */
public final class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final PayUnFixContainer container;

    public EditorActionSubmitListener(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                && container.submitButton.isEnabled()) {
            container.onClick(v);
            // Returning true consumes the action.
            return true;
        }
        return false;
    }
}
