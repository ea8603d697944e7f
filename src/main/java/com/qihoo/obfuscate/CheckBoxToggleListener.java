/*
 * On each click, reads the box's state through CustomCheckBox.isChecked and writes back the
 * opposite value with setChecked, passing false as its second argument.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.CustomCheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {

	final CustomCheckBox checkBox;

	public CheckBoxToggleListener(CustomCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		boolean check = !CustomCheckBox.isChecked(checkBox);
		checkBox.setChecked(check, false);
	}
}
