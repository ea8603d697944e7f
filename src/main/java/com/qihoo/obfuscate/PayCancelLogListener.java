package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCancelLogListener
    implements android.content.DialogInterface.OnCancelListener
{

    final PayCenter center;

    public PayCancelLogListener(PayCenter payCenter)
    {
        center = payCenter;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // A dialog cancel logs the same 42/1 event as PayLogCallback, using PayCenter's pay
        // context.
        StatManager.getInstance(center.getContext()).onEvent("42", "1");
    }
}
