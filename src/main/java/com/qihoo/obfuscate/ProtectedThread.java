/*
 * Polls the installer's copy task every 100 ms until requestStop is called or the limit is
 * exceeded. startCopyTask creates and starts the thread, and stopWatchdog stops it.
 */
package com.qihoo.obfuscate;

// Signals a timeout when a chmod call of the copy task runs longer than two seconds.
final class ProtectedThread extends Thread {

	final AlipayInstaller installer;
	/**
	 * volatile so that a stop requested from another thread is seen by the polling loop.
	 */
	private volatile boolean stopped = false;

	private ProtectedThread(AlipayInstaller installer) {
		super();
		this.installer = installer;
	}

	ProtectedThread(AlipayInstaller installer, byte unused) {
		this(installer);
	}

	public final void requestStop() {
		stopped = true;
	}

	@Override
	public final void run() {
		while (stopped == false) {
			long currTime = 0L;
			if (this.installer.copyTask != null) {
				currTime = this.installer.copyTask.getStartTime();
				(new StringBuilder("System.currentTimeMillis() - currTime = ")).append(
						System.currentTimeMillis() - currTime).toString();
				Logger.debug();
				// A startTime of 0 means no chmod is running. For example, a chmod started at t
				// and checked at t+2001 ms is over the limit. The message goes through
				// timeoutHandler so that cancelling and the dialog run on its looper, and continue
				// ends the loop without sleeping.
				if ((currTime > 0L)
						&& (System.currentTimeMillis() - currTime > 2000L)) {
					this.installer.timeoutHandler.sendEmptyMessage(0);
					stopped = true;
					continue;
				}

			} else {
				Logger.debug();
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
