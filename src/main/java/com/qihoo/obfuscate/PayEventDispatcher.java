package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayEventDispatcher implements ViewActionListener {

	final PayCenter center;

	public PayEventDispatcher(PayCenter payCenter) {
		center = payCenter;
	}

	@Override
	public final void onViewAction(int type, View view, Object... args) {
		// Codes other than these three are ignored.
		switch (type) {
			case 65281: {
				center.showWebPeiFu();
				break;
			}
			case 65292: {
				// Both result views need args[0] and args[1] as Strings; fewer args throw
				// ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
				PayCenter.showSubmitedOrderView(center, (String) args[0], (String) args[1]);
				break;
			}
			case 65293: {
				PayCenter.showPaySuccessView(center, (String) args[0], (String) args[1]);
				break;
			}
			default:
				break;
		}
	}
}
