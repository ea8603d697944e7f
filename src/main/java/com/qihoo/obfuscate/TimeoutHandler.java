package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {

	final AlipayInstaller installer;

	TimeoutHandler(AlipayInstaller installer1) {
		this.installer = installer1;
	}

	public final void handleMessage(Message message) {
		Logger.verbose();
		AlipayInstaller.stopRequested = true;
		installer.stopCopyTask();
		if (installer.pluginInstalled == false)
			installer.showInstallFailedDialog(installer.context);
	}
}
