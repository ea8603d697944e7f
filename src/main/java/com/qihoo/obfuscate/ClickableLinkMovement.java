package com.qihoo.obfuscate;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens the links of a text; a link that no app can open is ignored instead of crashing.
 */
public final class ClickableLinkMovement extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }
}
