package com.qihoo.obfuscate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {

	final AlipayInstaller installer;
	final String apkPath;
	final Context context;

	InstallClickListener(AlipayInstaller installer, String apkPath, Context context) {
		super();
		this.installer = installer;
		this.apkPath = apkPath;
		this.context = context;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// NEW_TASK lets startActivity work when the given context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(this.apkPath).toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

		(new StringBuilder("showInstallConfirmDialog: apkPath=")).append(this.apkPath).toString();
		Logger.debug();
	}
}
