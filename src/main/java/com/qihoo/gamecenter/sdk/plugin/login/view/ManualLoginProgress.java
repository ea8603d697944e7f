/*
 * Full-screen overlay that dims the area behind it and shows a centred ProgressView with a
 * message. It is shown with show(tips) and hidden with dismiss(), and the showing flag records
 * which of the two was called last.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.component.ProgressView;
import com.qihoo.obfuscate.ProgressDialogHelper;

public class ManualLoginProgress extends RelativeLayout {
    private ProgressView progressView;
    private boolean showing;

    public ManualLoginProgress(Context context, String tips) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An alpha of 80 out of 255 gives a light, dark-grey dim.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // Being clickable, the overlay takes touches so that views beneath it get no taps while it
        // is shown.
        setClickable(true);

        this.progressView = new ProgressView(context, tips);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ProgressDialogHelper.dpToPx(context, 320f),
                                                                               LayoutParams.WRAP_CONTENT);
        this.progressView.setLayoutParams(layoutParams);
        addView(progressView);
        this.showing = false;
    }

    public final void show(String tips) {
        // The message is set on each show, replacing the tips text given to the constructor.
        this.progressView.show();
        this.progressView.setMessage(tips);
        setVisibility(View.VISIBLE);
        showing = true;
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void dismiss() {
        setVisibility(View.GONE);
        this.progressView.hide();
        showing = false;
    }
}
