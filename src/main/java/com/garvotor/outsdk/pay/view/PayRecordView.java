/*
 * Builds a vertical page: the account name row, three tabs tagged "0", "1" and "2", and a frame
 * where the record list and an empty-state text overlap so that one shows at a time. Records
 * arrive page by page through PayRecordsTask, whose callback is built with this view. The static
 * methods that take the view as their first argument read and change its private state. refresh
 * snapshots the last-visit time and calls reload, which clears everything and asks for page 1 of
 * currentTag. refreshRecords then asks for the following pages until markLoadedAll hides the
 * footer.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.outsdk.accountsetting.view.AccountNameView;
import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.PayRecord;
import com.qihoo.obfuscate.PayRecordsCallback;
import com.qihoo.obfuscate.PayRecordsTask;
import com.qihoo.obfuscate.RecordItemClickListener;
import com.qihoo.obfuscate.RecordListAdapter;
import com.qihoo.obfuscate.RecordRefreshListener;
import com.qihoo.obfuscate.RecordTabClickListener;

import java.util.ArrayList;

/**
 * The user's pay records: the account name, a row of three tabs (all, paid, not paid) over the record list, or over
 * the empty view when there is nothing to show. A tap on a row expands it; the list's footer and
 * the empty view load the next page or try again.
 */
public class PayRecordView extends LinearLayout {
    private final Activity activity;
    private final Intent intent;
    private final Handler handler;
    /**
     * reload passes this same list to the adapter, and getRecords returns it too, so all of them
     * share one instance.
     */
    private final ArrayList<PayRecord> records = new ArrayList<PayRecord>();
    private RecordListAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private TextView moreView;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    /**
     * The tag of the tab whose records are loaded; it starts at "0", which matches tabOne being
     * selected in the constructor.
     */
    private String currentTag = "0";
    /**
     * Set by markLoadedAll; while it is true, refreshRecords asks for no further page. reload
     * clears it.
     */
    private boolean loadedAll;
    /**
     * A snapshot of AppUtils.lastBigTime taken in refresh and read through getLastBigTime.
     */
    private long lastBigTime;
    /**
     * Holds the newest request so that reload can cancel it.
     */
    private PayRecordsTask task;
    private RecordRefreshListener refreshListener;

    public PayRecordView(Activity activity, Intent intent, Handler handler) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.handler = handler;
        setOrientation(VERTICAL);
        refreshListener = new RecordRefreshListener(this);

