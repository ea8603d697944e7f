package com.qihoo.obfuscate;

import java.util.Map;

/** Receives the result map of a register request (RegisterMainLayout.registerByName). */
public interface RegisterResultListener {
    void onRegisterResult(Map result);
}
