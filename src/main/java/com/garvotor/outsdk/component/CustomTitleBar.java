package com.garvotor.outsdk.component;

import android.app.Activity;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.ActionCallback2;

/**
 * Title bar whose back (TitleBarBackListener) runs the callback when one is given, otherwise
 * finishes the activity. No screen builds one; only the listener reads it.
 */
public class CustomTitleBar extends LinearLayout {

    private final Activity activity;
    private final ActionCallback2 callback;

    public CustomTitleBar(Activity activity, ActionCallback2 callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    public static ActionCallback2 getCallback(CustomTitleBar titleBar) {
        return titleBar.callback;
    }

    public static Activity getActivity(CustomTitleBar titleBar) {
        return titleBar.activity;
    }
}
