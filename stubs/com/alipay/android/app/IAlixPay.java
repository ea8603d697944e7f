// Stand-in for the external pay app's (com.alipay.android.app) pay service interface; its class name
// is the action the SDK binds to. Service is a stand-in service for tests: it answers every order
// with resultStatus 6001 (not paid), so no payment is ever reported as made.
package com.alipay.android.app;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    void a(IRemoteServiceCallback callback) throws RemoteException;

    String a(String orderInfo) throws RemoteException;

    void b(IRemoteServiceCallback callback) throws RemoteException;

    final class Service extends android.app.Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new Unpaid();
        }
    }

    /** The service's binder; tests may bind it directly. */
    final class Unpaid extends Binder implements IAlixPay {
        public Unpaid() {
            attachInterface(this, IAlixPay.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void a(IRemoteServiceCallback callback) {
        }

        @Override
        public String a(String orderInfo) {
            return "resultStatus={6001};memo={未支付};result={" + orderInfo + "&success=\"false\"}";
        }

        @Override
        public void b(IRemoteServiceCallback callback) {
        }
    }
}
