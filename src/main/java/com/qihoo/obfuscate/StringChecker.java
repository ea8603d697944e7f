package com.qihoo.obfuscate;

import java.util.regex.Pattern;

public final class StringChecker {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * A password is poor when all its characters are the same ("aaaaaa") or each character is
     * one above, or each one below, the previous one ("123456", "abcdef", "654321").
     */
    public static boolean isPoorPassword(String password) {
        if (password == null || password.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
