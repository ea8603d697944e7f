package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.obfuscate.OnLoadListener;

/**
 * A list that asks its OnLoadListener for rows when a scroll comes to rest at an end: older rows
 * at the older end, newer ones at the other. Inverted (the default, as in a chat) the older end
 * is the top. It asks once per arrival at an end, and only while it shows rows.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener loadListener;

    private AbsListView.OnScrollListener scrollListener;

    private boolean inversion = true;

    /** The end the list last came to rest at: 0 none, 1 top, 2 bottom. */
    private int restingEnd;

    public AutoLoadListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setIsInversion(boolean inversion) {
        this.inversion = inversion;
    }

    /** The list listens itself; another listener is called from it. */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        ListAdapter adapter = getAdapter();
        int end = 0;
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            View first = getChildAt(0);
            View last = getChildAt(getChildCount() - 1);
            if (getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop()) {
                end = 1;
            } else if (getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom()) {
                end = 2;
            }
        }
        if (end != 0 && end != restingEnd && loadListener != null) {
            if ((end == 1) == inversion) {
                loadListener.loadMore();
            } else {
                loadListener.refresh();
            }
        }
        restingEnd = end;
    }
}
