/*
 * Lets the settings view control its monitor. stop cancels the fade timer and start reschedules
 * it. destroy tears down the state built by TopActivityMonitor.show, so a later show can build a
 * new monitor.
 */
package com.qihoo.obfuscate;

public final class TopActivityMonitorCallback
        implements MonitorCallback {
    final TopActivityMonitor monitor;

    public TopActivityMonitorCallback(TopActivityMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void destroy() {
        // Cleared first, so show can run again even if a later step fails.
        TopActivityMonitor.instance = null;
        if (monitor.contextRef != null) {
            // Clearing the reference ends the poller loop at its next check. The interrupt below
            // only cuts its current sleep short.
            monitor.contextRef.clear();
        }

        if (monitor.thread != null) {
            try {
                monitor.thread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        monitor.handler.removeCallbacks(monitor.tickTask);

        try {
            if (monitor.receiver != null) {
                // Unregisters through the same context the receiver was registered on in show.
                monitor.context.unregisterReceiver(monitor.receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stop() {
        monitor.cancelTick();
    }

    @Override
    public final void start() {
        monitor.scheduleTick();
    }
}
