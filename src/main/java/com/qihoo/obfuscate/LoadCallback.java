package com.qihoo.obfuscate;

/** Runs after a LoadTask has put its posts in the list. */
public interface LoadCallback {
    void onLoaded();
}
