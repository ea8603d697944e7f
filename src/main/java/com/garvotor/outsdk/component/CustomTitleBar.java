package com.garvotor.outsdk.component;

import android.app.Activity;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.ClickCallback;

/**
 * Title bar whose back (TitleBarBackListener) runs the callback when one is given, otherwise
 * finishes the activity. No screen builds one; only the listener reads it.
 */
public class CustomTitleBar extends LinearLayout {

    private final Activity activity;
    private final ClickCallback callback;

    public CustomTitleBar(Activity activity, ClickCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    public static ClickCallback getCallback(CustomTitleBar titleBar) {
        return titleBar.callback;
    }

    public static Activity getActivity(CustomTitleBar titleBar) {
        return titleBar.activity;
    }
}
