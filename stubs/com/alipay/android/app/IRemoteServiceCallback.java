// Stand-in for the external pay app's (com.alipay.android.app) callback interface, which its
// service calls to have the SDK start one of the app's activities. Declared here so the SDK compiles.
package com.alipay.android.app;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void a(String packageName, String className, int callingPid, Bundle extras) throws RemoteException;
}
