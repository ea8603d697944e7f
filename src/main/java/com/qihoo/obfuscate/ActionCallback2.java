package com.qihoo.obfuscate;

/**
 * Single-method callback taking no arguments and returning nothing.
 */
public interface ActionCallback2 {

    public void onAction();
}
