package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog. Showing it again on the same activity only changes its text; a callback
 * set after showing runs when close(true) ends it.
 */
public enum DialogManager {
    INSTANCE;

    private ProgressDialog dialog;
    private Callback callback;

    public void showLoading(Activity activity, String message) {
        showLoading(activity, message, false);
    }

    public DialogManager showLoading(Activity activity, String message, boolean cancelable) {
        callback = null;
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
        } else {
            dismiss();
            if (!activity.isFinishing()) {
                dialog = ProgressDialog.show(activity, null, message, true, cancelable);
            }
        }
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
            dialog = null;
        }
    }

    /** Dismisses the dialog, then runs and forgets the callback if runCallback is set. */
    public void close(boolean runCallback) {
        dismiss();
        Callback pending = callback;
        callback = null;
        if (runCallback && pending != null) {
            pending.execute();
        }
    }
}
