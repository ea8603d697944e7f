package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.TabClickListener;
import com.qihoo.obfuscate.TabIcon;
import com.qihoo.obfuscate.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab labels over one content area. Each tab is a TabItem whose icon supplies the page:
 * selecting a tab hides the page shown before (onHide), puts the new page in the content area and
 * starts its loading (loadInitial).
 */
public class CustomTabView extends LinearLayout {

    private final DrawableHelper drawableHelper;
    private final LinearLayout tabBar;
    private final FrameLayout content;
    private final List<TabItem> items = new ArrayList<TabItem>();
    private final List<TextView> labels = new ArrayList<TextView>();
    private int current = -1;

    public CustomTabView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        drawableHelper = DrawableHelper.getInstance(context);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        int margin = AppUtils.dipToPx(context, 10.0F);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 40.0F));
        barParams.setMargins(margin, margin, margin, margin);
        addView(tabBar, barParams);
        content = new FrameLayout(context);
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    /** Appends a tab; its label carries its index as tag, which TabClickListener reads. */
    public void addTab(String title, TabIcon icon) {
        TabItem item = new TabItem(this);
        item.title = title;
        item.icon = icon;
        TextView label = new TextView(getContext());
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        label.setTag(Integer.valueOf(items.size()));
        label.setOnClickListener(new TabClickListener(this));
        items.add(item);
        labels.add(label);
        tabBar.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        updateLabels();
    }

    /**
     * Shows tab index. A tap on the tab already shown does nothing unless force is true, which
     * shows it anew and reloads it. An index outside the tabs is ignored.
     */
    public void selectTab(int index, boolean force) {
        if (index < 0 || index >= items.size() || (index == current && !force)) {
            return;
        }
        if (current >= 0 && current != index) {
            items.get(current).icon.onHide();
        }
        current = index;
        TabIcon icon = items.get(index).icon;
        View page = icon.getView();
        content.removeAllViews();
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        content.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabels();
        icon.loadInitial();
    }

    private void updateLabels() {
        int last = labels.size() - 1;
        for (int i = 0; i <= last; i++) {
            boolean selected = i == current;
            int res;
            if (i == 0) {
                res = selected ? GSR.tab_left_pressed : GSR.tab_left_normal;
            } else if (i == last) {
                res = selected ? GSR.tab_right_pressed : GSR.tab_right_normal;
            } else {
                res = selected ? GSR.tab_zhong_pressed : GSR.tab_zhong_normal;
            }
            TextView label = labels.get(i);
            drawableHelper.setBackgroundRes(label, res);
            label.setTextColor(selected ? 0xffffffff : 0xff666666);
        }
    }
}
