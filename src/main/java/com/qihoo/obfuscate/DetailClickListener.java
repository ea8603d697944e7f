package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.accountsetting.view.MyRightContentView;

/**
 * The "详情" link of the rights page: hands the click to the page's record listener, which opens
 * the pay records.
 */
public final class DetailClickListener implements View.OnClickListener {
    final MyRightContentView view;

    public DetailClickListener(MyRightContentView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        View.OnClickListener listener = MyRightContentView.getRecordClickListener(view);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
