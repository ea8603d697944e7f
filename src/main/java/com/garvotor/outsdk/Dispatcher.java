package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.DialogManager;
import com.qihoo.obfuscate.TopActivityMonitor;

/** Clears what a finished screen leaves behind in static state. */
public final class Dispatcher {

    /**
     * Forgets the bound cards, closes the shared loading dialog and tells the floating button
     * (when there is one) that the screen is gone.
     */
    public static void release() {
        BoundCardCache.reset();
        DialogManager.INSTANCE.dismiss();
        TopActivityMonitor monitor = TopActivityMonitor.instance;
        Context context = monitor == null ? null : monitor.context;
        if (context != null) {
            Intent intent = new Intent("action_matrix_destroyed");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
