package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.garvotor.outsdk.res.drawable.GSDrawable;

/**
 * A spinner: the named picture (one of GSDrawable's files) turning once a second while the view is
 * in a window.
 */
public class CustProgressBar extends ImageView {

    private final RotateAnimation rotation;

    public CustProgressBar(Activity activity, String imageName) {
        super(activity);
        setImageBitmap(GSDrawable.load(imageName));
        rotation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(1000L);
        rotation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(rotation);
    }

    public void stop() {
        clearAnimation();
    }

    /** Back to the first frame: stopped, to start again from there when next attached. */
    public void reset() {
        clearAnimation();
        rotation.reset();
    }
}
