/*
 * Binds PayRecord entries to rows built in code and keeps one selected row expanded. The selection
 * is held twice: selectedPosition decides expansion whenever getView binds a row, and selectedView
 * points at the row now showing that position, so callers can collapse it with the static helpers.
 * Rows are recycled, so getView sets every text and the details visibility again on each bind.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the pay record list: product, amount in yuan, time and status, with a "new" mark on
 * records created after lastBigTime. The selected row is expanded and also shows the pay type,
 * the order number and the success time.
 */
public final class RecordListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null, because setRecords swaps null for an empty list.
     */
    private List<PayRecord> records = new ArrayList<PayRecord>();
    /**
     * A record whose createdTime is greater than this gets the new mark, so it must use the same
     * unit as createdTime.
     */
    private long lastBigTime;
    /**
     * -1 means no row is selected, since no valid position equals it.
     */
    private int selectedPosition = -1;
    /**
     * Row view bound to selectedPosition, or null once that view is rebound to another record.
     */
    private View selectedView;

    /** The views of one row, kept as the row's tag. */
    private static final class Row {
        TextView product;
        ImageView newMark;
        TextView amount;
        TextView time;
        TextView status;
        /**
         * Holds the pay type, order number and success time, and is visible only on the selected
         * row.
         */
        LinearLayout details;
        TextView payType;
        TextView orderId;
        TextView successTime;
    }

    public RecordListAdapter(Context context) {
        this.context = context;
    }

    public void setLastBigTime(long lastBigTime) {
        this.lastBigTime = lastBigTime;
    }

    public void setRecords(List records) {
        this.records = records == null ? new ArrayList<PayRecord>() : records;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Does not refresh the list; the new selection shows at the next getView of that position.
        this.selectedPosition = position;
    }

    /** The row last selected with setSelectedView, or null. */
    public View getSelectedView() {
        return selectedView;
    }

    /** Holds the row as the selected one and expands it. */
    public void setSelectedView(View view, int position) {
        this.selectedView = view;
        // Any earlier selected row is not collapsed here; callers use collapse for that.
        this.selectedPosition = position;
        if (view != null && view.getTag() instanceof Row) {
            ((Row) view.getTag()).details.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only rows made by createRow carry a Row tag; any other view, or null, counts as not expanded
     * and is ignored by collapse.
     */
    public static boolean isExpanded(View view) {
        return view != null && view.getTag() instanceof Row
                && ((Row) view.getTag()).details.getVisibility() == View.VISIBLE;
    }

    public static void collapse(View view) {
        if (view != null && view.getTag() instanceof Row) {
            ((Row) view.getTag()).details.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when setRecords changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is expected to come from createRow, since its tag is cast to Row next.
        View view = convertView != null ? convertView : createRow();
        Row row = (Row) view.getTag();
        PayRecord record = records.get(position);
        row.product.setText(record.productName);
        row.newMark.setVisibility(record.createdTime > lastBigTime ? View.VISIBLE : View.GONE);
        // The amount is in fen: 1234 shows as "12.34元".
        row.amount.setText(String.format(Locale.CHINA, "%.2f元", record.amount / 100.0));
        row.time.setText(formatTime(record.createdTime));
        row.status.setText(record.statusText);
        row.payType.setText("支付方式：" + record.payTypeName);
        row.orderId.setText("订单号：" + record.id);
        // successTime is in seconds and is scaled to milliseconds, unlike createdTime; zero or
        // less shows "--".
        row.successTime.setText("完成时间：" + (record.successTime > 0 ? formatTime(record.successTime * 1000L) : "--"));
        // A recycled row shows another record now, so it is no longer the selected one.
        if (position == selectedPosition) {
            selectedView = view;
            row.details.setVisibility(View.VISIBLE);
        } else {
            if (view == selectedView) {
                selectedView = null;
            }
            row.details.setVisibility(View.GONE);
        }
        return view;
    }

    private static String formatTime(long millis) {
        // A new formatter on each call, so no instance is shared; the time zone is the device
        // default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private View createRow() {
        int padding = AppUtils.dipToPx(context, 10.0f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        Row row = new Row();

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        row.product = text(14.7f, 0xff4c4c4c);
        top.addView(row.product, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.newMark = new ImageView(context);
        row.newMark.setImageDrawable(DrawableHelper.getInstance(context).getDrawable(GSR.t_new));
        // Weight 1 lets the mark take the spare width and pushes the amount to the row's right
        // edge; FIT_START keeps the icon at the left of that space.
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(
                AppUtils.dipToPx(context, 24.0f), AppUtils.dipToPx(context, 12.0f), 1);
        markParams.leftMargin = AppUtils.dipToPx(context, 5.0f);
        markParams.gravity = Gravity.CENTER_VERTICAL;
        row.newMark.setScaleType(ImageView.ScaleType.FIT_START);
        top.addView(row.newMark, markParams);
        row.amount = text(14.7f, 0xfff66900);
        top.addView(row.amount);
        layout.addView(top);

        LinearLayout bottom = new LinearLayout(context);
        row.time = text(13.3f, 0xff999999);
        // Zero width with weight 1 gives the time all the width left over after the status.
        bottom.addView(row.time, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.status = text(13.3f, 0xff4c4c4c);
        bottom.addView(row.status);
        layout.addView(bottom);

        row.details = new LinearLayout(context);
        row.details.setOrientation(LinearLayout.VERTICAL);
        row.details.setPadding(0, AppUtils.dipToPx(context, 5.0f), 0, 0);
        row.payType = text(13.3f, 0xff666666);
        row.details.addView(row.payType);
        row.orderId = text(13.3f, 0xff666666);
        row.details.addView(row.orderId);
        row.successTime = text(13.3f, 0xff666666);
        row.details.addView(row.successTime);
        // Details start hidden; getView shows them only for the selected position.
        row.details.setVisibility(View.GONE);
        layout.addView(row.details);

        // The Row tag is how getView, isExpanded and collapse find the row's views.
        layout.setTag(row);
        return layout;
    }

    private TextView text(float size, int color) {
        TextView view = new TextView(context);
        // The size goes through scaleTextSize and is then applied as dip.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(context, size));
        view.setTextColor(color);
        view.setSingleLine();
        return view;
    }
}
