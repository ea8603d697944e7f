/*
 * Wraps one WebView in a frame and forwards its page events to a WebViewCallback through an inner
 * WebViewClient. The failure page is created on first use and swapped in place of the WebView,
 * with loadUrl swapping the WebView back. pause, resume and destroy pass the lifecycle on to the
 * WebView, and destroy also hides the failure page so its connectivity receiver is released.
 */
package com.garvotor.outsdk.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.obfuscate.RefreshCallback;
import com.qihoo.obfuscate.WebViewCallback;

/**
 * A WebView (JavaScript on) whose page events go to a WebViewCallback, with a failure page
 * (NotOpenView) in its place when loadFailedView is called.
 */
public class WebViewer extends FrameLayout {
    private Activity activity;
    private WebView webView;
    private NotOpenView notOpenView;
    /**
     * Null until setOnWebViewClient is called; every PageClient method checks it, so events before
     * then are dropped.
     */
    private WebViewCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewer(Activity activity) {
        super(activity);
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installed once; setOnWebViewClient changes only where PageClient forwards to, not the
        // WebView's client.
        webView.setWebViewClient(new PageClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /** Hides the failure page, if shown, and loads url. */
    public void loadUrl(String url) {
        // Null until the first failure; afterwards hiding it also unregisters its connectivity
        // receiver.
        if (notOpenView != null) {
            notOpenView.hide();
        }
        // Undoes the GONE set by loadFailedView.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /** Shows the failure page in place of the web page; a tap on it calls callback.onRefresh(). */
    public void loadFailedView(RefreshCallback callback) {
        // A single failure page is built and added once, then reused for later failures.
        if (notOpenView == null) {
            notOpenView = new NotOpenView(activity);
            addView(notOpenView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // GONE rather than INVISIBLE, so the WebView takes no layout space behind the failure
        // page.
        webView.setVisibility(View.GONE);
        notOpenView.show(callback);
    }

    /** Steps back in the page history; false when there is none. */
    public boolean goBack() {
        // goBack is only called when there is history; otherwise the caller gets false and can
        // handle back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        if (notOpenView != null) {
            // Runs before the WebView is destroyed, so the failure page's receiver is unregistered
            // with it.
            notOpenView.hide();
        }
        webView.destroy();
    }

    private final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (callback != null) {
                callback.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (callback != null) {
                callback.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only forwarded; showing the failure page is left to the callback.
            if (callback != null) {
                callback.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no callback this is false, so the WebView loads the URL itself.
            return callback != null && callback.shouldOverrideUrlLoading(url);
        }
    }
}
