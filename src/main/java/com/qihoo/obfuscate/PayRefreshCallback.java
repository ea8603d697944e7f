package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayRefreshCallback implements RefreshListener {

	final PayCenter center;

	public PayRefreshCallback(PayCenter payCenter) {
		center = payCenter;
	}

	@Override
	public final void onRefresh() {
		// Re-reads the header badge when the menu closes; no views are rebuilt here.
		PayCenter.getHeaderView(center).requestHeaderInfo();
	}
}
