package com.qihoo.obfuscate;

import com.garvotor.outsdk.accountsetting.view.BindPhoneContentView;

import org.json.JSONObject;

import java.util.Map;

/**
 * Result of the phone page's binding form: once bound, records the stat and rebuilds the page,
 * which then shows the bound number.
 */
public final class BindPhoneContentCallback implements BindPhoneResultListener {
    final BindPhoneContentView view;

    public BindPhoneContentCallback(BindPhoneContentView view) {
        this.view = view;
    }

    @Override
    public final void onResult(Map map) {
        if (map == null) {
            return;
        }
        JSONObject result = JsonResponse.parse((String) map.get("result"));
        if (result != null && result.optInt("errno", -1) == 0) {
            StatManager.getInstance(BindPhoneContentView.getActivity(view))
                    .onEvent("0".equals(map.get("bind_type")) ? "62" : "64", "1");
            BindPhoneContentView.rebuildContent(view);
        }
    }
}
