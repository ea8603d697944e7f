/*
 * load starts a one-shot AsyncTask. In the background it signs a CommonAccount.getCaptcha request
 * with the app id, fetches it through the configured HTTP agent, and decodes the image and token
 * into a two-element array. onPostExecute then hands both values to the callback. Any exception
 * along the way, from the network, the JSON or the Base64, yields {null, null}, which
 * SecurityCodeCallback treats as failure.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.AppInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a captcha from the account server in the background: data.image (Base64 PNG) and
 * data.sc, the token that goes back with the typed code. The callback runs on the UI thread.
 */
public final class SecurityCodeLoader {
    private final Activity activity;

    public SecurityCodeLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(final SecurityCodeCallback callback) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... voids) {
                try {
                    Map params = new HashMap();
                    params.put("method", "CommonAccount.getCaptcha");
                    String url = RequestSigner.sign(params, AppInfo.getAppId(activity));
                    JSONObject json = new JSONObject(ConfigStore.getHttpAgent(activity).get(url));
                    JSONObject data = json.getJSONObject("data");
                    byte[] png = Base64.decode(data.getString("image"), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not an image, so the
                    // callback can get a null image together with a real token.
                    return new Object[]{BitmapFactory.decodeByteArray(png, 0, png.length), data.getString("sc")};
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Object[]{null, null};
                }
            }

            @Override
            protected void onPostExecute(Object[] result) {
                callback.onResult((Bitmap) result[0], (String) result[1]);
            }
        }.execute();
    }
}
