/*
 * Confirms cancelling a payment: logs stat event 41/1 on the PayCenter's context, stops the pay
 * container and finishes the activity.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayCancelCallback implements ClickCallback {

	final PayCenter center;

	public PayCancelCallback(PayCenter payCenter) {
		center = payCenter;
	}

	@Override
	public final void onAction() {
		// Order is report, then stopPayContainer, then finish the activity.
		StatManager.getInstance(center.getContext()).onEvent("41", "1");
		center.stopPayContainer();
		PayCenter.getActivity(center).finish();
	}
}
