/*
 * Keeps a vertical list of name rows inside this frame: showNames rebuilds every row from the
 * given list and makes the frame visible. Each row's own listener copies the row's text into the
 * target field and hides the frame again.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;

import java.util.List;

/**
 * Drop-down list of suggested names under a text field. A tap on a name puts it into the field,
 * with the cursor at its end, and hides the list.
 */
public class SuggestView extends FrameLayout {

    private final Activity activity;
    private final EditText target;
    private final LinearLayout nameList;

    public SuggestView(Activity activity, EditText target) {
        super(activity);
        this.activity = activity;
        this.target = target;
        // The list is emptied and refilled on each showNames call, so rows never build up across
        // calls.
        nameList = new LinearLayout(activity);
        nameList.setOrientation(LinearLayout.VERTICAL);
        DrawableHelper.getInstance(activity).setBackgroundRes(nameList, GSR.suggest_name_list_bg);
        addView(nameList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the list with names and shows it. */
    public void showNames(List<String> names) {
        // Earlier rows are dropped first; an empty list leaves the frame visible with only its
        // background.
        nameList.removeAllViews();
        for (String name : names) {
            TextView row = new TextView(activity);
            row.setText(name);
            row.setTextColor(0xff333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(AppUtils.dipToPx(activity, 12.0F), 0, AppUtils.dipToPx(activity, 12.0F), 0);
            // The listener reads the tapped row's text, so it needs no index into the names list.
            row.setOnClickListener(new NameClickListener());
            nameList.addView(row, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 40.0F)));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private final class NameClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String name = ((TextView) v).getText().toString();
            // The field's text is replaced, not appended to.
            target.setText(name);
            // The cursor goes after the last character; for "abc" the selection is 3.
            target.setSelection(name.length());
            hide();
        }
    }
}
