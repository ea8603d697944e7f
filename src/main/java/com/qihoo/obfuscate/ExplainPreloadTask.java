package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

final class ExplainPreloadTask implements Runnable {
	final Map defaultInfos;
	final Context context;

	ExplainPreloadTask(Map defaultInfos, Context context) {
		this.defaultInfos = defaultInfos;
		this.context = context;
	}

	@Override
	public void run() {
		// Any failure is caught and printed, so an error while saving does not escape the
		// background thread.
		try {
			Collection<PayType> infos = defaultInfos.values();
			for (PayType info : infos) {
				// A stored text (e.g. the server's, which may arrive first) is not replaced; the
				// check and the save hold saveExplain's lock.
				synchronized (PayExplainHelper.class) {
					if (TextUtils.isEmpty(PaySharedPrefs.getString(context, "com.garvotor.sdk.pay.explain.".concat(info.code)))) {
						PayExplainHelper.saveExplain(context, info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
