/*
 * Queries the account check method in the background and, back on the main thread, records and
 * reports a taken name through RegisterName. The type sent is 1 for an email account and 4
 * otherwise.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.AppInfo;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server whether a name is taken (errno 1037). A taken name is remembered, so
 * the form refuses it locally for three minutes, and the tip says so.
 */
public final class CheckNameTask extends AsyncTask<Void, Void, Boolean> {
    private final RegisterName name;
    private final String userName;
    private final String type;

    public CheckNameTask(RegisterName name, String userName) {
        this.name = name;
        this.userName = userName;
        this.type = RegisterName.isEmailAccount(name) ? "1" : "4";
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Context context = RegisterName.getViewContext(name);
            Map params = new HashMap();
            params.put("account", userName);
            params.put("type", type);
            params.put("method", "CommonAccount.checkAccount");
            // The params are signed with the app id before the GET; the reply must be JSON whose
            // errno is 1037 for the name to count as taken.
            String body = ConfigStore.getHttpAgent(context).get(RequestSigner.sign(params, AppInfo.getAppId(context)));
            return new JSONObject(body).getInt("errno") == 1037;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean taken) {
        // A free name changes nothing, leaving any earlier taken name and its time in place.
        if (taken) {
            RegisterName.setLastCheckedName(name, userName);
            RegisterName.setLastCheckTime(name, System.currentTimeMillis());
            RegisterName.showTips(name, ResourceUtil.getString(StringResIds.reg_account_used),
                    RegisterName.getUserNameRow(name));
        }
    }
}
