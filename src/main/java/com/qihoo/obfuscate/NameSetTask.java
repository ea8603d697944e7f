/*
 * Changes the user's account name and reports the result to the NameSetParams listener.
 * doInBackground signs a modifyUserName request with the app's sign key, sends it with the session
 * cookies and returns the body. onPostExecute reads error_code, then the errno inside the content
 * string. Errno 0 or 5019 saves the new name and the requester's cookies to UserSession. 5018
 * starts an AccountChecker whose CheckAccountHandler loads names, and any other errno goes to
 * onError.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameSetTask extends AsyncTask {
    final NameSetParams params;
    private HttpRequester requester;

    public NameSetTask(NameSetParams params, Context context) {
        this.params = params;
        this.requester = HttpRequester.create(context);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String[] names = (String[]) args;
        Map reqParams = new HashMap();
        // The request carries names[0], while a successful reply saves params.username instead.
        reqParams.put("username", names[0]);
        reqParams.put("method", "UserIntf.modifyUserName");
        String url = RequestSigner.sign(reqParams, AppUtils.getSignKey(this.params.context));
        // Session cookies are put on the requester right before the GET.
        this.requester.cookies = UserSession.getCookies();
        return this.requester.get(url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String msg = "NameSetTask ----------------> result = " + result;
        Logger.debug();
        JSONObject outerObj = JsonResponse.parse((String) result);
        // An unreadable reply reports -1 and onComplete directly, then returns early.
        if (outerObj == null) {
            if (this.params.listener != null) {
                this.params.listener.onError(-1);
                this.params.listener.onComplete();
            }
            return;
        }
        try {
            int err = outerObj.getInt("error_code");
            // A nonzero outer error shows the server message, if any, and calls onComplete without
            // onError.
            if (err != 0) {
                String message = outerObj.optString("error_msg");
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showErrorMessage(this.params.context, err, message, false);
                }
                if (this.params.listener != null) {
                    this.params.listener.onComplete();
                }
                return;
            }
            JSONObject innerObj = JsonResponse.parse(outerObj.optString("content"));
            if (innerObj == null) {
                if (this.params.listener != null) {
                    this.params.listener.onError(-1);
                    this.params.listener.onComplete();
                }
                return;
            }
            err = innerObj.getInt("errno");
            // Both 0 and 5019 count as success.
            if (err == 0 || err == 5019) {
                UserSession.setUserName(this.params.username);
                UserSession.saveCookies(this.requester.cookies);
                if (this.params.listener != null) {
                    this.params.listener.onSuccess();
                }
            } else if (err == 5018) {
                // This branch hands the name and the string "4" to AccountChecker. onComplete
                // below still fires now, and CheckAccountHandler later calls onListLoaded and,
                // from onFinish, onComplete again.
                new AccountChecker(this.params.context).execute(new CheckAccountHandler(this.params, (byte) 0), this.params.username, "4");
            } else if (this.params.listener != null) {
                this.params.listener.onError(err);
            }
        } catch (JSONException e) {
            // A JSON error falls through to the final onComplete, so the listener gets onError(-1)
            // and then onComplete.
            e.printStackTrace();
            if (this.params.listener != null) {
                this.params.listener.onError(-1);
            }
        }
        // Reached by every path that did not return early: success, 5018, any other errno and JSON
        // errors.
        if (this.params.listener != null) {
            this.params.listener.onComplete();
        }
    }
}
