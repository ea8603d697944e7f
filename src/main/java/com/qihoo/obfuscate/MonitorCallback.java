/*
 * Three lifecycle hooks that a settings view calls on the monitor that owns it.
 */
package com.qihoo.obfuscate;

public interface MonitorCallback {
    void destroy();

    void stop();

    void start();
}
