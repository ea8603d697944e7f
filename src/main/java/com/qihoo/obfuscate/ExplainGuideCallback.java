/*
 * Stores the server's "guide" text as a payment type's explanation, but only when the parsed reply
 * is JSON and that text is non-empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class ExplainGuideCallback extends AsyncResultTask {
	final PayType info;

	ExplainGuideCallback(PayType info) {
		super();
		this.info = info;
	}

	@Override
	public void onResult(String resultString, Context context) {
		parseResult(resultString);
		JSONObject resultJson = getJson();
		if (resultJson != null) {
			String otherInfo = resultJson.optString("guide");
			if (!TextUtils.isEmpty(otherInfo)) {
				// Reuses the requested type's code, so the text lands under the same preference
				// key.
				PayType explainInfo = new PayType(info.code, info.name, otherInfo);
				PayExplainHelper.saveExplain(context, explainInfo);
			}
		}
	}
}
