/*
 * Handles the watchdog's timeout message. It sets the shared stopRequested flag, cancels the copy
 * task, and shows the failure dialog when the package is still not installed.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {

	final AlipayInstaller installer;

	TimeoutHandler(AlipayInstaller installer) {
		this.installer = installer;
	}

	public final void handleMessage(Message message) {
		Logger.verbose();
		AlipayInstaller.stopRequested = true;
		installer.stopCopyTask();
		if (installer.pluginInstalled == false)
			installer.showInstallFailedDialog(installer.context);
	}
}
