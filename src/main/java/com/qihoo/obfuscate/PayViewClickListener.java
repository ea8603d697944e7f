/*
 * On each header action, calls show on the PayCenter's popup menu and passes it the clicked header
 * view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayViewClickListener
    implements ViewClickCallback
{

    final PayCenter center;

    public PayViewClickListener(PayCenter payCenter)
    {
        center = payCenter;
    }

    @Override
    public final void onHeaderAction(View view)
    {
        PayCenter.getPopupMenuView(center).show(view);
    }
}
