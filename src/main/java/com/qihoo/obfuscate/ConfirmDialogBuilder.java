/*
 * Holds the activity and a pixel width until build, which makes a new ConfirmDialog on each call;
 * setWidth returns the builder so calls can be chained.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Builds a ConfirmDialog; the width is in pixels.
 */
public class ConfirmDialogBuilder {

    private final Activity activity;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ConfirmDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public ConfirmDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ConfirmDialog build() {
        return new ConfirmDialog(activity, width);
    }
}
