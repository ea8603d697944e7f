/*
 * Feeds a list from the popup's visible items, which are pairs of an id for the popup's drawable
 * helper and an HTML label. Count, items and rows are read from that list on every call, so the
 * adapter shows the list as it is at that moment. Rows are PayImgTextView views that are built
 * once and then reused.
 */
package com.qihoo.obfuscate;

import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** Rows of the card list: the bank icon and the HTML label of each card the row does not show. */
public final class CreditListAdapter extends BaseAdapter {
    final PayPopupCreditInfo info;

    private CreditListAdapter(PayPopupCreditInfo info) {
        this.info = info;
    }

    /** The byte argument only tells this public constructor apart. */
    public CreditListAdapter(PayPopupCreditInfo info, byte unused) {
        this(info);
    }

    @Override
    public final int getCount() {
        return PayPopupCreditInfo.getVisibleItems(info).size();
    }

    @Override
    public final Object getItem(int position) {
        return PayPopupCreditInfo.getVisibleItems(info).get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id; the adapter does not declare stable ids.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayImgTextView row;
        // A recycled row keeps its layout and text style, so only the icon and label are set again
        // below.
        if (convertView instanceof PayImgTextView) {
            row = (PayImgTextView) convertView;
        } else {
            row = new PayImgTextView(info.getContext());
            row.initViews();
            // A fixed 36dp height, converted to pixels for this device.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dipToPx(info.getContext(), 36.0f)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(info.getContext(), 13.3f));
            row.setSingleLine();
        }
        Pair<Integer, String> item = PayPopupCreditInfo.getVisibleItems(info).get(position);
        // The icon is drawn as a 16dp square each time a row is bound.
        int side = AppUtils.dipToPx(info.getContext(), 16.0f);
        row.setImageDrawable(PayPopupCreditInfo.getDrawableHelper(info).getDrawable(item.first), side, side);
        // The label is parsed as HTML, so markup in it shows as styling.
        row.setText(Html.fromHtml(item.second));
        return row;
    }
}
