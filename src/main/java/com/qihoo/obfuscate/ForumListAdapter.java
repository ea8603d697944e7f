/*
 * Adapts a list of strings to single-line text rows for a list view. getView builds a
 * fixed-height, padded TextView only when no recycled view is given, then sets its text from
 * getItemText, which getItem also uses. Out-of-range positions and a null list yield null text
 * rather than an exception.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class ForumListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Elements are cast to String by getItemText, so the list must hold strings.
     */
    private List items;

    public ForumListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final String getItemText(int position) {
        if (items != null) {
            int size = items.size();
            // With 3 items, positions 0 to 2 return text, while -1 or 3 return null.
            if (size > 0 && position >= 0 && position < size) {
                return (String) items.get(position);
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        // A row is built only when there is nothing to recycle; a recycled view is cast to
        // TextView below, as this method made it.
        if (convertView == null) {
            TextView view = new TextView(context);
            view.setLayoutParams(
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 43.0F)));
            view.setSingleLine(true);
            view.setTextColor(0xff333333);
            // The size is given in dip after AppUtils.scaleTextSize adjusts the 13.7 base.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AppUtils.scaleTextSize(context, 13.7f));
            view.setPadding(AppUtils.dipToPx(context, 15.0F), 0, AppUtils.dipToPx(context, 15.0F), 0);
            // Long text is shortened in the middle, so both its start and end stay visible.
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setGravity(Gravity.CENTER_VERTICAL);
            ret = view;
        } else {
            ret = convertView;
        }
        TextView textView = (TextView) ret;
        textView.setText(getItemText(position));
        return ret;
    }
}
