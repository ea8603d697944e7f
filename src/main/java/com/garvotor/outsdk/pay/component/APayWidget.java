package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.DrawableHelper;

/**
 * Base of the pay center's widgets. The build step has four names: initViews and buildLayout pass
 * on to buildViews, which passes on to buildView(int); a widget overrides the one it builds in.
 * buildView() only refreshes (updateUi), it never builds again.
 */
public abstract class APayWidget extends RelativeLayout {
    protected DrawableHelper drawableHelper;

    public APayWidget(Context context) {
        super(context);
        drawableHelper = DrawableHelper.getInstance(context);
    }

    public void initViews(int style) {
        buildLayout(style);
    }

    public void buildLayout(int style) {
        buildViews(style);
    }

    public void buildViews(int style) {
        buildView(style);
    }

    public void buildView(int style) {
    }

    public void buildView() {
        updateUi();
    }

    public void updateUi() {
    }
}
