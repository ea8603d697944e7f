/*
 * Callback given to the remote pay service. When the service calls it, it starts the named
 * activity from the payer's activity, passing the caller's bundle plus the caller's pid.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;

final class RemoteCallbackStub extends RemoteCallback {
	
	final RemotePayer payer;

	RemoteCallbackStub(RemotePayer payer) {
		this.payer = payer;

	}

	@Override
	public final void a(String packageName, String className, int callingPid,
			Bundle bundle) {
		Intent intent = new Intent("android.intent.action.MAIN", null);

		// A null bundle is replaced so that the CallingPid extra can always be added.
		if (bundle == null)
			bundle = new Bundle();

		try {
			bundle.putInt("CallingPid", callingPid);
			intent.putExtras(bundle);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		intent.setClassName(packageName, className);
		payer.activity.startActivity(intent);

		String tag = RemotePayer.tag;
		(new StringBuilder("startActivity, packageName=")).append(packageName)
		.append(", className=").append(className).toString();
		Logger.debug();
	}

}
