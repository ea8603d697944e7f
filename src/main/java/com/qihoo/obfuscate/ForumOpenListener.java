package com.qihoo.obfuscate;

import android.app.Activity;
import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

/**
 * 点击打开论坛
 *
 */
public final class ForumOpenListener implements View.OnClickListener {
    final QuitView view;

    public ForumOpenListener(QuitView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // With no activity there is nothing to report to or close, so it only logs. Otherwise the
        // quit task becomes the loading dialog's callback while user info is requested.
        final Activity activity = QuitView.getActivity(view);
        final Runnable callback = new ForumQuitTask(this);
        if (activity == null) {
            Logger.warn();
        } else {
            DialogManager.INSTANCE.showLoading(activity, "正在打开论坛...",
                    true).setCallback(new RunnableCallback(callback));
            new UserInfoQuery(activity)
                    .request(new UserInfoResultHandler());
        }
    }
}
