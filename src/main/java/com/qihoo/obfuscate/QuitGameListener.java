/*
 * On click, reports result code 2 with a fixed message to the quit view's activity, then finishes
 * that activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

/**
 * 点击退出游戏
 *
 */
public final class QuitGameListener implements android.view.View.OnClickListener {

    final QuitView view;

    public QuitGameListener(QuitView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        QuitView.sendResult(
                QuitView.getActivity(view), 2, "\u9000\u51FA\u6E38\u620F");
        QuitView.getActivity(view).finish();
    }
}
