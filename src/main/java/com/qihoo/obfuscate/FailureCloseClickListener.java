/*
 * On click, the result is reported through APayContainer.notifyResultOf, then the container's
 * activity is finished; the clicked view is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * 关闭界面
 */
public final class FailureCloseClickListener implements View.OnClickListener {

	final APayContainer container;

	public FailureCloseClickListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		APayContainer.notifyResultOf(container);
		container.activity.finish();
	}

}
