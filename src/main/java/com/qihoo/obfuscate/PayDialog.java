/*
 * Builds one vertical frame and keeps it for the dialog's life: a header row (title, then a close
 * button that cancels), a content area holding one view at a time, and a button row that stays
 * hidden until a button is added. applyStyle() empties the frame and gives it the floating look,
 * and callers then fill the title, content and buttons. Each button shares the row's width equally
 * and closes the window after its own listener runs. The last primary button added is remembered,
 * so setPrimaryButtonEnabled and showSms can switch it on or off.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * The pay module's floating window: a header (title and close button), a content area and a row
 * of buttons. A button click runs its listener and closes the window.
 */
public final class PayDialog extends Dialog {
    private final Activity activity;
    private final DrawableHelper drawableHelper;
    private final LinearLayout frame;
    private final LinearLayout header;
    private final TextView titleView;
    private final FrameLayout content;
    private final LinearLayout buttons;
    private Button primaryButton;

    public PayDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        drawableHelper = DrawableHelper.getInstance(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shared spacing unit: the frame's top padding is half of it, e.g. 10dp sides and bottom
        // with 5dp at the top.
        int padding = AppUtils.dipToPx(activity, 10);
        frame = new LinearLayout(activity);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setPadding(padding, padding / 2, padding, padding);
        header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(1, AppUtils.scaleTextSize(activity, 16));
        // A zero width with weight 1 lets the title fill the row, which keeps the close button at
        // the right end.
        header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView close = new ImageView(activity);
        drawableHelper.setStateBackgroundRes(close, GSR.pay_float_close_d, GSR.pay_float_close_p, GSR.pay_float_close_d);
        close.setContentDescription("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so an owner's cancel listener hears a close
                // through this button.
                cancel();
            }
        });
        int closeSize = AppUtils.dipToPx(activity, 30);
        header.addView(close, new LinearLayout.LayoutParams(closeSize, closeSize));
        frame.addView(header, new LinearLayout.LayoutParams(-1, -2));
        content = new FrameLayout(activity);
        // Unlike the header and button row, which match the frame's width, the content area only
        // wraps its view.
        frame.addView(content, new LinearLayout.LayoutParams(-2, -2));
        buttons = new LinearLayout(activity);
        // Top padding keeps the buttons apart from the content above.
        buttons.setPadding(0, padding, 0, 0);
        frame.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(frame);
    }

    /** Empties the window: no title, content or buttons. */
    public void reset() {
        titleView.setText("");
        // Left gravity is the same state that setTitleText(title, false) sets.
        titleView.setGravity(Gravity.LEFT);
        header.setVisibility(View.VISIBLE);
        content.removeAllViews();
        buttons.removeAllViews();
        // GONE, so an empty button row takes no space until addButton shows it again.
        buttons.setVisibility(View.GONE);
        // With no primary button, setPrimaryButtonEnabled and showSms do nothing until
        // setPrimaryButton is called again.
        primaryButton = null;
    }

    /** The floating look: the pay window background over a transparent window. */
    public void setup() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the frame's drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setMaskColor(GSR.pay_float_bg);
    }

    public void applyStyle() {
        reset();
        setup();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title, boolean center) {
        titleView.setText(title);
        titleView.setGravity(center ? Gravity.CENTER : Gravity.LEFT);
    }

    public void setTitleSize(float size) {
        // Unit 1 is dip; the size is used as given, without the AppUtils.scaleTextSize step the
        // constructor applies.
        titleView.setTextSize(1, size);
    }

    public void setHeaderVisible(boolean visible) {
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The window's background picture (a drawable id). */
    public void setMaskColor(int drawableId) {
        drawableHelper.setBackgroundRes(frame, drawableId);
    }

    public View createMessageView(String message, int gravity) {
        TextView view = new TextView(activity);
        int padding = AppUtils.dipToPx(activity, 15);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(gravity);
        view.setTextColor(0xFF666666);
        view.setTextSize(1, AppUtils.scaleTextSize(activity, 14));
        view.setText(message);
        return view;
    }

    public void setMessage(String message, int gravity, ViewGroup.LayoutParams params) {
        setContent(createMessageView(message, gravity), params);
    }

    public void setContent(String text, ViewGroup.LayoutParams params) {
        setMessage(text, Gravity.LEFT, params);
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        // Any earlier view is removed first, so the area holds only the latest one.
        content.removeAllViews();
        // Only width and height are taken from params; any margins they carry are dropped.
        content.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
    }

    public void setContent(View view, int width, int height) {
        setContent(view, new ViewGroup.LayoutParams(width, height));
    }

    private Button addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextSize(1, AppUtils.scaleTextSize(activity, 14));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Every button closes the window, and only after its listener has run, so the
                // listener still sees the dialog open.
                dismiss();
            }
        });
        // Zero width with weight 1 splits the row equally, e.g. two buttons each get half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, AppUtils.dipToPx(activity, 40), 1);
        // Only buttons after the first get a 10dp left gap, so the row has no gap at its start.
        if (buttons.getChildCount() > 0) {
            params.leftMargin = AppUtils.dipToPx(activity, 10);
        }
        buttons.addView(button, params);
        buttons.setVisibility(View.VISIBLE);
        return button;
    }

    /** resIds: none, or the normal, pressed and disabled pictures. */
    public void setButton(String text, View.OnClickListener listener, int[] resIds) {
        Button button = addButton(text, listener);
        // A null array or one with fewer than three ids leaves the platform's default button
        // background.
        if (resIds != null && resIds.length >= 3) {
            drawableHelper.setStateBackgroundRes(button, resIds[0], resIds[1], resIds[2]);
        }
    }

    public void setPrimaryButton(String text, View.OnClickListener listener, int normalRes, int pressedRes,
                                 int disabledRes) {
        // A second call adds another button and only the newest is tracked as primary.
        primaryButton = addButton(text, listener);
        primaryButton.setTextColor(Color.WHITE);
        drawableHelper.setStateBackgroundRes(primaryButton, normalRes, pressedRes, disabledRes);
    }

    public void setPrimaryButtonEnabled(boolean enabled) {
        if (primaryButton != null) {
            primaryButton.setEnabled(enabled);
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener, int normalRes, int pressedRes) {
        // The disabled state reuses the normal picture, as setNegativeButton does.
        setButton(text, listener, new int[]{normalRes, pressedRes, normalRes});
    }

    public void setNegativeButton(String text, View.OnClickListener listener, int normalRes, int pressedRes) {
        setButton(text, listener, new int[]{normalRes, pressedRes, normalRes});
    }

    /** The code typed so far: the primary button works once all six digits are there. */
    public void showSms(String code) {
        // Null or empty disables it; "12345" disables it, while "123456" and longer codes enable
        // it.
        setPrimaryButtonEnabled(!TextUtils.isEmpty(code) && code.length() >= 6);
    }

    /** True when the window is not on screen, e.g. show() found the activity finishing. */
    public boolean isClosed() {
        // Also true before the first show() and after dismiss() or cancel().
        return !isShowing();
    }
}
