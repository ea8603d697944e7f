/*
 * Lays out string items as a grid of equal-width cells, columnCount per row, over a background
 * whose color shows through cell margins as separator lines. setItems copies the items and
 * rebuilds the grid; the SelectorFactory creates each item view and may reuse the view previously
 * at that index. onClick keeps at most one selected view and reports deselection and selection to
 * the factory. The factory must be set before setItems, and size, color and column settings apply
 * only at the next layout.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.SelectorFactory;

/**
 * 
 * <p>
 * 选择器群
 * 
 */
public final class PaySelectorGrid extends LinearLayout implements View.OnClickListener {

    /**
     * Private copy of the last array given to setItems.
     */
    private String[] items;

    /**
     * Index-aligned with items; filler cells are never stored here.
     */
    private View[] itemViews;

    private View selectedView;

    /**
     * Defaults to 4; the setter clamps values to 1 through 10.
     */
    private int columnCount = 4;
    
    /**
     * Pixel width of each cell's right and bottom margin, which becomes a separator line; at least
     * 1.
     */
    private int separatorSize = 1;
    
    private int separatorColor = Color.LTGRAY;

    /**
     * Vertical padding of every cell, converted from 9 dp at construction.
     */
    private int itemPadding = AppUtils.dip2px(this.getContext(), 9F);
    
    /**
     * When true the grid adds left and top padding to draw an outer border; when false the last
     * column and last row drop their margins.
     */
    private boolean borderEnabled = true;

    /**
     * Maps an old item index to its old view so the factory can reuse it.
     */
    private SparseArray itemCache;

    private SelectorFactory selectorFactory;

    public PaySelectorGrid(Context context) {
        super(context, null);
        setOrientation(LinearLayout.VERTICAL);
    }
    
    /**
     * 
     * @param weight The weight
     * @param mode 65281 宽高填满，65282 宽填满，65283 高填满，其余宽高包裹内容
     * @param margin 间距
     * @return
     */
    private static LayoutParams createItemParams(float weight, int mode, int margin) {
        // Margins are only right and bottom; with the grid's left and top padding, each separator
        // line is drawn once.
        final LayoutParams lp;
        switch (mode) {
        case 65281:
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            break;
        case 65282:
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            break;
        case 65283:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            break;
        default:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            break;
        }
        lp.weight = Math.max(0, weight);
        lp.setMargins(0, 0, margin, margin);
        
        return lp;
    }

    private void layoutItems(String[] items) {
        // 显示分割线
        if (borderEnabled) {
            setPadding(separatorSize, separatorSize, 0, 0);
        }
        // The background is the separator color; lines are the gaps left between cells.
        setBackgroundColor(separatorColor);

        // 计算每个选择项应占的宽度
        final int flex = getMeasuredWidth() / columnCount;

        // 先增加行
        LinearLayout rows = createRow(LinearLayout.VERTICAL);

        // 实际显示行数
        int realRow = items.length % columnCount == 0 ? 
                      items.length / columnCount :
                      items.length / columnCount + 1;

        // 优化项复用
        if (itemCache == null) {
            itemCache = new SparseArray();
        } else {
            itemCache.clear();
        }

        // Old item views are deselected, detached from their rows and cached by index, so the
        // factory can reuse them through createAmountItem.
        if (itemViews != null && itemViews.length > 0) {
            // The old selection is reported to the factory and cleared before its view is detached
            // and cached.
            clearSelection();
            for (int ii = 0; ii < itemViews.length; ii++) {
                final View v = itemViews[ii];
                final ViewParent ownerParent = v.getParent();
                if (ownerParent instanceof ViewGroup) {
                    ((ViewGroup) ownerParent).removeView(v);
                }
                itemCache.append(ii, v);
            }
        }
        itemViews = new View[items.length];

        // 增加列
        LinearLayout row = null;
        // Cells fill whole rows. For example, 10 items in 4 columns gives 3 rows and 12 cells, the
        // last 2 being fillers.
        for (int ii = 0; ii < columnCount * realRow; ii++) {
            // Each cell takes weight 1/columnCount and width equal to the measured width divided
            // by columnCount; before measurement that width is 0 and the weight alone shares the
            // row.
            final LayoutParams llp = createItemParams(1F / columnCount, 65283, separatorSize);
            llp.width = flex;

            if (! borderEnabled) {
                if ((ii + 1) % columnCount == 0) {
                    llp.rightMargin = 0; // 每行的最后一项的右边不需要分割线
                }
                // In the 10-item example, 12 - ii <= 4 holds for indexes 8 to 11, so that whole
                // row loses its bottom margin.
                if (columnCount * realRow - ii <= columnCount) {
                    llp.bottomMargin = 0; // 最后一行项目底边不需要分割线
                }
            }

            // Starts a row at every multiple of columnCount; index 0 always does, so row is never
            // null below.
            if (ii % columnCount == 0) {
                row = createRow(HORIZONTAL);
                rows.addView(row, createItemParams(0, 65282, 0));
            }
            if (ii < items.length) {
                // 真实选项
                View itemView = selectorFactory.createAmountItem((View) itemCache.get(ii), items[ii], ii);
                // The factory receives the cached view for the same index, or null if there is
                // none.
                if (itemView == null) {
                    throw new IllegalArgumentException("@SelectorGridLayout: selector view can't be null, "
                            + "ISelectorFactory must return non-null view.");
                } else {
                    final ViewGroup.LayoutParams flp = itemView.getLayoutParams();
                    if (flp != null) {
                        // The item's own height, if it has layout params, replaces the
                        // match-parent height.
                        llp.height = flp.height;
                    }

                    // 增加 padding
                    itemView.setPadding(0, itemPadding, 0, itemPadding);
                    itemView.setLayoutParams(llp);
                    itemView.setOnClickListener(this);
                    // onClick reads this text and index pair back.
                    itemView.setTag(new Pair(items[ii], Integer.valueOf(ii)));
                    itemViews[ii] = itemView;
                    row.addView(itemView);
                }
            } else {
                // 补齐的假选项
                TextView tv = new TextView(getContext());
                // Fillers are blank, unclickable and absent from itemViews; they are transparent
                // only when the separator color is transparent.
                tv.setText("");
                tv.setPadding(0, itemPadding, 0, itemPadding);
                if (separatorColor == Color.TRANSPARENT) {
                    tv.setBackgroundColor(Color.TRANSPARENT); // 透明
                } else {
                    tv.setBackgroundColor(Color.parseColor("#efefef"));
                }
                tv.setLayoutParams(llp);
                row.addView(tv);
            }
        }

        // 去除空间冗余
        removeAllViews();
        // The freshly built rows become the grid's only child.
        addView(rows, 0, createItemParams(0, 65282, 0));
    }

