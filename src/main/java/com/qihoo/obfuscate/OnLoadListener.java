package com.qihoo.obfuscate;

/** What a list asks for when scrolled to an end: older rows, or newer ones. */
public interface OnLoadListener {
    void loadMore();

    void refresh();
}
