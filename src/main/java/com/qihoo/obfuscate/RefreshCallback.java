package com.qihoo.obfuscate;

/** Asked to load again, e.g. by a tap on WebViewer's failure page. */
public interface RefreshCallback {
    void onRefresh();
}
