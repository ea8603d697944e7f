package com.qihoo.obfuscate;

import android.app.Activity;

/**
 * ConfirmDialogBuilder under the name the account screens use.
 */
public class DialogBuilder extends ConfirmDialogBuilder {

    public DialogBuilder(Activity activity) {
        super(activity);
    }
}
