/*
 * Builds a column of text rows without a scrollbar, one row per PayType, with each row tagged with
 * its type. setPayTypes only stores a copy of the list. refreshPayTypes builds the rows and
 * selects the row whose code matches the code PaySuccessView last stored, or else the first row.
 * selectView moves the highlight and passes the row's type to the listener, so the listener should
 * be set before refreshPayTypes runs. Each row gets a PayTypeClickListener built with this view.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayTypeClickListener;
import com.qihoo.obfuscate.PayTypeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay center's left column: one row per pay type. One row is always chosen; refreshPayTypes
 * chooses the type of the last successful payment, else the first, and tells the listener.
 */
public class PayTypeView extends ScrollView {
    /**
     * The highlighted row, or null before any selection or when there are no types.
     */
    public View selectedView;
    private final Activity activity;
    private final LinearLayout listLayout;
    private final List<PayType> payTypes = new ArrayList<PayType>();
    private PayTypeListener listener;

    public PayTypeView(Intent intent, Activity activity) {
        super(activity);
        this.activity = activity;
        setVerticalScrollBarEnabled(false);
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Only keeps the types; the rows are built by refreshPayTypes. */
    public void setPayTypes(List<PayType> types) {
        // The elements are copied into this view's own list, so later changes to the caller's list
        // are not seen here.
        payTypes.clear();
        payTypes.addAll(types);
    }

    public void setPayTypeItemChangesCallBack(PayTypeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the rows and chooses the default type. */
    public void refreshPayTypes() {
        listLayout.removeAllViews();
        // Reset so that selectView does not try to unmark a row that was just removed.
        selectedView = null;
        String lastCode = PaySharedPrefs.getPaySuccessStatus(activity);
        View first = null;
        View last = null;
        for (PayType type : payTypes) {
            View row = createRow(type);
            listLayout.addView(row);
            if (first == null) {
                first = row;
            }
            // The match is case-insensitive; if several types share the code, the later row wins,
            // because last is overwritten.
            if (!TextUtils.isEmpty(lastCode) && lastCode.equalsIgnoreCase(type.code)) {
                last = row;
            }
        }
        View chosen = last != null ? last : first;
        // With no types, nothing is selected and the listener is not called.
        if (chosen != null) {
            selectView(this, chosen);
        }
    }

    /** Marks the row as chosen and hands its type to the listener. */
    public static void selectView(PayTypeView view, View row) {
        // Selecting the current row again still calls the listener.
        if (view.selectedView != null) {
            mark(view.selectedView, false);
        }
        view.selectedView = row;
        mark(row, true);
        if (view.listener != null) {
            view.listener.onPayTypeSelected((PayType) row.getTag());
        }
    }

    private View createRow(PayType type) {
        TextView row = new TextView(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(activity, 46)));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine();
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 13.3f));
        row.setText(type.name);
        // The tag carries the type that selectView passes to the listener.
        row.setTag(type);
        row.setOnClickListener(new PayTypeClickListener(this, (byte) 0));
        // Every row starts unmarked, and refreshPayTypes then marks one.
        mark(row, false);
        return row;
    }

    /**
     * A chosen row gets a white background and orange-red text; the others get a transparent
     * background and grey text.
     */
    private static void mark(View row, boolean chosen) {
        row.setSelected(chosen);
        row.setBackgroundColor(chosen ? 0xffffffff : 0x00000000);
        ((TextView) row).setTextColor(chosen ? 0xffef420d : 0xff4b4b47);
    }
}
