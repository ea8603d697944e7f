/*
 * Handles the back or close control. It reports result code 0 with a fixed message to the quit
 * view's activity, then finishes it.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

/**
 * 点击返回或者关闭按钮
 *
 */
public final class QuitViewBackListener implements
        android.view.View.OnClickListener {

    final QuitView view;

    public QuitViewBackListener(QuitView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        QuitView.sendResult(
                QuitView.getActivity(view), 0, "\u8FD4\u56DE\u952E/X\u5173\u95ED");
        QuitView.getActivity(view).finish();
    }
}
