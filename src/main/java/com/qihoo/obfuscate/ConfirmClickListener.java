/*
 * Handles the install-failure dialog's button. onClick takes no action, so pressing it only
 * dismisses the dialog.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final AlipayInstaller installer;

	ConfirmClickListener(AlipayInstaller installer) {
		this.installer = installer;
	}

	public final void onClick(DialogInterface dialogInterface, int which) 
	{
	}
}
