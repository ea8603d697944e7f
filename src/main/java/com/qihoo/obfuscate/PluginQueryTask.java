package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;

public final class PluginQueryTask extends AsyncTask {
	private Context context;
	private JsonCallback callback;
	private AlipayInstaller installer;

	public PluginQueryTask(Context paramContext, JsonCallback paramJsonCallback,
			AlipayInstaller paramAlipayInstaller) {
		this.context = paramContext;
		this.callback = paramJsonCallback;
		this.installer = paramAlipayInstaller;
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return this.installer.getPayUrl(((String[])arrayOfObject)[0]);
	}

	@Override
	protected final void onPostExecute(Object param) {
		this.callback.onResult((String) param, this.context);
	}
}
