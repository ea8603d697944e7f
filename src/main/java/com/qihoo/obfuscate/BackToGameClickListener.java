/*
 * A tap on the result panel's back button becomes one view action on the content's listener, and
 * does nothing while no listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/** The result panel's back-to-game button leaves the pay page (65285). */
public final class BackToGameClickListener implements View.OnClickListener {
    final PayResponseContent content;

    public BackToGameClickListener(PayResponseContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        if (content.listener != null) {
            content.listener.onViewAction(65285, null);
        }
    }
}
