/*
 * When run, scrolls the PayUnFixContainer's scroll view fully up with fullScroll and FOCUS_UP,
 * which also moves focus toward the top.
 */
package com.qihoo.obfuscate;

import android.widget.ScrollView;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * 滚动到顶部
 *
 */
public final class UnfixScrollToTopTask implements Runnable {
    final PayUnFixContainer container;

    public UnfixScrollToTopTask(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        PayUnFixContainer.getScrollView(container).fullScroll(ScrollView.FOCUS_UP);
    }
}
