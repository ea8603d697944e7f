package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * DrawableHelper under the names the find-password views use.
 */
public final class ThemeManager {

    private final DrawableHelper helper;

    private ThemeManager(DrawableHelper helper) {
        this.helper = helper;
    }

    public static ThemeManager getInstance(Context context) {
        return new ThemeManager(DrawableHelper.getInstance(context));
    }

    public void applyTheme(View view, int id) {
        helper.setBackgroundRes(view, id);
    }

    /** Left and top compound drawables; id 0 leaves that side empty. */
    public void applyTheme(TextView view, int leftId, int topId) {
        helper.setCompoundDrawables(view, leftId, topId, 0);
    }
}
