package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** A tap on a card of the list closes the list, then the card row takes that card. */
public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final PayPopupListView popup;
    final PayPopupCreditInfo info;

    public PopupItemClickListener(PayPopupListView popup, PayPopupCreditInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.popupWindow.dismiss();
        info.onItemClick(parent, view, position, id);
    }
}
