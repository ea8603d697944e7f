package com.qihoo.obfuscate;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/** Posted by a page that arrived: hides the spinner. The rows are ListLoadTask's. */
public final class ListUpdateRunnable implements Runnable {
    private final MyQuestionsLayout layout;

    public ListUpdateRunnable(MyQuestionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        MyQuestionsLayout.dismissProgress(layout);
    }
}
