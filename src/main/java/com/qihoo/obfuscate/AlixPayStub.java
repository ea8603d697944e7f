/*
 * Gives the binder's IAlixPay only when it is an object in this process; a null binder or a remote
 * proxy both give null.
 */
package com.qihoo.obfuscate;

import android.os.IBinder;
import android.os.IInterface;

import com.alipay.android.app.IAlixPay;

/** Turns the pay app's service binder into IAlixPay. */
public final class AlixPayStub {

    public static IAlixPay asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(IAlixPay.class.getName());
        return local instanceof IAlixPay ? (IAlixPay) local : null;
    }
}
