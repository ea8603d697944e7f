/*
 * Forwards every click on the view it is attached to into PayUnFixContainer.handleContainerClick
 * for the container it was built with.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

public final class ContainerClickListener implements View.OnClickListener {
    final PayUnFixContainer container;

    public ContainerClickListener(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        PayUnFixContainer.handleContainerClick(container);
    }
}
