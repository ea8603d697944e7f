/*
 * Delayed task posted by scheduleTick. When it runs it sends message 3, which makes the settings
 * view transparent.
 */
package com.qihoo.obfuscate;

final class MonitorTickRunnable
        implements Runnable {
    final TopActivityMonitor monitor;

    MonitorTickRunnable(TopActivityMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.handler.sendEmptyMessage(3);
    }
}
