package com.qihoo.obfuscate;

import android.view.View;

/**
 * Builds and marks the items of a PaySelectorGrid. The implementers (PayFixContainer,
 * PayUnFixContainer) write the amount-item methods, which the grid calls.
 */
public interface SelectorFactory {

    /** Returns the item view for amount at index; cached is the view built for it before, or null. */
    View createAmountItem(View cached, String amount, int index);

    /** Marks the item as no longer selected. */
    boolean onAmountItemClick(View item);

    /** Marks the item as selected. */
    boolean onAmountItemSelected(View item, String amount, int index);
}
