/*
 * Posted by ScrollListener so the container requests a new layout after the pay button's
 * visibility changes.
 */
package com.qihoo.obfuscate;

final class LayoutRequester implements Runnable {
	LayoutRequester(ScrollListener listener) {
		this.listener = listener;
	}

	final ScrollListener listener;

	@Override
	public void run() {
		listener.container.requestLayout();
	}
}
