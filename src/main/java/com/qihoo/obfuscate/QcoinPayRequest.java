/*
 * Groups the activity, the intent and the pay callback of one request, each set by the
 * constructor.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

public final class QcoinPayRequest {
    public Intent intent;
    public Activity activity;
    PayCallback callback;

    public QcoinPayRequest(Activity activity, Intent intent, PayCallback callback) {
        this.intent = intent;
        this.activity = activity;
        this.callback = callback;
    }
}
