package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The unsent text of each question, kept across visits. */
public final class DraftStore {
    private static final String PREFS = "cservice_drafts";

    private DraftStore() {
    }

    /** Null when the question has no draft. */
    public static String load(Context context, int questionId) {
        return prefs(context).getString(String.valueOf(questionId), null);
    }

    /** Empty text removes the draft. */
    public static void save(Context context, int questionId, String text) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (TextUtils.isEmpty(text)) {
            editor.remove(String.valueOf(questionId));
        } else {
            editor.putString(String.valueOf(questionId), text);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
