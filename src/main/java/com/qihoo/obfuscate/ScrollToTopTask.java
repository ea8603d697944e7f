package com.qihoo.obfuscate;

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
        // 33 is View.FOCUS_UP, so this jumps to the top.
        PayFixContainer.getScrollView(container).fullScroll(33);
    }
}
