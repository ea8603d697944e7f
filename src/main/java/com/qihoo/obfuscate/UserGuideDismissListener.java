/*
 * A click on its view calls UserGuideView.hideGuide for the held guide view, with no conditions on
 * page or scroll state.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.UserGuideView;

/**
 * 点击后关闭引导页
 *
 */
public final class UserGuideDismissListener implements View.OnClickListener {
    final UserGuideView view;

    public UserGuideDismissListener(UserGuideView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        UserGuideView.hideGuide(view);
    }
}
