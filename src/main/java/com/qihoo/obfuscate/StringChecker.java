package com.qihoo.obfuscate;

import java.util.regex.Pattern;

public final class StringChecker {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean containsChinese(String text) {
        return CHINESE.matcher(text).find();
    }

    /**
     * A password is poor when each character is one above, or each one below, the previous one
     * ("123456", "abcdef", "654321"). Repeats ("aaaaaa") are ProgressDialogHelper.isWeakPassword's.
     */
    public static boolean isPoorPassword(String password) {
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            up &= step == 1;
            down &= step == -1;
        }
        return up || down;
    }
}
