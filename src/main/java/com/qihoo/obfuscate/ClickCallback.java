package com.qihoo.obfuscate;

/**
 * Run when a dialog button or a title bar's back is clicked; takes no arguments and returns nothing.
 */
public interface ClickCallback {

    public void onAction();
}
