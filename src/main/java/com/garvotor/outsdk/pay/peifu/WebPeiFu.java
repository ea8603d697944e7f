/*
 * Shows a web page that fills the view, with a loading overlay on top. The constructor builds a
 * WebViewer, sets PeiFuViewListener as its client, exposes a PeiFuHolder object to page scripts
 * and then loads a fixed page. Those helpers get this instance and can reach the progress view and
 * web viewer through the static getters. PayCenter adds this view over its content area and closes
 * it through goBack() and destroy().
 */
package com.garvotor.outsdk.pay.peifu;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qihoo.obfuscate.PayCallbackMarker;
import com.qihoo.obfuscate.PeiFuHolder;
import com.qihoo.obfuscate.PeiFuViewListener;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class WebPeiFu
        extends FrameLayout {
    private ProgressView progressView;
    private WebViewer webViewer;
    /**
     * Kept for the life of the view, as passed in by PayCenter.showWebPeiFu.
     */
    private PayCallbackMarker callback;
    private Activity activity;

    public WebPeiFu(Activity activity,
                    PayCallbackMarker payCallback) {
        super(activity);
        this.activity = activity;
        this.callback = payCallback;
        this.progressView = new ProgressView(this.activity);
        // Semi-transparent dark grey (alpha 80), so the page stays faintly visible under the
        // loading message.
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setMessage(StringResolver.getString(StringIds.loading_tip));
        this.progressView.show();
        this.webViewer = new WebViewer(this.activity);
        this.webViewer.setOnWebViewClient(new PeiFuViewListener(this));
        // The web viewer fills the frame (-1 is MATCH_PARENT). The progress view is added after
        // it, so the FrameLayout draws the overlay on top.
        addView(this.webViewer, new FrameLayout.LayoutParams(-1, -1));
        addView(this.progressView);
        // Page scripts reach PeiFuHolder under the name "CallJavaObj". It is registered before
        // loadUrl, so the object is there when the page first loads.
        this.webViewer.addJavascriptInterface(new PeiFuHolder(this), "CallJavaObj");
        this.webViewer.loadUrl("https://events.example/html/events/sdk/peifu.html");
    }

    public static ProgressView getProgressView(WebPeiFu peiFu) {
        return peiFu.progressView;
    }

    public static WebViewer getWebViewer(WebPeiFu peiFu) {
        return peiFu.webViewer;
    }

    /**
     * False means the viewer has no history left. PayCenter.handleBack then destroys and removes
     * this view.
     */
    public final boolean goBack() {
        return this.webViewer.goBack();
    }

    public final void destroy() {
        this.webViewer.destroy();
    }

    /**
     * Also destroys the viewer whenever the view leaves the window, even if destroy() was not
     * called first.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.webViewer.destroy();
    }
}
