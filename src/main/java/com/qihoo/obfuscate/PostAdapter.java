package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.cservice.RepliedListItemView;

/**
 * The posts of a MessageFlow, one RepliedListItemView each (ListAdapter: the threads of a
 * MyQuestionsLayout). It keeps its own array, which changes only through setItems, so the list is
 * told of every change.
 */
public class PostAdapter extends BaseAdapter {
    final Context context;
    private QuestionItem[] items;

    public PostAdapter(Context context, QuestionItem[] items) {
        this.context = context;
        this.items = items;
    }

    public final void setItems(QuestionItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return items[position].id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepliedListItemView row = convertView instanceof RepliedListItemView
            ? (RepliedListItemView)convertView : new RepliedListItemView(context);
        return row.bind(items[position]);
    }
}
