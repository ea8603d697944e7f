/*
 * Holds a PayCenter reference as a PayCallbackMarker and adds no methods of its own.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCenterBinder implements PayCallbackMarker
{

    final PayCenter center;

    public PayCenterBinder(PayCenter payCenter)
    {
        center = payCenter;
    }
}
