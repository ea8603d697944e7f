/*
 * Posts a forum login form in the background and reports the outcome to the listener held in
 * LoginParams. doInBackground hands the string arguments to postLoginForm. That method turns the
 * first argument, a JSON object, into a URL-encoded form and posts it through the HttpRequester
 * made in the constructor. onPostExecute then parses the response. On success it copies the
 * requester's cookies and the current UserSession username into BbsUtils, where isBbsLoggedIn
 * later reads them. A null parse, a nonzero error_code, content other than "0" and JSON errors all
 * end in listener.onFailure when a listener is set.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BbsLoginTask extends AsyncTask {
    final LoginParams params;
    private HttpRequester requester;

    public BbsLoginTask(LoginParams params, Context context) {
        this.params = params;
        this.requester = HttpRequester.create(context);
    }

    /**
     * Only entries whose key and string value are both non-empty go into the form:
     * {"a":"1","b":""} yields just a=1. If the JSON is missing, has no names or has none that
     * qualify, or if encoding throws, entity stays null and the post is still made.
     */
    private String postLoginForm(String... params) {
        UrlEncodedFormEntity entity = null;
        JSONObject formObj = JsonResponse.parse(params[0]);
        if (formObj != null) {
            JSONArray nameArr = formObj.names();
            if (nameArr != null) {
                int length = nameArr.length();
                if (length > 0) {
                    List<NameValuePair> nvps = new ArrayList();
                    try {
                        for (int i = 0; i < length; i++) {
                            String key = String.valueOf(nameArr.get(i));
                            if (!TextUtils.isEmpty(key)) {
                                String value = formObj.optString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    new StringBuilder("the key = ").append(key).append(", value = ").append(value);
                                    Logger.debug();
                                    nvps.add(new BasicNameValuePair(key, value));
                                }
                            }
                        }
                        // The pairs are encoded as UTF-8; if anything in the try throws, the
                        // collected pairs are dropped and entity stays null.
                        entity = new UrlEncodedFormEntity(nvps, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The response body comes back as the String that doInBackground returns and onPostExecute
        // receives.
        return this.requester.post(
                "http://bbs.sdk.example/member.php?mod=logging&action=login&loginsubmit=yes&tj=zhushou", entity);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The varargs array from execute arrives as Object[]; the cast relies on the caller
        // passing a String[], as LoginQueryHandler does.
        return postLoginForm((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String) obj;
        String msg = "LoginBBSTask ----------------> result = " + result;
        Logger.debug();
        // A null parse result is treated as a failed login.
        JSONObject resultObj = JsonResponse.parse(result);
        if (resultObj == null) {
            if (this.params.listener != null) {
                this.params.listener.onFailure();
            }
            return;
        }
        try {
            // getInt throws JSONException when error_code is missing or not numeric, which lands
            // in the catch below and reports failure.
            int err = resultObj.getInt("error_code");
            if (err == 0) {
                String content = resultObj.optString("content");
                // Success needs both error_code 0 and a content string of exactly "0"; any other
                // content, such as "1" or empty, counts as failure.
                if (!TextUtils.isEmpty(content) && content.equals("0")) {
                    // Storing the cookies and the name together lets BbsUtils.isBbsLoggedIn check
                    // the forum login against whichever user is current later.
                    BbsUtils.cookies = this.requester.cookies;
                    BbsUtils.bbsLoginName = UserSession.username;
                    if (this.params.listener != null) {
                        this.params.listener.onSuccess();
                    }
                } else if (this.params.listener != null) {
                    this.params.listener.onFailure();
                }
                return;
            }
            // For a nonzero error the server's message is shown only when non-empty, and failure
            // is reported either way.
            String message = resultObj.optString("error_msg");
            if (!TextUtils.isEmpty(message)) {
                AppUtils.showErrorMessage(this.params.context, err, message, false);
            }
            if (this.params.listener != null) {
                this.params.listener.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.params.listener != null) {
                this.params.listener.onFailure();
            }
        }
    }
}
