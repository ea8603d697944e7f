/*
 * Runs after the floating tip has been added and laid out. It pads the tip left by the target's x
 * and down by the target's y minus the tip text height, clamped at 0, then shows it. For example,
 * y 40 with text height 60 gives top padding 0.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

final class PopupOffsetRunnable implements Runnable {
	PopupOffsetRunnable(PopupPositioner positioner, int[] location) {
		this.positioner = positioner;
		this.location = location;
	}

	final PopupPositioner positioner;

	final int[] location;

	@Override
	public void run() {
		APayContainer.getFloatingHolder(positioner.container).layout.setPadding(location[0], Math.max(location[1]
				- APayContainer.getFloatingHolder(positioner.container).textView.getHeight(), 0), 0, 0);
		APayContainer.getFloatingHolder(positioner.container).layout.setVisibility(View.VISIBLE);
	}
}
