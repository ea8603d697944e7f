/*
 * Handles the install dialog's negative button. onClick does nothing, so the dialog simply closes
 * and the earlier ORDER_FAILURE report stands.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final AlipayInstaller installer;

	CancelClickListener(AlipayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
