package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final AlipayInstaller installer;

	ConfirmClickListener(AlipayInstaller installer1) {
		this.installer = installer1;
	}

	public final void onClick(DialogInterface dialogInterface, int which) 
	{
	}
}
