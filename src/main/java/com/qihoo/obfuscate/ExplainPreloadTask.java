package com.qihoo.obfuscate;

import android.content.Context;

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
				PayExplainHelper.saveExplain(context, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
