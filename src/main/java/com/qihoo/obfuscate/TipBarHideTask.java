/*
 * Runnable that TipBar posts on its handler, hiding the bar when the 5000 ms timer fires.
 */
package com.qihoo.obfuscate;

final class TipBarHideTask implements Runnable {

	final TipBar tipBar;

	TipBarHideTask(TipBar tipBar) {
		this.tipBar = tipBar;
	}

	@Override
	public final void run() {
		tipBar.hide();
	}
}
