package com.qihoo.obfuscate;

import com.garvotor.outsdk.component.PopupMenuView;

/**
 * The pay screen's name for PopupMenuView's item listener: a chosen item arrives at
 * onMenuSelected with its code and menu position.
 */
public interface MenuSelectListener extends PopupMenuView.OnItemClickListener {

    void onMenuSelected(String code, int index);

    @Override
    default void onClick(String code, int index) {
        onMenuSelected(code, index);
    }
}
