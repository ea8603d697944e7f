/*
 * Runs as the forum loading dialog's callback. It reports result code 2 with an empty message to
 * the quit view's activity, then closes that activity.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.quit.view.QuitView;

final class ForumQuitTask implements Runnable {
    final ForumOpenListener owner;

    ForumQuitTask(ForumOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        QuitView.sendResult(
                QuitView.getActivity(owner.view),
                2,
                "");
        QuitView.getActivity(owner.view).finish();
    }
}
