/*
 * Stacks a full-size WebViewer and a translucent loading overlay in one frame, then loads the pay
 * URL built from the activity and intent.
 */
package com.garvotor.outsdk.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;
import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.WebPayViewCallback;

/**
 * The web pay page: the order's pay page (PayUtils.buildPayUrl) in a WebViewer, with a loading
 * overlay while a page loads.
 */
public class WebPayView extends FrameLayout {
    public ProgressView mLoading;
    public WebViewer mWebViewer;

    public WebPayView(Activity activity, Intent intent) {
        super(activity);
        mWebViewer = new WebViewer(activity);
        // The callback is handed this view, whose fields mLoading and mWebViewer are public.
        mWebViewer.setOnWebViewClient(new WebPayViewCallback(this));
        addView(mWebViewer, new FrameLayout.LayoutParams(-1, -1));
        mLoading = new ProgressView(activity);
        // Alpha 80 of 255 makes the grey about 31% opaque, so the page stays visible beneath it.
        mLoading.setBackgroundColor(Color.argb(80, 40, 40, 40));
        mLoading.setMessage(StringResolver.getString(StringIds.loading_tip));
        // Added second, so it draws over the web page.
        addView(mLoading);
        // Runs last, after the callback and overlay are in place.
        mWebViewer.loadUrl(PayUtils.buildPayUrl(activity, intent));
    }
}
