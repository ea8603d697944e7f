package com.garvotor.outsdk.web.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.obfuscate.NetApnWatcher;

/** On a connectivity change, lets the watcher refresh its "not open" page if it is showing. */
public final class NetApnChangeReceiver extends BroadcastReceiver {
    private final NetApnWatcher watcher;

    public NetApnChangeReceiver(NetApnWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        watcher.showNotOpenViewIfVisible();
    }
}
