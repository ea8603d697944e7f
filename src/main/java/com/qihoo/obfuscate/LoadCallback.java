package com.qihoo.obfuscate;

/** Runs after a LoadTask or ListLoadTask has put its posts or threads in the list. */
public interface LoadCallback {
    void onLoaded();
}
