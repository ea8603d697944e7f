package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayRefreshCallback implements RefreshListener {

	final PayCenter center;

	public PayRefreshCallback(PayCenter payCenter) {
		center = payCenter;
	}

	@Override
	public final void onRefresh() {
		// Only reloads the pay type list; no views are rebuilt here.
		PayCenter.getPayTypeLoader(center).reload();
	}
}
