package com.qihoo.obfuscate;

import android.view.View;

/**
 * 转发固定金额View的事件
 */
final class FixAmountEventForwarder implements ViewActionListener {

	final CreditPayView owner;

	FixAmountEventForwarder(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onViewAction(int type, View view, Object... args) {
		// Forwards every event unchanged, and drops it when no listener is set.
		if (owner.listener != null)
			owner.listener.onViewAction(type, view, args);
	}

}
