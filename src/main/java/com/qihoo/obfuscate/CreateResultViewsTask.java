/*
 * Lazily builds the two full-screen result views of a PayCenter, the pay-success view and the
 * submitted-order view, as a Runnable. Each view is created only while PayCenter holds none,
 * stored through PayCenter's static setter, then given a white background, a layout chosen by
 * orientation and match-parent frame params. A second run finds both views set and creates nothing
 * new.
 */
package com.qihoo.obfuscate;

import android.widget.FrameLayout;

import com.garvotor.outsdk.pay.view.PayCenter;
import com.garvotor.outsdk.pay.view.PaySuccessView;
import com.garvotor.outsdk.pay.view.SubmitedOrderView;

public final class CreateResultViewsTask implements Runnable
{

    final PayCenter center;

    public CreateResultViewsTask(PayCenter payCenter)
    {
        center = payCenter;
    }

    @Override
    public final void run()
    {
        // A result shown before this runs has built its view already; that one is kept.
        if (PayCenter.getPaySuccessView(center) == null) {
        PayCenter.setPaySuccessView(center, new PaySuccessView(PayCenter.getActivity(center), PayCenter.getIntent(center)));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        PayCenter.getPaySuccessView(center).setBackgroundColor(-1);
        // Landscape selects layout 65282, otherwise 65281. The submitted-order view below makes
        // the same choice.
        PayCenter.getPaySuccessView(center).initViews(PayCenter.isLandscapeMode(center) ? 65282 : 65281);
        // -1, -1 are MATCH_PARENT for width and height, so the view fills its FrameLayout parent.
        PayCenter.getPaySuccessView(center).setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        }
        if (PayCenter.getSubmitedOrderView(center) == null) {
        PayCenter.setSubmitedOrderView(center, new SubmitedOrderView(PayCenter.getActivity(center), PayCenter.getIntent(center)));
        PayCenter.getSubmitedOrderView(center).initViews(PayCenter.isLandscapeMode(center) ? 65282 : 65281);
        PayCenter.getSubmitedOrderView(center).setBackgroundColor(-1);
        PayCenter.getSubmitedOrderView(center).setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        }
    }
}
