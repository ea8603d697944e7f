package com.qihoo.obfuscate;

/**
 * Listener of FlipperViewer. onScroll gets the horizontal distance dragged since the finger went
 * down. onScrollStateChanged gets FlipperViewer.SCROLL_STATE_* and the index of the page shown.
 */
public interface OnPageScrollListener {

    void onScroll(int distance);

    void onScrollStateChanged(int scrollState, int childIndex);
}
