package com.qihoo.gamecenter.sdk.plugin.component;

import android.content.Context;

/**
 * The loading overlay of the login and register screens, with its text given at construction.
 */
public class ProgressView extends com.garvotor.outsdk.component.ProgressView {

    public ProgressView(Context context, String tips) {
        super(context);
        setMessage(tips);
    }

    /** Back may always close this overlay. */
    public boolean isCancelable() {
        return true;
    }
}
