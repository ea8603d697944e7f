package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * A pay page floating in a PayDialog window over the emptied container: the logo and a close
 * button above the content that the subclass builds. Closing (button or back key) reports 65285
 * to the listener, with Boolean.TRUE on a pay page (fullScreen: ask before leaving); a closable
 * page also hides itself.
 */
public abstract class PayBaseView {
    final Activity activity;
    final Intent intent;
    final DrawableHelper drawableHelper;
    ViewActionListener listener;
    boolean fullScreen;
    private int channel = 65282;
    private boolean closable = true;
    private View content;
    private PayDialog window;

    PayBaseView(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        this.drawableHelper = DrawableHelper.getInstance(activity);
    }

    /** Builds the page for the orientation style 65281 (landscape) or 65282 (portrait). */
    protected abstract View createContentView(int channel);

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void initLayout() {
        if (content == null) {
            content = createContentView(channel);
        }
    }

    public void build() {
        initLayout();
        window = new PayDialog(activity);
        window.applyStyle();
        window.setHeaderVisible(false);
        window.setCancelable(false);
        window.setCanceledOnTouchOutside(false);
        window.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onClose();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(activity);
        head.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dipToPx(activity, 10);
        head.setPadding(0, 0, 0, padding);
        ImageView logo = new ImageView(activity);
        logo.setImageDrawable(drawableHelper.getDrawable(GSR.pay_float_title));
        head.addView(logo, new LinearLayout.LayoutParams(AppUtils.dipToPx(activity, 119), AppUtils.dipToPx(activity, 20)));
        head.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        ImageView close = new ImageView(activity);
        close.setContentDescription("关闭");
        drawableHelper.setStateBackgroundRes(close, GSR.pay_float_close_d, GSR.pay_float_close_p, GSR.pay_float_close_d);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        int closeSize = AppUtils.dipToPx(activity, 30);
        head.addView(close, new LinearLayout.LayoutParams(closeSize, closeSize));
        page.addView(head, new LinearLayout.LayoutParams(-1, -2));
        page.addView(content, new LinearLayout.LayoutParams(-1, -2));
        window.setContent(page, AppUtils.dipToPx(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /** Shows the window again if it was hidden; the page is at most maxWidth pixels wide. */
    public void show(int maxWidth) {
        int width = Math.min(maxWidth, activity.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(activity, 20));
        ViewGroup page = (ViewGroup) content.getParent();
        page.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!window.isShowing() && !activity.isFinishing()) {
            window.show();
        }
    }

    /** 65285 (leave) and 65286 (other methods) hide this page; no action is consumed here. */
    public boolean handleAction(int action) {
        if (action == 65285 || action == 65286) {
            close();
        }
        return false;
    }

    public void close() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /** Tells the listener the flow is over: leave without asking. */
    public void finishFlow() {
        if (listener != null) {
            listener.onViewAction(65285, null, Boolean.FALSE);
        }
    }

    /** Closes the page and ends the flow two seconds from now. */
    public void scheduleClose() {
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
                finishFlow();
            }
        }, 2000);
    }

    /** Hook for a page that shows a payment made. */
    public void onPaySuccess() {
    }

    void onClose() {
        if (closable) {
            close();
        }
        if (listener != null) {
            listener.onViewAction(65285, null, Boolean.valueOf(fullScreen));
        }
    }
}
