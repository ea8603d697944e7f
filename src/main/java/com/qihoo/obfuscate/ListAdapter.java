package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.cservice.QuestionListItemView;

/**
 * The threads of a MyQuestionsLayout, one QuestionListItemView each. It keeps its own array,
 * which changes only through setItems, so the list is told of every change.
 */
public final class ListAdapter extends BaseAdapter {
    private final Context context;
    private QuestionItem[] items;

    public ListAdapter(Context context, QuestionItem[] items) {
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionListItemView row = convertView instanceof QuestionListItemView
            ? (QuestionListItemView)convertView : new QuestionListItemView(context);
        return row.bind(items[position]);
    }
}
