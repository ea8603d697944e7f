package com.qihoo.obfuscate;

import android.text.Editable;
import android.view.View;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** Shows the clear icon while the code field has text and reports each change (65287). */
public final class VerifyTextWatcher extends SimpleTextWatcher {
    final PaySMSVerifyBox box;

    public VerifyTextWatcher(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        PaySMSVerifyBox.clearViewOf(box).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        ViewActionListener listener = PaySMSVerifyBox.listenerOf(box);
        if (listener != null) {
            listener.onViewAction(65287, PaySMSVerifyBox.inputViewOf(box));
        }
    }
}
