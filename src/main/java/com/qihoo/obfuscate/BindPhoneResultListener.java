package com.qihoo.obfuscate;

import java.util.Map;

/**
 * Result of the phone binding form: "result" is JSON text with errno (0 = bound), "bind_type" how
 * the phone was bound.
 */
public interface BindPhoneResultListener {
    void onResult(Map map);
}
