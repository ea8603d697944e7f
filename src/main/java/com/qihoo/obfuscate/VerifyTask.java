/*
 * Runs as an AsyncTask. The account text is read in the constructor on the UI thread, the signed
 * GET is built and sent in the background, and the dialog is updated back on the UI thread. The
 * submitting flag is set before the request, then cleared, along with dismissing the progress,
 * before the reply is parsed.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.AppInfo;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server whether the typed account can recover its password. On errno 0 the
 * user name (the server's, else the typed account) is set and the host's callback runs; 1036
 * (no such account) also offers registering the name; any other answer shows the server's
 * message above the field.
 */
public final class VerifyTask extends AsyncTask<Void, Void, String> {
    private final FindPasswordInputDlg dlg;
    private final String account;

    public VerifyTask(FindPasswordInputDlg dlg) {
        this.dlg = dlg;
        // Read here so the background thread never touches the view. Edits made after this point
        // do not change the request.
        this.account = FindPasswordInputDlg.getAccountInput(dlg).getText().toString();
    }

    @Override
    protected void onPreExecute() {
        FindPasswordInputDlg.setSubmitting(dlg, true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        Context context = FindPasswordInputDlg.getHostContext(dlg);
        Map params = new HashMap();
        params.put("account", account);
        params.put("method", "CommonAccount.findPwdCheckAccount");
        // A null signed URL skips the request. The null body then throws inside onPostExecute's
        // try, and the network error tip is shown.
        String url = RequestSigner.sign(params, AppInfo.getAppId(context));
        return url == null ? null : ConfigStore.getHttpAgent(context).get(url);
    }

    @Override
    protected void onPostExecute(String body) {
        // Progress and submitting state are reset before parsing, so they clear on every outcome,
        // including parse failures.
        FindPasswordInputDlg.getLoginProgress(dlg).dismiss();
        FindPasswordInputDlg.setSubmitting(dlg, false);
        try {
            JSONObject json = new JSONObject(body);
            int errno = json.getInt("errno");
            if (errno == 0) {
                JSONObject data = json.optJSONObject("data");
                // optString gives an empty string for a missing key. An empty name falls back to
                // the typed account, so reply data {} sets the account itself as the user name.
                String username = data == null ? "" : data.optString("username");
                FindPasswordInputDlg.setUsername(dlg, TextUtils.isEmpty(username) ? account : username);
                Callback callback = FindPasswordInputDlg.getCallback(dlg);
                if (callback != null) {
                    callback.execute();
                }
            } else {
                FindPasswordInputDlg.showErrorMessage(dlg,
                        FindPasswordInputDlg.getServerMessage(errno, json.optString("errmsg")));
                // For 1036 the server message is shown first, and then the first tip switches to
                // its register variant.
                if (errno == 1036) {
                    FindPasswordInputDlg.refreshFirstChoiceTip(dlg, true);
                }
            }
        } catch (Exception e) {
            // Covers a null body, non-JSON text or a missing errno, all of which are shown as a
            // network error.
            FindPasswordInputDlg.showErrorMessage(dlg, ResourceUtil.getString(StringResIds.io_exception));
        }
    }
}
