package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * 关闭界面
 */
public final class CloseClickListener2 implements View.OnClickListener {

	final APayContainer container;

	public CloseClickListener2(APayContainer aPayContainer) {
		container = aPayContainer;
	}

	@Override
	public final void onClick(View view) {
		// Reports the close first, then finishes the hosting activity.
		APayContainer.notifyResultOf(container);
		container.activity.finish();
	}

}
