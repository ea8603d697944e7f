package com.qihoo.obfuscate;

import com.garvotor.outsdk.component.PopupMenuView;

/**
 * The pay screen's name for PopupMenuView's close listener: closing the menu arrives at
 * onRefresh.
 */
public interface RefreshListener extends PopupMenuView.OnCloseListener {

    void onRefresh();

    @Override
    default void onClose() {
        onRefresh();
    }
}
