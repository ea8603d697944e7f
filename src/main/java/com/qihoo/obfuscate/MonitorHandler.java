/*
 * Turns numbered messages from the poller and the fade timer into actions on the monitor's
 * settings view. It runs on the thread that created the monitor. Message 1 shows the view and,
 * unless the view is docked, starts the fade timer. Message 2 cancels the timer and hides the
 * view. Messages 3 and 4 make the view transparent and opaque.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class MonitorHandler extends Handler {
    final TopActivityMonitor monitor;

    MonitorHandler(TopActivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If context is activity and activity is finishing, ignore
        boolean skip = monitor.context instanceof Activity
                && ((Activity) monitor.context).isFinishing();
        // Messages that arrive after the hosting activity has begun finishing are dropped, so a
        // closing screen's view is never touched.
        if (skip) {
            return;
        }
        switch (msg.what) {
            case 1: // Show
                if (monitor.settingsView != null) {
                    boolean docked = monitor.settingsView.isDocked();
                    // A docked view gets no timer, so it stays opaque. An undocked one fades after
                    // the five-second delay set in scheduleTick.
                    if (!docked) {
                        monitor.scheduleTick();
                    }
                    monitor.settingsView.show();
                }
                break;
            case 2: // Hide
                if (monitor.settingsView != null) {
                    // cancelTick also queues message 4, which runs after this hide, so the view is
                    // opaque again the next time it is shown.
                    monitor.cancelTick();
                    monitor.settingsView.hide();
                }
                break;
            case 3: // Transparent
                if (monitor.settingsView != null) {
                    monitor.settingsView.setTransparent();
                }
                break;
            case 4: // Opaque
                if (monitor.settingsView != null) {
                    monitor.settingsView.setOpaque();
                }
                break;
            default:
                break;
        }
    }
}
