/*
 * Shows a floating tip with the given message next to a target view inside the container. It moves
 * the shared tip layout into the container's content frame and leaves it invisible. The final
 * positioning is posted to PopupOffsetRunnable, which needs the text height measured first.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PopupPositioner implements Runnable {
	public PopupPositioner(APayContainer container, View view, String message) {
		this.container = container;
		this.view = view;
		this.message = message;
	}

	final APayContainer container;

	final View view;

	final String message;

	@Override
	public void run() {
		final int[] location = new int[2];
		// Fills location with the view's x and y relative to the container; PopupOffsetRunnable
		// later reads it.
		APayContainer.computeLocationInContainer(container, view, location);

		final TipView holder = APayContainer.getFloatingHolder(container);
		final String text = message;
		final ViewGroup root = APayContainer.getContentFrame(container);
		holder.textView.setText(text);
		final ViewParent parent = holder.layout.getParent();
		// Removing the layout from any previous parent is required, because addView throws
		// IllegalStateException for a view that already has a parent.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(holder.layout);
		}
		root.addView(holder.layout);

		// hidden until the text height is known and the offset can be applied
		APayContainer.getFloatingHolder(container).layout.setVisibility(View.INVISIBLE);
		APayContainer.getFloatingHolder(container).layout.post(new PopupOffsetRunnable(this, location));
	}
}
