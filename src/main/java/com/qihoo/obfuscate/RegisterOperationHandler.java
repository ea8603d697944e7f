package com.qihoo.obfuscate;

/**
 * Actions of the register views, handled by their layout ("to_show_tips", "to_hide_tips",
 * "to_real_name_register", "to_close").
 */
public interface RegisterOperationHandler {
    void onAction(String action, Object data);
}
