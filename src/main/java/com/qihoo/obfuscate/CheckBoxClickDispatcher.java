/*
 * Click listener that first runs the check box's own handler, fetched through
 * CustomCheckBox.getClickListener, then an optional extra listener, both with the same clicked
 * view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.CustomCheckBox;

public final class CheckBoxClickDispatcher implements View.OnClickListener {

	final CustomCheckBox checkBox;
	final View.OnClickListener listener;

	public CheckBoxClickDispatcher(CustomCheckBox checkBox, View.OnClickListener listener) {
		this.checkBox = checkBox;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {

		CustomCheckBox.getClickListener(checkBox).onClick(v);

		// The extra listener may be null, and then only the box's own handler runs.
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
