package com.qihoo.obfuscate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

import com.garvotor.outsdk.settings.SettingsView;

import java.lang.ref.WeakReference;

public final class TopActivityMonitor {
    public BroadcastReceiver receiver;
    Handler handler = new MonitorHandler(this);
    public static TopActivityMonitor instance;
    public SettingsView settingsView;
    public WeakReference contextRef;
    public Thread thread;
    public final void dismissSettingsIfVisible() {
        if (TopActivityMonitor.this.settingsView != null
                && TopActivityMonitor.this.settingsView.isAttached()) {
            TopActivityMonitor.this.settingsView.detach();
        }
    }
    Runnable tickTask = new MonitorTickRunnable(this);
    /**
     * After 5 s the tick sends message 3, which makes the view transparent. The tick is not posted
     * while a message 3 is queued.
     */
    public final void scheduleTick() {
        if (!handler.hasMessages(3)) {
            handler.postDelayed(tickTask,
                    5000L);
        }
    }
    /**
     * Drops any pending tick and sends 4, so the view turns opaque again at once.
     */
    public final void cancelTick() {
        handler.removeCallbacks(tickTask);
        handler.sendEmptyMessage(4);
    }

    public Context context;
}
