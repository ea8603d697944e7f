/*
 * Shows or hides the container's pay button as the user scrolls. Scrolling toward the top while
 * above 120 dp hides it, and a downward jump of more than 76 dp shows it. Nothing happens when
 * screenOrientation is 65281 or the container is fullscreen.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class ScrollListener implements ScrollCallback {
	public ScrollListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public final void onScroll(int newY, int oldY) {
		if (container.screenOrientation != 65281 && !container.isFullscreen()) {
			boolean needLayout = false;
			int delta = newY - oldY;
			// If the thresholds convert to 240 and 152 px, scrolling from 300 to 200 hides the
			// button, and 100 to 300 shows it.
			if (delta < 0
					&& newY < AppUtils.dipToPx(container.activity, 120.0F)) {
				container.payButton.setVisibility(View.GONE);
				needLayout = true;
			} else if (delta > AppUtils.dipToPx(container.activity, 76.0F)) {
				container.payButton.setVisibility(View.VISIBLE);
				needLayout = true;
			}
			if (needLayout) {
				// The relayout is requested from a posted runnable rather than inside the scroll
				// callback itself.
				container.post(new LayoutRequester(this));
			}
		}
	}
}
