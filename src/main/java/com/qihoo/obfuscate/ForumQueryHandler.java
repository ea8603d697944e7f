/*
 * Opens the forum after a forum query. The content object's forum_url and the rd passed in from
 * UserInfoResultHandler become a signed browser-login URL. If the result or its content cannot be
 * parsed, it instead opens a fixed forum entry URL carrying the app key.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

final class ForumQueryHandler extends BaseResultHandler {
    final String rd;

    ForumQueryHandler(String rd) {
        this.rd = rd;
    }

    @Override
    public final void onResult(String result, Context context) {
        String msg = "Quit to BBS, QueryForumTask=>" + result;
        Logger.debug();
        JSONObject resultObj = JsonResponse.parse(result);
        if (resultObj != null) {
            // content holds JSON as a string, so it is parsed a second time.
            JSONObject contentObj = JsonResponse.parse(resultObj.optString("content"));
            if (contentObj != null) {
                BbsUtils.openUrl(context, BbsUtils.buildBrowserLoginUrl(context, contentObj.optString("forum_url"), this.rd));
                return;
            }
        }
        BbsUtils.openUrl(context, String.format("http://openapi.sdk.example/internal/mobile_go?type=forum&app_key=%1$s",
                new Object[] { AppUtils.getAppKey(context) }));
    }
}
