package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server about a user name; when it is taken, the answer's data lists free names
 * like it. execute(handler, name, count) asks for at most count of them.
 */
public final class AccountChecker extends AsyncHttpTask {

    private HttpRequester requester;

    public AccountChecker(Context context) {
        super(context, null);
        requester = HttpRequester.create(context);
    }

    @Override
    protected final String runInBackground(String... args) {
        Map params = new HashMap();
        params.put("username", args[0]);
        params.put("count", args[1]);
        params.put("method", "UserIntf.checkUserName");
        return requester.get(RequestSigner.sign(params, AppUtils.getSignKey(context)));
    }
}
