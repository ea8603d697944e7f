/*
 * Checks whether the payment service package is installed and, when it is not, copies a bundled or
 * downloaded installer APK in the background, then shows an install dialog or a failure dialog.
 * checkAndInstall picks a target directory and calls startCopyTask, which starts a ProtectedThread
 * watchdog and an ApkCopyTask. That task calls back into copyAssetToFile, getUpdateUrl and
 * downloadUpdate, and its result leads to showInstallDialog or showInstallFailedDialog. The static
 * stopRequested flag is set by TimeoutHandler and shared by all instances, so after one timeout a
 * missing external directory ends the flow with the failure dialog.
 */
package com.qihoo.obfuscate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayInstaller {
	Context context = null;
	/**
	 * The current copy task. ProtectedThread reads it to poll chmod timing, and stopCopyTask
	 * clears it.
	 */
	ApkCopyTask copyTask = null;
	private ProtectedThread watchdog = null;
	/**
	 * Set by checkAndInstall before any task starts. ApkCopyTask and TimeoutHandler read it to
	 * choose between deleting the temp APK and showing dialogs.
	 */
	boolean pluginInstalled = false;
	/**
	 * Bound to the looper of the thread that constructs this installer. ProtectedThread sends
	 * message 0 to it on timeout.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);
	private PayCallback listener;
	static boolean stopRequested = false;

	public AlipayInstaller(Context context, PayCallback callback) {
		this.context = context;
		this.listener = callback;
	}

	/**
	 * Cancels the running copy task, allowing interruption, and drops the reference so that the
	 * next startCopyTask builds a new task; an AsyncTask can execute only once.
	 */
	final void stopCopyTask() {
		(new StringBuilder("stop AlipayApkInstallTask : ")).append(this.copyTask == null).toString();
		Logger.debug();
		if (this.copyTask != null) {
			this.copyTask.cancel(true);
			this.copyTask = null;
		}
	}

	/**
	 * Copies an asset to filePath in 2048-byte chunks, replacing any existing file. Returns true
	 * only if every read and write finished without an IOException. Both streams are closed in
	 * finally; a failure to close is only printed and does not change the result.
	 */
	public static boolean copyAssetToFile(Context context,
			String assetName, String filePath) {
		boolean copied = false;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			inputStream = context.getAssets().open(assetName);
			File file = new File(filePath);
			// The delete and create results are ignored, so a failure shows up only when the
			// stream opens, as an IOException that is caught below.
			file.delete();
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			byte[] arrayOfByte = new byte[2048];
			while (true) {
				int i = inputStream.read(arrayOfByte);
				// read returns -1 at the end of the stream; a return of 0 also ends the loop.
				if (i <= 0)
					break;
				outputStream.write(arrayOfByte, 0, i);
			}

			outputStream.flush();
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return copied;
	}

	/**
	 * Reads package metadata from an APK file that is not installed. getPackageArchiveInfo returns
	 * null when the file is not a parsable package.
	 */
	public static PackageInfo getArchiveInfo(Context context,
			String archivePath) {
		return context.getPackageManager().getPackageArchiveInfo(
				archivePath, PackageManager.GET_META_DATA);
	}

	/**
	 * Builds {"action":"update","data":{"platform":"android","version":...,"partner":""}} and
	 * posts it. The version key is left out when version is null or empty. Returns null on a JSON
	 * error or a failed post.
	 */
	private JSONObject queryUpdate(String version) {
		JSONObject response = null;
		try {
			JSONObject request = new JSONObject();
			request.put("action", "update");
			JSONObject data = new JSONObject();
			data.put("platform", "android");

			if (!TextUtils.isEmpty(version)) {
				data.put("version", version);
			}
			data.put("partner", "");
			request.put("data", data);
			response = postRequest(request.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Sends the JSON as the single form field "requestData", UTF-8 encoded, and parses the reply
	 * as JSON. The synchronized block makes posts through one installer run one at a time. Any
	 * exception, including a reply that is not JSON, yields null.
	 */
	private JSONObject postRequest(String requestData) {
		JSONObject response = null;
		HttpRequester requester = HttpRequester.create(this.context);
		synchronized (this) {
			response = null;
			try {
				ArrayList params = new ArrayList();
				params.add(new BasicNameValuePair("requestData",
						requestData));
				String str = requester.post(
						"https://msp.alipay.com/x.htm", new UrlEncodedFormEntity(
								params, "UTF-8"));
				(new StringBuilder("sendRequest --> ")).append(str).toString();
				Logger.debug();
				response = new JSONObject(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * The old watchdog is stopped and a fresh one is started before the copy task runs, so the
	 * timeout check is already polling when the task's first chmod sets its start time.
	 */
	private void startCopyTask(String dir) {
		stopWatchdog();
		// stopWatchdog always leaves this field null, so a new thread is created here each time; a
		// Thread can be started only once.
		if (this.watchdog == null)
			this.watchdog = new ProtectedThread(this, (byte) 0);

		this.watchdog.start();
		Logger.verbose();
		if (this.copyTask == null)
			this.copyTask = new ApkCopyTask(this, (byte) 0);

		this.copyTask.execute(new String[]{dir});
		Logger.debug();
	}

	/**
	 * True only when the package manager returns the package and its name matches, ignoring case.
	 * An absent package throws NameNotFoundException, which gives false.
	 */
	private boolean isAlipayInstalled() {
		boolean bool = false;
		PackageManager packageManager = this.context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.alipay.android.app", 0);
			if ((packageInfo != null)
					&& ("com.alipay.android.app"
							.equalsIgnoreCase(packageInfo.packageName))) {
				bool = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
			Logger.error();
		}

		return bool;
	}

	/**
	 * Asks the watchdog to leave its polling loop and forgets it. The thread sees the flag on its
	 * next pass, within about 100 ms.
	 */
	final void stopWatchdog() {
		(new StringBuilder("stop Protected Thread : ")).append(
				this.watchdog == null).toString();
		Logger.verbose();
		if (this.watchdog != null) {
			this.watchdog.requestStop();
			this.watchdog = null;
		}
	}

	/**
	 * Sends the versionName, or no version when packageInfo is null. Returns content.updateUrl
	 * only when content.needUpdate is true, and null otherwise. A missing updateUrl throws, is
	 * caught, and also gives null.
	 */
	public final String getUpdateUrl(PackageInfo packageInfo) {
		String str = null;

		try {
			JSONObject response = queryUpdate(packageInfo != null ? packageInfo.versionName
					: null);
			if (response != null) {
				JSONObject content = response.optJSONObject("content");

				if ((content != null) && (content.optBoolean("needUpdate", false))) {
					str = content.getString("updateUrl");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public final String getPayUrl(String key) {
		return ConfigStore.getInstance(this.context).getString(key);
	}

	/**
	 * Shows a one-button failure dialog and reports ORDER_FAILURE to the callback at once, without
	 * waiting for the button.
	 */
	public final void showInstallFailedDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("安装失败");

		builder.setMessage("安装支付宝安全支付服务失败。\n\n请手动安装。");

		builder.setPositiveButton(
				StringResolver.resolve(StringIds.confirm), new ConfirmClickListener(this));
		builder.show();

		this.listener.onPayResult(PayStatus.ORDER_FAILURE, "", "");
	}

	/**
	 * The confirm button starts the system installer through InstallClickListener. The callback
	 * gets ORDER_FAILURE immediately, before the user answers.
	 */
	public final void showInstallDialog(Context context, String apkPath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringResolver.resolve(StringIds.install_hint));
		builder.setMessage(StringResolver.resolve(StringIds.alipay_install_hint));
		builder.setPositiveButton(StringResolver.resolve(StringIds.confirm),
				new InstallClickListener(this, apkPath, context));
		builder.setNegativeButton(StringResolver.resolve(StringIds.cancel),
				new CancelClickListener(this));
		builder.show();

		listener.onPayResult(PayStatus.ORDER_FAILURE, "", "");
	}

	/**
	 * Records the installed state and, when the package is missing, reports a checking message
	 * through onVerifyResult. It then picks a directory and decides whether to start the copy
	 * task. Returns the state seen at the start.
	 */
	public final boolean checkAndInstall() {
		pluginInstalled = isAlipayInstalled();
		if (pluginInstalled == false) {
			this.listener
					.onVerifyResult(false,
							StringResolver
									.resolve(StringIds.checking_safty_pay_ver));
		}

		String path = null;
		(new StringBuilder("haveSDCARD = ")).append(StorageUtils.isExternalStorageMounted()).toString();
		Logger.debug();
		if (!StorageUtils.isExternalStorageMounted()) {
			path = null;
		} else {
			long l = StorageUtils.getExternalAvailableBytes();
			(new StringBuilder("availableBytes = ")).append(l).toString();
			Logger.debug();
			// External storage is used only when more than 0x100000 bytes are free. For example,
			// 1048576 free bytes gives null and 1048577 gives the external root. A null path makes
			// ApkCopyTask use a private directory.
			if (l <= 0x100000L) {
				path = null;
			} else {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}

		// When the package is missing, a past timeout plus no external path goes straight to the
		// failure dialog, because the task would not use the private fallback then. When the
		// package is installed, the task still runs unless stopped, so it can delete a leftover
		// temp APK.
		if (pluginInstalled == false) {
			if ((stopRequested) && (TextUtils.isEmpty(path))) {
				showInstallFailedDialog(context);
			} else {
				startCopyTask(path);
			}
		} else if (stopRequested == false) {
			startCopyTask(path);
		}

		return pluginInstalled;
	}

	/**
	 * Downloads url to filePath through a FileSaveHandler. It returns true only for a non-empty
	 * reply whose JSON has error_code 0 and content "success", ignoring case. A missing error_code
	 * throws and gives false.
	 */
	public final boolean downloadUpdate(String url,
			String filePath) {
		boolean flag = false;

		try {
			HttpRequester requester = HttpRequester.create(this.context);
			String str = requester.getWithHandler(url,
					new FileSaveHandler(requester, filePath), null);
			if (!TextUtils.isEmpty(str)) {
				JSONObject result = new JSONObject(str);
				int i = result.getInt("error_code");
				if (i == 0) {
					String resultStr = result.optString("content");
					if ((!(TextUtils.isEmpty(str)))
							&& ("success".equalsIgnoreCase(resultStr)))
						flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}
}
