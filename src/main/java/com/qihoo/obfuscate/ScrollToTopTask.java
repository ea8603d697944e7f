/*
 * A Runnable that scrolls the fixed container's ScrollView to the top; fullScroll with FOCUS_UP
 * jumps to the top edge and may move focus to the topmost view.
 */
package com.qihoo.obfuscate;

import android.widget.ScrollView;

import com.garvotor.outsdk.pay.view.PayFixContainer;

public final class ScrollToTopTask implements Runnable
{

    final PayFixContainer container;

    public ScrollToTopTask(PayFixContainer container)
    {
        this.container = container;
    }

    @Override
    public final void run()
    {
        PayFixContainer.getScrollView(container).fullScroll(ScrollView.FOCUS_UP);
    }
}
