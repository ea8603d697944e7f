package com.qihoo.gamecenter.sdk.plugin.component;

import android.content.Context;

/**
 * The loading overlay under the names the login and register screens use, with its text given
 * at construction.
 */
public class ProgressView extends com.garvotor.outsdk.component.ProgressView {

    public ProgressView(Context context, String tips) {
        super(context);
        setMessage(tips);
    }

    public void setViewTips(String tips) {
        setMessage(tips);
    }

    public void startProgress() {
        start();
    }

    public void stopProgress() {
        stop();
    }

    /** Back may always close this overlay. */
    public boolean isCancelable() {
        return true;
    }
}
