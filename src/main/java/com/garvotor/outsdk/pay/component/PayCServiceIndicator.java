package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.FeedbackListTask;
import com.qihoo.obfuscate.ServiceBadgeCallback;

/**
 * The customer-service icon of the mini-pay amount rows, with a red dot while the player has
 * replies he has not read (reply_num of the feedback list).
 */
public class PayCServiceIndicator extends FrameLayout {
    private ImageView dotView;
    private boolean hasNewReply;

    public PayCServiceIndicator(Context context) {
        super(context);
        DrawableHelper styler = DrawableHelper.getInstance(context);
        ImageView iconView = new ImageView(context);
        styler.setBackgroundRes(iconView, 67109042);
        addView(iconView, new FrameLayout.LayoutParams(AppUtils.dipToPx(context, 20), AppUtils.dipToPx(context, 22),
                Gravity.CENTER));
        dotView = new ImageView(context);
        styler.setBackgroundRes(dotView, 67108929);
        dotView.setVisibility(View.GONE);
        addView(dotView, new FrameLayout.LayoutParams(AppUtils.dipToPx(context, 8), AppUtils.dipToPx(context, 8),
                Gravity.TOP | Gravity.RIGHT));
        queryReplies(((Activity) context).getIntent());
    }

    public final boolean hasNewReply() {
        return hasNewReply;
    }

    public final void setNewReply(boolean hasNew) {
        hasNewReply = hasNew;
        dotView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    /** Back from customer service: the replies were seen, so the dot goes and the count is read again. */
    public final void handleResult(Activity activity, Intent data) {
        setNewReply(false);
        queryReplies(activity.getIntent());
    }

    private void queryReplies(Intent intent) {
        new FeedbackListTask(getContext(), intent).execute(new ServiceBadgeCallback(this));
    }
}
