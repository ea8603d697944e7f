/*
 * Posts the user id and optional order id, then turns the reply content into a
 * BoundCardQueryResult holding each entry that parses as a card.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the account's bound quick-pay cards. Args: user id, then optionally the order id whose
 * payment may have bound a card. The result is a BoundCardQueryResult.
 */
public final class CardQueryTask extends BaseRequestTask {

    public CardQueryTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        if (response == null) {
            return null;
        }
        BoundCardQueryResult res = new BoundCardQueryResult();
        // This errno is read from the content object, not the envelope, which was already 0 to get
        // here; content without error_code leaves -1.
        res.errno = response.optInt("error_code", -1);
        res.boundCards = new ArrayList<BankCard>();
        JSONArray cards = response.optJSONArray("cards");
        // A missing cards array gives an empty list, and entries without a bind id, for which
        // BankCard.parse returns null, are dropped.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            BankCard card = BankCard.parse(cards.optJSONObject(i));
            if (card != null) {
                res.boundCards.add(card);
            }
        }
        return res;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/quickpay/bind_cards.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getParam(0, args);
        // No user id means no map, so no request is sent and the callback gets error code 6.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", userId);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("order_id", getParam(1, args));
        return params;
    }
}
