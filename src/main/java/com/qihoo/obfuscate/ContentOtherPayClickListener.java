package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/** The result panel's other-payment button asks for the other pay types (65286). */
public final class ContentOtherPayClickListener implements View.OnClickListener {
    final PayResponseContent content;

    public ContentOtherPayClickListener(PayResponseContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        if (content.listener != null) {
            content.listener.onViewAction(65286, null);
        }
    }
}
