package com.qihoo.obfuscate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.android.app.IRemoteServiceCallback;

/** The callback the pay app's service calls to have an activity of its own started. */
public abstract class RemoteCallback extends Binder implements IRemoteServiceCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public abstract void a(String packageName, String className, int callingPid, Bundle extras);
}
