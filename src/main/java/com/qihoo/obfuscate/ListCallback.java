package com.qihoo.obfuscate;

/** Runs after a ListLoadTask has put its threads in the list. */
public interface ListCallback extends LoadCallback {
}
