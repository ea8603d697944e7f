package com.qihoo.obfuscate;

import android.widget.TextView;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/**
 * Posted when the list could not be fetched: hides the spinner and turns the empty text into a
 * retry control. Its own text is kept in its tag for RetryClickListener to put back.
 */
public final class EmptyStateRunnable implements Runnable {
    private final MyQuestionsLayout layout;

    public EmptyStateRunnable(MyQuestionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        MyQuestionsLayout.dismissProgress(layout);
        TextView empty = MyQuestionsLayout.getEmptyView(layout);
        if (empty.getTag() == null) {
            empty.setTag(empty.getText());
        }
        empty.setText("获取失败，点击重试");
        empty.setEnabled(true);
    }
}
