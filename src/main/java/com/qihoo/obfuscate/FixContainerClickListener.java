package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayFixContainer;

public final class FixContainerClickListener implements View.OnClickListener
{

    final PayFixContainer container;

    public FixContainerClickListener(PayFixContainer payFixContainer)
    {
        container = payFixContainer;
    }

    @Override
    public final void onClick(View view)
    {
        // Every click goes to showAmountDialog whatever the view; the view argument is unused.
        PayFixContainer.showAmountDialog(container);
    }
}
