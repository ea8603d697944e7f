/*
 * Reacts only to the Done action, and only once the code box reports a complete code. It then
 * forwards the action to the box's listener, if the box has one.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** Done with a complete code asks to pay (65291). */
public final class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    final PaySMSVerifyBox box;

    public VerifyEditorActionListener(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && box.isCodeComplete()) {
            ViewActionListener listener = PaySMSVerifyBox.listenerOf(box);
            if (listener != null) {
                listener.onViewAction(65291, v);
            }
            // Returning true consumes Done even when there is no listener, so the default Done
            // handling does not run. Returning false below lets it run for any other action or an
            // incomplete code.
            return true;
        }
        return false;
    }
}
