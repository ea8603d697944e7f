package com.qihoo.obfuscate;

import android.text.TextUtils;

/**
 * The signed-in user of this process. The container fills accessToken from the intent; the
 * login requests fill the cookies (Q=..., T=...).
 */
public final class UserSession {

    public static String accessToken;

    // userId and qid are the same id under two names; setUserId keeps them equal
    public static String userId;
    public static String qid;

    // userName and username are one value under two spellings; the setters keep them equal
    public static String userName;
    public static String username;

    public static String boundPhone;
    public static boolean phoneBound;
    public static boolean needBindPhone;
    public static String bindPhone;

    private static String[] cookies = new String[0];

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken) || getCookies().length > 0;
    }

    public static boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * True when both the Q and the T cookie are held.
     */
    public static boolean isSessionValid() {
        String[] tokens = getCookieTokens();
        return !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
    }

    public static boolean isPhoneBound() {
        return !TextUtils.isEmpty(boundPhone);
    }

    public static String getAccountName() {
        return userName;
    }

    public static void setUserId(String id) {
        userId = id;
        qid = id;
    }

    public static void setUserName(String name) {
        userName = name;
        username = name;
    }

    public static synchronized void saveCookies(String[] newCookies) {
        cookies = newCookies == null ? new String[0] : newCookies.clone();
    }

    public static synchronized String[] getCookies() {
        return cookies.clone();
    }

    /**
     * Always two entries: the Q cookie ("Q=...") and the T cookie ("T=..."), each "" when absent.
     * Cookie attributes after the first ';' are dropped.
     */
    public static String[] getCookieTokens() {
        String[] tokens = new String[] { "", "" };
        for (String cookie : getCookies()) {
            if (cookie == null) {
                continue;
            }
            String pair = cookie.trim();
            int end = pair.indexOf(';');
            if (end >= 0) {
                pair = pair.substring(0, end).trim();
            }
            if (pair.startsWith("Q=")) {
                tokens[0] = pair;
            } else if (pair.startsWith("T=")) {
                tokens[1] = pair;
            }
        }
        return tokens;
    }

    /**
     * The Q and T cookies as one cookie string, e.g. "Q=abc; T=def".
     */
    public static String getQt() {
        String[] tokens = getCookieTokens();
        if (TextUtils.isEmpty(tokens[0]) || TextUtils.isEmpty(tokens[1])) {
            return tokens[0] + tokens[1];
        }
        return tokens[0] + "; " + tokens[1];
    }
}
