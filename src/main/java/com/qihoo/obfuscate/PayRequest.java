/*
 * Holds the callback, activity and result handler for one payment. The handler is bound to the
 * looper of the thread that builds the request.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.Handler;

public final class PayRequest {
	public PayCallback listener;
	public Activity activity;
	PayListener payListener;
	Handler handler = new PayResultHandler(this);
}