    private LinearLayout createRow(int orientation) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(orientation);
        return row;
    }

    /**
     * Requires setItems to have run. Out-of-range indexes are clamped (for example index 9 with 6
     * items selects index 5), then handled as a real click.
     */
    public final PaySelectorGrid selectIndex(int index) {
        if (itemViews != null) {
            // Out-of-range indexes are clamped to the first or last item, then handled as a real
            // click, so onAmountItemSelected fires.
            if (index < 0) {
                index = 0;
            } else if (index >= itemViews.length) {
                index = itemViews.length - 1;
            }
            onClick(itemViews[index]);
            return this;
        } else {
            throw new IllegalArgumentException("@SelectorGridLayout: bindData(...) wasn't called, please exeucte it be first!");
        }
    }

    public final PaySelectorGrid setSelectorFactory(SelectorFactory sg) {
        // A null factory is rejected at once.
        if (sg == null) {
            throw new IllegalArgumentException(
                            "@SelectorGridLayout: your must give a selector factory.");
        }
        this.selectorFactory = sg;
        return this;
    }

    /**
     * 
     * 添加待选项目
     * 
     * @param items
     *            待选项列表;
     * @return 当前视图
     * @throws IllegalArgumentException
     *             未设置 {@link #setSelectorFactory(SelectorFactory)} 或 items 为空时抛出异常
     */
    public final PaySelectorGrid setItems(String[] items) {
        // Checked first, so an empty array without a factory reports the missing factory.
        if (selectorFactory == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: your must give a selector factory.");
        }
        if (items != null && items.length > 0) {
            this.items = new String[items.length];
            System.arraycopy(items, 0, this.items, 0, items.length);
            layoutItems(this.items);
            return this;
        } else {
            throw new IllegalArgumentException("@SelectorGridLayout: selectable item's count must greater than zero(0).");
        }
    }

    /**
     * 取消选项
     */
    public final void clearSelection() {
        // The factory's onAmountItemClick serves as the deselect notice for the previous view.
        if (selectedView != null) {
            selectorFactory.onAmountItemClick(selectedView);
            selectedView = null;
        }
    }

    public final PaySelectorGrid setColumnCount(int columnCount) {
        // 列数范围为 1 - 10
        columnCount = columnCount <= 0 ? 1 : 10 < columnCount ? 10 : columnCount;
        // For example, 0 becomes 1 and 12 becomes 10; the value is used at the next setItems.
        this.columnCount = columnCount;
        return this;
    }

    @Override
    public final void onClick(View v) {
        // Clicking the already selected view sends it a deselect and then a select again. Padding
        // is reset after each factory callback, so any padding the factory changes is overwritten.
        if (selectedView != null) {
            selectorFactory.onAmountItemClick(selectedView);
            selectedView.setPadding(0, itemPadding, 0, itemPadding);
        }
        Pair newTags = (Pair) v.getTag();
        selectedView = v;
        selectorFactory.onAmountItemSelected(selectedView, (String) newTags.first, (Integer) newTags.second);
        v.setPadding(0, itemPadding, 0, itemPadding);
    }

    public final void setItemPadding(int itemPadding) {
    	// Clamped to at least 2 dp, then converted to pixels; it applies at the next layout.
    	itemPadding = Math.max(itemPadding, 2);
        this.itemPadding = AppUtils.dip2px(getContext(), itemPadding);
    }
    
    public final void setSeparatorBorderEnable(boolean enable) {
    	this.borderEnabled = enable;
    }
    /**
     * The background changes immediately, but filler colors follow the new value only at the next
     * layout.
     */
    public final void setSeparatorLineColor(int separatorLineColor) {
    	this.separatorColor = separatorLineColor;
    	this.setBackgroundColor(separatorColor);
    }

    public final void setSeparatorLineSize(int separatorLineSize) {
    	// Clamped to at least 1 pixel.
    	separatorLineSize = Math.max(1, separatorLineSize);
    	this.separatorSize = separatorLineSize;
    }
}
