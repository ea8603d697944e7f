/*
 * Builds a white, full-size page with one centered grey line of text, and a tap anywhere on it
 * calls the RefreshCallback given to show. show picks the tip from the current connectivity and
 * registers a connectivity broadcast receiver through a NetApnWatcher. hide unregisters that
 * receiver. The offline flag, set whenever the tip is chosen, lets refresh tell a return of the
 * network apart from a load error that happened while online.
 */
package com.garvotor.outsdk.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.web.control.NetApnChangeReceiver;
import com.qihoo.obfuscate.NetApnWatcher;
import com.qihoo.obfuscate.RefreshCallback;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;

/**
 * WebViewer's failure page: tells that the network is down or that loading failed; a tap retries.
 * While shown it listens for connectivity changes and retries by itself once the network is back.
 */
public class NotOpenView extends LinearLayout {
    private Activity activity;
    private TextView tipView;
    private NetApnWatcher watcher;
    private RefreshCallback callback;
    /**
     * Written only by showTip; true means the last tip shown was the no-network one.
     */
    private boolean offline;

    public NotOpenView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        tipView = new TextView(activity);
        // Opaque mid grey, 0xFF848484.
        tipView.setTextColor(-8092540);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // The watcher only gets the activity and the filter here; the receiver itself is created
        // later, in show.
        watcher = new NetApnWatcher(this);
        watcher.activity = activity;
        watcher.intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Each call replaces the callback, so a tap always retries the most recent request.
     */
    public void show(RefreshCallback callback) {
        this.callback = callback;
        showTip();
        setVisibility(View.VISIBLE);
        // A receiver that is already held is not registered a second time when show is called
        // again.
        if (watcher.apnReceiver == null) {
            watcher.apnReceiver = new NetApnChangeReceiver(watcher);
            activity.registerReceiver(watcher.apnReceiver, watcher.intentFilter);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        watcher.unregisterApnReceiver();
    }

    /** After a connectivity change: retries when the network is back, else shows the tip again. */
    public void refresh() {
        // Shown while offline (offline true), and the network is now up, so it retries. After a
        // load error with the network up, offline is false, so the tip is only chosen again.
        if (offline && isConnected()) {
            retry();
        } else {
            showTip();
        }
    }

    private void retry() {
        // With no callback a tap does nothing.
        if (callback != null) {
            callback.onRefresh();
        }
    }

    private void showTip() {
        offline = !isConnected();
        tipView.setText(StringResolver.getString(offline ? StringIds.network_not_connected
                : StringIds.loading_error_tips));
    }

    private boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network yields null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
