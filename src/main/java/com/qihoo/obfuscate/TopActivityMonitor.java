/*
 * Owns a floating settings view shown over the app and keeps it in step with what is on top. show
 * creates a single instance, attaches the view, registers a receiver for three actions, starts a
 * TopActivityPoller thread that posts show or hide each second, and schedules the first fade.
 * MonitorHandler applies those messages, while scheduleTick and cancelTick drive the five-second
 * fade to transparent and back to opaque. TopActivityMonitorCallback.destroy undoes this setup.
 */
package com.qihoo.obfuscate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.garvotor.outsdk.settings.SettingsCloseReceiver;
import com.garvotor.outsdk.settings.SettingsView;

import java.lang.ref.WeakReference;

public final class TopActivityMonitor {
    public BroadcastReceiver receiver;
    /**
     * Bound to the looper of the thread that constructs the monitor, so every view change runs on
     * that thread.
     */
    Handler handler = new MonitorHandler(this);
    /**
     * Set only at the end of show and cleared by destroy. While it is non-null, show returns at
     * once.
     */
    public static TopActivityMonitor instance;
    public SettingsView settingsView;
    /**
     * The poller reads the context only through this reference and stops once it is cleared.
     */
    public WeakReference contextRef;
    public Thread thread;
    public final void dismissSettingsIfVisible() {
        if (this.settingsView != null
                && this.settingsView.isAttached()) {
            this.settingsView.detach();
        }
    }
    Runnable tickTask = new MonitorTickRunnable(this);
    public final void scheduleTick() {
        if (!handler.hasMessages(3)) {
            // After 5000 ms, tickTask sends message 3, which makes the view transparent.
            handler.postDelayed(tickTask,
                    5000L);
        }
    }
    public final void cancelTick() {
        handler.removeCallbacks(tickTask);
        // Removes a pending fade, then queues message 4 so the view turns opaque.
        handler.sendEmptyMessage(4);
    }

    public Context context;

    /**
     * Shows the floating settings button over the game: call on the main thread with the game's
     * activity and the intent its SDK screens are started with. Does nothing while one is shown.
     */
    public static void show(Context ctx, Intent launchIntent) {
        if (instance != null) {
            return;
        }
        TopActivityMonitor monitor = new TopActivityMonitor();
        monitor.context = ctx;
        monitor.contextRef = new WeakReference(ctx);
        monitor.settingsView = new SettingsView(ctx, launchIntent, new TopActivityMonitorCallback(monitor));
        monitor.settingsView.attach();
        monitor.receiver = new SettingsCloseReceiver(monitor);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_matrix_destroyed");
        filter.addAction("action_confirm_dialog_ok");
        filter.addAction("action_confirm_dialog_cancel");
        // API level 33 added the export flag. Marking the receiver not exported means only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            ctx.registerReceiver(monitor.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(monitor.receiver, filter);
        }
        monitor.thread = new Thread(new TopActivityPoller(monitor));
        monitor.thread.start();
        monitor.scheduleTick();
        // Assigned last, so if an earlier step throws, no instance is recorded and a later call
        // starts over.
        instance = monitor;
    }
}
