/*
 * Loads drawables by resource id through GSDrawable and applies them as view backgrounds, image
 * sources and compound drawables. The shared instance comes from DrawableHelperHolder. getInstance
 * initializes GSDrawable on each call but stores an application context only once, and instance
 * methods pass that stored context, which stays null until getInstance gets a non-null one. Id 0
 * means no drawable. Every setter except setTiledBackground catches and prints exceptions instead
 * of throwing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSDrawable;
import com.garvotor.outsdk.res.drawable.GSR;

public final class DrawableHelper {

    private Context context;

    private DrawableHelper() {
    }

    /**
     * Package-visible so DrawableHelperHolder can build the single instance while the no-argument
     * constructor stays private.
     */
    DrawableHelper(byte b) {
        this();
    }

    public static Bitmap getBitmap() {
        return GSDrawable.getInstance().getBitmap(GSR.post_no_img_normal);
    }

    public static DrawableHelper getInstance(Context context) {
        GSDrawable.getInstance().initDrawable(context);
        DrawableHelper instance = DrawableHelperHolder.instance;
        // Later calls with other contexts keep the first stored application context.
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static void setStateBackground(View view,
                                          Drawable enabledDrawable, Drawable pressedDrawable,
                                          Drawable disabledDrawable) {
        try {
            // A StateListDrawable uses the first entry whose states all match, so order matters.
            // Pressed or focused enabled views get pressedDrawable, other enabled views
            // enabledDrawable, and a focused disabled view pressedDrawable. Anything else falls to
            // the empty-state entry, disabledDrawable.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            drawable.addState(new int[]{}, disabledDrawable);
            view.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Drawable getDrawable(int id) {
        // Id 0 returns null without calling GSDrawable.
        return id == 0 ? null : GSDrawable
                .getInstance().getDrawable(context, id);
    }

    public final void setBackgroundRes(View view, int resId) {
        try {
            view.setBackgroundDrawable(getDrawable(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One id sets a plain background, three a state background; other counts change nothing. */
    public final void setBackgroundRes(View view, int... resIds) {
        if (resIds.length == 1) {
            // A single int picks the fixed-arity overload, so this call does not recurse.
            setBackgroundRes(view, resIds[0]);
        } else if (resIds.length == 3) {
            setStateBackgroundRes(view, resIds[0], resIds[1], resIds[2]);
        }
    }

    public final void setStateBackgroundRes(View view, int enabledResId,
                                            int pressedResId, int disabledResId) {
        try {
            Drawable enabledDrawable = getDrawable(enabledResId);
            Drawable pressedDrawable = getDrawable(pressedResId);
            Drawable disabledDrawable = getDrawable(disabledResId);
            setStateBackground(view, enabledDrawable, pressedDrawable, disabledDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTiledBackground(View view, int... wh) {
        BitmapDrawable background = (BitmapDrawable) getDrawable(GSR.qib_balance_dot);
        if (background == null)
            return;

        int width = background.getBitmap().getWidth();
        int height = background.getBitmap().getHeight();
        // Optional width, then height, override the bitmap's size; missing, zero or negative
        // entries keep it. For example, (view, 0, 40) keeps the width and sets the height to 40.
        if (wh != null) {
            if (wh.length > 0) {
                width = (wh[0] > 0) ? wh[0] : width;
            }
            if (wh.length >= 2) {
                height = (wh[1] > 0) ? wh[1] : height;
            }
        }

        background.setBounds(0, 0, width, height);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setDither(true);
        view.setBackgroundDrawable(background);
    }

    public final void setImageRes(ImageView imageView, int resId) {
        try {
            imageView.setImageDrawable(getDrawable(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setCompoundDrawables(TextView textView, int leftResId,
                                           int topResId, int rightResId) {
        try {
            Drawable left = getDrawable(leftResId);
            Drawable top = getDrawable(topResId);
            Drawable right = getDrawable(rightResId);
            // Id 0 yields null, so no bottom drawable is ever set.
            Drawable bottom = getDrawable(0);
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
