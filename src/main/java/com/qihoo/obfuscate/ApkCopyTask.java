package com.qihoo.obfuscate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

final class ApkCopyTask extends AsyncTask {

	final AlipayInstaller installer;
	private long startTime = 0L;

	private ApkCopyTask(AlipayInstaller installer) {
		super();
		this.installer = installer;
	}

	ApkCopyTask(AlipayInstaller installer, byte b1) {
		this(installer);
	}

	private void chmodFile(String paramString1, String paramString2) {
		(new StringBuilder("chmod ")).append(paramString1)
				.append(" ").append(paramString2).toString();
		Logger.debug();
		this.startTime = System.currentTimeMillis();
		try {
			String command = (new StringBuilder("chmod ")).append(paramString1)
					.append(" ").append(paramString2).toString();
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.startTime = 0L;
	}

	public final long getStartTime() {
		return this.startTime;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		String[] arrayOfString = (String[]) paramArrayOfObject;
		String str1 = null;
		if (arrayOfString.length > 0) {
			str1 = arrayOfString[0];
		}

		if (TextUtils.isEmpty(str1)) {
			if (AlipayInstaller.stopRequested) {
				return null;
			}
			str1 = this.installer.context.getDir("apks", Context.MODE_PRIVATE).getAbsolutePath();

			chmodFile("705", str1);
		}
		String str2 = str1 + "/alipay_temp.apk";
		if (this.installer.pluginInstalled) {
			File localFile = new File(str2);
			if (localFile.exists()) {
				localFile.delete();
			}
			str2 = null;
		} else {
			boolean bool = false;
			if (Build.VERSION.SDK_INT < 8) {
				bool = AlipayInstaller.copyAssetToFile(this.installer.context,
						"alipay_plugin_sdk7.apk", str2);
				(new StringBuilder("copyAlipayPluginApkFromAssetsOk=")).append(
						bool).append(
						" [from alipay_plugin_sdk7.apk to " + str2 + "]")
						.toString();
				Logger.debug();
			}

			if (!bool) {
				bool = AlipayInstaller.copyAssetToFile(this.installer.context,
						"alipay_plugin.apk", str2);
				PackageInfo localPackageInfo = null;
				(new StringBuilder("copyAlipayPluginApkFromAssetsOk=")).append(
						bool).append(
						" [from alipay_plugin.apk to " + str2 + "]").toString();
				Logger.debug();

				if (bool) {
					localPackageInfo = AlipayInstaller.getArchiveInfo(this.installer.context, str2);
				} else {
					localPackageInfo = null;
				}
				String str3 = this.installer.getUpdateUrl(localPackageInfo);
				if (!TextUtils.isEmpty(str3)) {
					AlipayInstaller pp = this.installer;
					Context localContext = this.installer.context;
					bool = pp.verifyResponse(str3, str2) || bool;
				}
			}
			// Neither the bundled copy nor the download gave a file: nothing to install.
			if (!bool) {
				return null;
			}
			if (str2.startsWith(Environment.getExternalStorageDirectory()
					.getAbsolutePath()) == false) {
				chmodFile("604", str2);
			}
		}

		return str2;
	}

	@Override
	protected final void onPostExecute(Object apkPath) {
		String str = (String) apkPath;
		if (!TextUtils.isEmpty(str)) {
			this.installer.showInstallDialog(this.installer.context, str);
		} else if (!this.installer.pluginInstalled) {
			this.installer.showInstallFailedDialog(this.installer.context);
		}
		this.installer.stopWatchdog();
	}
}
