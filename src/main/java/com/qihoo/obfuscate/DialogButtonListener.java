package com.qihoo.obfuscate;

/**
 * A ConfirmDialog button's listener, as the account screens name it.
 */
public interface DialogButtonListener extends ActionCallback2 {
}
