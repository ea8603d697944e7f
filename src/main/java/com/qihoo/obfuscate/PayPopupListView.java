package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/** The drop-down of the card row: a popup window that the owner fills with its list view. */
public final class PayPopupListView {
    public int listStyle;
    public ListView listView;
    public Context context;
    public PopupWindow popupWindow;

    public PayPopupListView(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // a background lets a touch outside dismiss the window
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }
}
