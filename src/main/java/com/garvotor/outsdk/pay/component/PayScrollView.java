package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.ScrollView;

import com.qihoo.obfuscate.ScrollCallback;

/**
 * The pay container's scroll area; it reports its height changes (the soft keyboard opening or
 * closing) so the pay button can step aside.
 */
public class PayScrollView extends ScrollView {
    private ScrollCallback sizeListener;

    public PayScrollView(Context context) {
        super(context);
    }

    public void setOnSizeChangedListener(ScrollCallback listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onScroll(h, oldh);
        }
    }
}
