/*
 * Looks up a stored string on a background thread through getPayUrl, using the first execute
 * argument as the key. On the main thread it then hands the result and the context to the
 * JsonCallback.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;

public final class PluginQueryTask extends AsyncTask {
	private Context context;
	private JsonCallback callback;
	private AlipayInstaller installer;

	public PluginQueryTask(Context context, JsonCallback callback,
			AlipayInstaller installer) {
		this.context = context;
		this.callback = callback;
		this.installer = installer;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return this.installer.getPayUrl(((String[])args)[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.callback.onResult((String) result, this.context);
	}
}
