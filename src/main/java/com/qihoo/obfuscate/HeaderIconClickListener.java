package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayFixHeader;

/** The account icon of the fixed header folds the account and product block out and in. */
public final class HeaderIconClickListener implements View.OnClickListener {
    final PayFixHeader header;

    public HeaderIconClickListener(PayFixHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        HeaderInfoLayout info = PayFixHeader.getInfoLayout(header);
        boolean open = info.getVisibility() != View.VISIBLE;
        info.setVisibility(open ? View.VISIBLE : View.GONE);
        // the icon shows its pressed look while the block is open
        PayFixHeader.getIconView(header).setSelected(open);
    }
}
