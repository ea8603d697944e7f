package com.qihoo.obfuscate;

/**
 * A step that runs once something has finished.
 */
public interface Callback {
    void execute();
}
