/*
 * Prepares the installer APK on a background thread. If the package is already installed, it
 * deletes any leftover file. Otherwise it copies a bundled asset, may replace it with a downloaded
 * update, and chmods it. onPostExecute then shows the matching dialog and stops the watchdog.
 * startTime is non-zero only during a chmod call, and ProtectedThread polls it.
 */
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

	ApkCopyTask(AlipayInstaller installer, byte unused) {
		this(installer);
	}

	/**
	 * Launches chmod as a separate process without waiting for it to finish. startTime covers only
	 * the exec call, so the watchdog times how long the launch takes.
	 */
	private void chmodFile(String mode, String path) {
		(new StringBuilder("chmod ")).append(mode)
				.append(" ").append(path).toString();
		Logger.debug();
		this.startTime = System.currentTimeMillis();
		try {
			String command = (new StringBuilder("chmod ")).append(mode)
					.append(" ").append(path).toString();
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
	protected final Object doInBackground(Object[] args) {
		// startCopyTask passes a one-element String[] whose element may be null.
		String[] paths = (String[]) args;
		String dir = null;
		if (paths.length > 0) {
			dir = paths[0];
		}

		// A null or empty dir means no usable external storage. The private "apks" directory is
		// used instead and set to 705 (others may read and enter it), unless a timeout has already
		// occurred.
		if (TextUtils.isEmpty(dir)) {
			if (AlipayInstaller.stopRequested) {
				return null;
			}
			dir = this.installer.context.getDir("apks", Context.MODE_PRIVATE).getAbsolutePath();

			chmodFile("705", dir);
		}
		String apkPath = dir + "/alipay_temp.apk";
		// When the package is installed, any leftover temp APK is deleted and null is returned, so
		// onPostExecute shows no dialog.
		if (this.installer.pluginInstalled) {
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			}
			apkPath = null;
		} else {
			boolean copied = false;
			// Below API level 8 a separate asset is tried first. If it copies, the generic asset
			// and the update check are skipped.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				copied = AlipayInstaller.copyAssetToFile(this.installer.context,
						"alipay_plugin_sdk7.apk", apkPath);
				(new StringBuilder("copyAlipayPluginApkFromAssetsOk=")).append(
						copied).append(
						" [from alipay_plugin_sdk7.apk to " + apkPath + "]")
						.toString();
				Logger.debug();
			}

			if (!copied) {
				copied = AlipayInstaller.copyAssetToFile(this.installer.context,
						"alipay_plugin.apk", apkPath);
				PackageInfo packageInfo = null;
				(new StringBuilder("copyAlipayPluginApkFromAssetsOk=")).append(
						copied).append(
						" [from alipay_plugin.apk to " + apkPath + "]").toString();
				Logger.debug();

				if (copied) {
					packageInfo = AlipayInstaller.getArchiveInfo(this.installer.context, apkPath);
				} else {
					packageInfo = null;
				}
				// The bundled archive's version is sent when the copy worked. A successful
				// download overwrites apkPath; a failed one keeps the copy's result.
				String updateUrl = this.installer.getUpdateUrl(packageInfo);
				if (!TextUtils.isEmpty(updateUrl)) {
					copied = this.installer.downloadUpdate(updateUrl, apkPath) || copied;
				}
			}
			// Neither the bundled copy nor the download gave a file: nothing to install.
			if (!copied) {
				return null;
			}
			// Files outside external storage are set to 604 so other users can read them.
			if (apkPath.startsWith(Environment.getExternalStorageDirectory()
					.getAbsolutePath()) == false) {
				chmodFile("604", apkPath);
			}
		}

		return apkPath;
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
