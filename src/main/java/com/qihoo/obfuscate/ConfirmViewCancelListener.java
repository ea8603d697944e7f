/*
 * Click handler for a ConfirmView's cancel control. It first sends the view's cancel broadcast,
 * then finishes the activity that ConfirmView.getActivity returns for that view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.settings.ConfirmView;

public final class ConfirmViewCancelListener
        implements View.OnClickListener {
    final ConfirmView view;

    public ConfirmViewCancelListener(ConfirmView confirmView) {
        view = confirmView;
    }

    @Override
    public final void onClick(View v) {
        view.sendCancelBroadcast();
        ConfirmView.getActivity(view).finish();
    }
}
