/*
 * Binds to the payment service and runs one payment at a time. pay marks the payer bound, binds if
 * needed and starts a RemotePayRunnable. That runnable waits on lock until onServiceConnected
 * stores the interface and notifies. lock is the monitor shared between the binder callback and
 * the worker thread.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class RemotePayer  implements ServiceConnection{
	static String tag = "MobileSecurePayer";
	Integer lock = Integer.valueOf(0);
	IAlixPay service = null;
	boolean bound = false;
	Activity activity = null;
	public IRemoteServiceCallback callback = new RemoteCallbackStub(this);
	

	/**
	 * Returns false and does nothing while an earlier payment is running. Otherwise it returns
	 * true as soon as the worker starts, before any result exists.
	 */
	public final boolean pay(String orderInfo, Handler handler, Activity activity) {
		boolean result = false;
		if (this.bound) 
			result = false;		
		else {
			this.bound = true;
			this.activity = activity;
			if (this.service == null) {
				Intent intent = new Intent(IAlixPay.class.getName());
				intent.setPackage("com.alipay.android.app");
				// The binding is made on the application context, and the worker unbinds through
				// the same context.
				this.activity.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
			}
			new Thread(new RemotePayRunnable(this, orderInfo, handler)).start();
			result = true;
		}
		return result;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		synchronized (this.lock) {
			this.service = AlixPayStub.asInterface(binder);
			this.lock.notify();
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		// Clearing service makes the next pay call bind again.
		this.service = null;
	}	
}
