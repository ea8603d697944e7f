/*
 * Handles the user-info reply when leaving to the forum. If error_code and the inner errno are
 * both 0, it reads rd from the data object and starts a ForumListTask, whose ForumQueryHandler
 * opens the forum. Any other outcome, including JSON errors, opens a fixed forum entry URL
 * carrying the app key.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoResultHandler extends BaseResultHandler {
    @Override
    public final void onResult(String result, Context context) {
        String msg = "Quit to BBS, GetUserInfo=>" + result;
        Logger.debug();
        try {
            JSONObject resultObj = new JSONObject(result);
            // content and data are JSON strings parsed again; a missing key gives empty text,
            // whose parse throws and reaches the fallback below.
            int err = resultObj.optInt("error_code", -1);
            if (err == 0) {
                JSONObject contentObj = new JSONObject(resultObj.optString("content"));
                err = contentObj.optInt("errno", -1);
                if (err == 0) {
                    JSONObject dataObj = new JSONObject(contentObj.optString("data"));
                    // The context is cast to Activity to reuse its intent for the forum list
                    // request.
                    new ForumListTask(context, ((Activity) context).getIntent()).execute(new ForumQueryHandler(dataObj.optString("rd")));
                    return;
                }
            }
        } catch (JSONException e) {
            Logger.error();
        }
        BbsUtils.openUrl(context, String.format("http://openapi.sdk.example/internal/mobile_go?type=forum&app_key=%1$s",
                new Object[] { AppUtils.getAppKey(context) }));
    }
}
