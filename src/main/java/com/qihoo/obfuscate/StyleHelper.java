package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * DrawableHelper under the names the prompt and register views use.
 */
public final class StyleHelper {

    private final DrawableHelper helper;

    private StyleHelper(DrawableHelper helper) {
        this.helper = helper;
    }

    public static StyleHelper getInstance(Context context) {
        return new StyleHelper(DrawableHelper.getInstance(context));
    }

    public Drawable getDrawable(int id) {
        return helper.getDrawable2(id);
    }

    public void setBackground(View view, int id) {
        helper.setBackgroundRes(view, id);
    }

    public void applyDrawable(View view, int id) {
        helper.setBackgroundRes(view, id);
    }

    public void styleButton(View view, int normalId, int pressedId, int disabledId) {
        helper.setStateBackgroundRes(view, normalId, pressedId, disabledId);
    }

    public void applySelector(View view, int normalId, int pressedId, int disabledId) {
        helper.setStateBackgroundRes(view, normalId, pressedId, disabledId);
    }
}
