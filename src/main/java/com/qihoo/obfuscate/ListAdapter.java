/*
 * Turns an array of QuestionItem threads into list rows, reusing row views where it can.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvotor.outsdk.cservice.QuestionListItemView;

/** The threads of a MyQuestionsLayout: a PostAdapter whose rows are QuestionListItemViews. */
public final class ListAdapter extends PostAdapter {

    public ListAdapter(Context context, QuestionItem[] items) {
        super(context, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of another type is not reused, and a fresh QuestionListItemView is built
        // instead.
        QuestionListItemView row = convertView instanceof QuestionListItemView
            ? (QuestionListItemView)convertView : new QuestionListItemView(context);
        // bind fills the row from the item at this position, and its result is the view the list
        // shows.
        return row.bind((QuestionItem)getItem(position));
    }
}
