package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFixHeader;

/** The fixed header's folding block: the account and product lines. */
public final class HeaderInfoLayout extends LinearLayout {
    public TextView accountView;
    public TextView productView;

    public HeaderInfoLayout(PayFixHeader header, Context context) {
        super(context);
    }
}
