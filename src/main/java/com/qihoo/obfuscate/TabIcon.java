package com.qihoo.obfuscate;

import android.view.View;

/** One page of a CustomTabView: its view, and what it does when hidden and when shown. */
public interface TabIcon {
    View getView();

    void onHide();

    void loadInitial();
}
