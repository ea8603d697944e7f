package com.qihoo.obfuscate;

/** Height change of the pay container's scroll area: the new and the old height. */
public interface ScrollCallback {
    void onScroll(int newY, int oldY);
}
