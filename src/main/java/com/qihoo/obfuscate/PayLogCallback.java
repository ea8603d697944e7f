/*
 * A click callback that only logs stat event 42/1 on PayCenter's context; it changes no view or
 * pay state.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayLogCallback
    implements ClickCallback
{
    final PayCenter center;
    public PayLogCallback(PayCenter payCenter)
    {
        center = payCenter;
    }

    @Override
    public final void onAction()
    {
        StatManager.getInstance(center.getContext()).onEvent("42", "1");
    }
}
