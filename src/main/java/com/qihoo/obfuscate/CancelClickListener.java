package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final AlipayInstaller installer;

	CancelClickListener(AlipayInstaller installer1) {
		this.installer = installer1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
