/*
 * Takes the reply to a login query and, if it carries a login form, starts BbsLoginTask with it as
 * the single argument. The content string is trimmed and unwrapped from one pair of surrounding
 * parentheses first. An unparseable reply, a nonzero error_code, empty content and JSON errors
 * each end in listener.onFailure.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginQueryHandler extends AsyncResultTask {
    final LoginParams params;

    private LoginQueryHandler(LoginParams params) {
        this.params = params;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable.
     */
    public LoginQueryHandler(LoginParams params, byte b) {
        this(params);
    }

    @Override
    public final void onResult(String result, Context context) {
        String msg = "QueryLoginTask ----------------> result = " + result;
        Logger.debug();
        JSONObject resultObj = JsonResponse.parse(result);
        if (resultObj == null) {
            if (this.params.listener != null) {
                this.params.listener.onFailure();
            }
            return;
        }
        try {
            int err = resultObj.getInt("error_code");
            if (err != 0) {
                // handleError, from the base class, receives the whole response and the stored
                // context before failure is reported.
                handleError(resultObj, this.params.context);
                if (this.params.listener != null) {
                    this.params.listener.onFailure();
                }
                return;
            }
            String html = resultObj.optString("content");
            if (TextUtils.isEmpty(html)) {
                if (this.params.listener != null) {
                    this.params.listener.onFailure();
                }
                return;
            }
            html = html.trim();
            // Example: "(abc)" becomes "abc", while "(abc" is kept whole; only one outer pair is
            // removed.
            if (html.startsWith("(") && html.endsWith(")")) {
                html = html.substring(1, html.length() - 1);
            }
            // Content of just "()" is empty after unwrapping and counts as failure.
            if (TextUtils.isEmpty(html)) {
                if (this.params.listener != null) {
                    this.params.listener.onFailure();
                }
                return;
            }
            // From here BbsLoginTask notifies the listener, not this handler.
            new BbsLoginTask(this.params, this.params.context).execute(new String[]{html});
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.params.listener != null) {
                this.params.listener.onFailure();
            }
        }
    }
}
