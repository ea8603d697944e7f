package com.qihoo.obfuscate;

import java.util.regex.Pattern;

/** A user name may hold only letters, digits, '_' and Chinese characters. */
public final class NameValidator {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5]+");

    private NameValidator() {
    }

    public static boolean isValid(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
