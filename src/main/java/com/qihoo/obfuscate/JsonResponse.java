package com.qihoo.obfuscate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope every HttpRequester call returns: {"error_code":..,"error_msg":..,"content":..}.
 */
public final class JsonResponse {

    private JsonResponse() {
    }

    /**
     * content is the body as a JSON object when it parses as one, else the body text; it is
     * left out when the body is null.
     */
    public static String build(int errorCode, String errorMsg, String body) {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("error_code", errorCode);
            envelope.put("error_msg", errorMsg);
            if (body != null) {
                JSONObject content = parse(body);
                envelope.put("content", content != null ? content : body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return envelope.toString();
    }

    /** Null when text is null or not a JSON object. */
    public static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(Map map) {
        return new JSONObject(map).toString();
    }
}
