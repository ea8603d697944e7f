/*
 * Holds the activity and the network change receiver that other code registers, so that the
 * receiver can be unregistered later. It also refreshes the not-open view, but only while that
 * view is on screen.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;

import com.garvotor.outsdk.web.control.NetApnChangeReceiver;
import com.garvotor.outsdk.web.view.NotOpenView;

public final class NetApnWatcher {
    private NotOpenView notOpenView;
    public Activity activity;
    public IntentFilter intentFilter;
    public NetApnChangeReceiver apnReceiver;

    public NetApnWatcher(NotOpenView notOpenView) {
        this.notOpenView = notOpenView;
    }

    public final void unregisterApnReceiver() {
        // Both the receiver and the activity must be set. The receiver is nulled after
        // unregistering, so a second call does nothing.
        if ((apnReceiver != null) && (activity != null)) {
            activity.unregisterReceiver(apnReceiver);
            apnReceiver = null;
        }
    }

    public final void showNotOpenViewIfVisible() {
        // invisible or gone views are not refreshed
        if ((notOpenView != null)
                && (notOpenView.getVisibility() == View.VISIBLE)) {
            notOpenView.refresh();
            Logger.debug();
        }
    }
}