        AccountNameView accountNameView = new AccountNameView(activity);
        accountNameView.setPadding(AppUtils.dipToPx(activity, 20.0f), 0, 0, 0);
        addView(accountNameView, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 40.0f)));

        LinearLayout tabs = new LinearLayout(activity);
        int padding = AppUtils.dipToPx(activity, 10.0f);
        tabs.setPadding(padding, padding, padding, padding);
        RecordTabClickListener tabClickListener = new RecordTabClickListener(this);
        tabOne = createTab(tabs, "全部", "0", tabClickListener);
        tabTwo = createTab(tabs, "已成功", "1", tabClickListener);
        tabThree = createTab(tabs, "未成功", "2", tabClickListener);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setTabSelected(this, tabOne, true);
        setTabSelected(this, tabTwo, false);
        setTabSelected(this, tabThree, false);

        FrameLayout frame = new FrameLayout(activity);
        // Height 0 with weight 1 makes the frame take whatever height the account row and the tabs
        // leave.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // The footer and the empty view share this listener, and both go through refreshListener.
        View.OnClickListener refreshClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh();
            }
        };
        adapter = new RecordListAdapter(activity);
        listView = new ListView(activity);
        moreView = createText("加载更多");
        moreView.setPadding(0, padding, 0, padding);
        moreView.setOnClickListener(refreshClick);
        // The footer is added before setAdapter, which older Android versions require; false for
        // isSelectable keeps it from acting as a selectable item.
        listView.addFooterView(moreView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecordItemClickListener(this, (byte) 0));
        frame.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // It starts hidden and sits over the list in the same frame; reload hides it again.
        emptyView = createText("暂无充值记录，点击刷新");
        emptyView.setOnClickListener(refreshClick);
        emptyView.setVisibility(GONE);
        frame.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createTab(LinearLayout tabs, String text, String tag, View.OnClickListener listener) {
        TextView tab = createText(text);
        tab.setTag(tag);
        tab.setPadding(0, AppUtils.dipToPx(activity, 8.0f), 0, AppUtils.dipToPx(activity, 8.0f));
        tab.setOnClickListener(listener);
        tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private TextView createText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff4c4c4c);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 14.7f));
        return view;
    }

    /**
     * Run on every visit: records created after the previous visit get the "new" mark, and the
     * current tab loads from its first page.
     */
    public void refresh() {
        // A value of 0 means the shared field has not been read yet, so the stored value is read
        // once into it; if the stored value is itself 0, the read repeats on the next visit.
        if (AppUtils.lastBigTime == 0) {
            AppUtils.lastBigTime = activity.getSharedPreferences("pay_records", Context.MODE_PRIVATE)
                    .getLong("last_big_time", 0);
        }
        // The copy is taken before reload starts the request, so this visit's records are handled
        // against the previous value.
        lastBigTime = AppUtils.lastBigTime;
        reload();
    }

    /** Loads the current tab from its first page; an answer still awaited is dropped. */
    public void reload() {
        if (task != null) {
            task.cancel(false);
        }
        // Records and the selection are cleared before the list goes to the adapter, so no
        // expanded row carries over into the new list.
        records.clear();
        adapter.setSelectedPosition(-1);
        adapter.setRecords(records);
        loadedAll = false;
        // The footer is shown again and the empty view hidden until the answer arrives;
        // markLoadedAll can hide the footer again.
        moreView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        request(1);
    }

    private void request(int page) {
        // Each call starts a new task and replaces the field, so reload can cancel only the latest
        // one.
        task = new PayRecordsTask(activity, intent);
        // currentTag and the page number are passed as strings.
        task.execute(new PayRecordsCallback(this, (byte) 0), currentTag, String.valueOf(page));
    }

    /** The row is expanded already; brings it into view. */
    public void onRecordClick(View view, final int position) {
        // The scroll is posted instead of run at once, so it runs after the current click handling
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(position);
            }
        });
    }

    /** The next page, or the first again when nothing was loaded. */
    public static void refreshRecords(PayRecordView view) {
        // An empty list means the first page never arrived, so the whole reload runs again.
        if (view.records.isEmpty()) {
            view.reload();
        } else if (!view.loadedAll) {
            // The page number comes from the count: with 2 × PAGE_SIZE records loaded, page 3 is
            // requested.
            view.request(view.records.size() / PayRecordsTask.PAGE_SIZE + 1);
        }
    }

    /**
     * The selected row's view is collapsed first, then the selection is cleared so that no row
     * counts as expanded.
     */
    public static void collapse(PayRecordView view) {
        RecordListAdapter.collapse(view.adapter.getSelectedView());
        view.adapter.setSelectedPosition(-1);
    }

    /**
     * The answer comes from the adapter's selected view, not from a field of this class.
     */
    public static boolean isExpanded(PayRecordView view) {
        return RecordListAdapter.isExpanded(view.adapter.getSelectedView());
    }

    /**
     * Stops further paging and hides the footer; only reload undoes this.
     */
    public static void markLoadedAll(PayRecordView view) {
        view.loadedAll = true;
        view.moreView.setVisibility(GONE);
    }

    public static ArrayList<PayRecord> getRecords(PayRecordView view) {
        return view.records;
    }

    public static View getEmptyView(PayRecordView view) {
        return view.emptyView;
    }

    public static ListView getListView(PayRecordView view) {
        return view.listView;
    }

    public static Context getContext(PayRecordView view) {
        return view.activity;
    }

    public static RecordListAdapter getAdapter(PayRecordView view) {
        return view.adapter;
    }

    public static long getLastBigTime(PayRecordView view) {
        return view.lastBigTime;
    }

    public static String getCurrentTag(PayRecordView view) {
        return view.currentTag;
    }

    /**
     * Only stores the tag; nothing is fetched here.
     */
    public static void setCurrentTag(PayRecordView view, String tag) {
        view.currentTag = tag;
    }

    public static View getTabOne(PayRecordView view) {
        return view.tabOne;
    }

    public static View getTabTwo(PayRecordView view) {
        return view.tabTwo;
    }

    public static View getTabThree(PayRecordView view) {
        return view.tabThree;
    }

    public static void setTabSelected(PayRecordView view, View tab, boolean selected) {
        // The background pair is chosen by identity: tabOne gets the left pair, tabTwo the middle
        // pair, and any other view the right pair.
        int normal = tab == view.tabOne ? GSR.tab_left_normal : tab == view.tabTwo ? GSR.tab_zhong_normal : GSR.tab_right_normal;
        int pressed = tab == view.tabOne ? GSR.tab_left_pressed : tab == view.tabTwo ? GSR.tab_zhong_pressed : GSR.tab_right_pressed;
        // Selected tabs get the pressed background and white text; the others get the normal
        // background and grey text.
        DrawableHelper.getInstance(view.activity).setBackgroundRes(tab, selected ? pressed : normal);
        ((TextView) tab).setTextColor(selected ? 0xffffffff : 0xff4c4c4c);
        // The view's selected state is set as well, so that it matches the look.
        tab.setSelected(selected);
    }
}
