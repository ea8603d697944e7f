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
	ApkCopyTask copyTask = null;
	private ProtectedThread watchdog = null;
	boolean pluginInstalled = false;
	Handler timeoutHandler = new TimeoutHandler(this);
	private PayCallback listener;
	static boolean stopRequested = false;

	public AlipayInstaller(Context paramContext, PayCallback callback) {
		this.context = paramContext;
		this.listener = callback;
	}

	final void stopCopyTask() {
		(new StringBuilder("stop AlipayApkInstallTask : ")).append(this.copyTask == null).toString();
		Logger.debug();
		if (this.copyTask != null) {
			this.copyTask.cancel(true);
			this.copyTask = null;
		}
	}

	public static boolean copyAssetToFile(Context paramContext,
			String paramString1, String paramString2) {
		boolean averageJ = false;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			inputStream = paramContext.getAssets().open(paramString1);
			File localFile = new File(paramString2);
			localFile.delete();
			localFile.createNewFile();
			outputStream = new FileOutputStream(localFile);
			byte[] arrayOfByte = new byte[2048];
			while (true) {
				int i = inputStream.read(arrayOfByte);
				if (i <= 0)
					break;
				outputStream.write(arrayOfByte, 0, i);
			}

			outputStream.flush();
			averageJ = true;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException localIOException3) {
					localIOException3.printStackTrace();
				}
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException localIOException2) {
					localIOException2.printStackTrace();
				}
		}

		return averageJ;
	}

	public static PackageInfo getArchiveInfo(Context paramContext,
			String paramString) {
		return paramContext.getPackageManager().getPackageArchiveInfo(
				paramString, 128);
	}

	private JSONObject queryUpdate(String paramString) {
		JSONObject localJSONObject = null;
		try {
			JSONObject localJSONObject1 = new JSONObject();
			localJSONObject1.put("action", "update");
			JSONObject localJSONObject2 = new JSONObject();
			localJSONObject2.put("platform", "android");

			if (!TextUtils.isEmpty(paramString)) {
				localJSONObject2.put("version", paramString);
			}
			localJSONObject2.put("partner", "");
			localJSONObject1.put("data", localJSONObject2);
			localJSONObject = postRequest(localJSONObject1.toString());

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}

		return localJSONObject;
	}

	private JSONObject postRequest(String paramString) {
		JSONObject localJSONObject = null;
		HttpRequester localHttpRequester = HttpRequester.create(this.context);
		synchronized (this) {
			localJSONObject = null;
			try {
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(new BasicNameValuePair("requestData",
						paramString));
				String str = localHttpRequester.post(
						"https://msp.alipay.com/x.htm", new UrlEncodedFormEntity(
								localArrayList, "UTF-8"));
				(new StringBuilder("sendRequest --> ")).append(str).toString();
				Logger.debug();
				localJSONObject = new JSONObject(str);
			} catch (Exception localIOException) {
				localIOException.printStackTrace();
			}
		}

		return localJSONObject;
	}

	private void startCopyTask(String paramString) {
		stopWatchdog();
		if (this.watchdog == null)
			this.watchdog = new ProtectedThread(this, (byte) 0);

		this.watchdog.start();
		Logger.verbose();
		if (this.copyTask == null)
			this.copyTask = new ApkCopyTask(this, (byte) 0);

		this.copyTask.execute(new String[]{paramString});
		Logger.debug();
	}

	private boolean isAlipayInstalled() {
		boolean bool = false;
		PackageManager localPackageManager = this.context.getPackageManager();
		try {
			PackageInfo localPackageInfo = localPackageManager.getPackageInfo(
					"com.alipay.android.app", 0);
			if ((localPackageInfo != null)
					&& ("com.alipay.android.app"
							.equalsIgnoreCase(localPackageInfo.packageName))) {
				bool = true;
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.getMessage();
			Logger.error();
		}

		return bool;
	}

	final void stopWatchdog() {
		(new StringBuilder("stop Protected Thread : ")).append(
				this.watchdog == null).toString();
		Logger.verbose();
		if (this.watchdog != null) {
			this.watchdog.requestStop();
			this.watchdog = null;
		}
	}

	public final String getUpdateUrl(PackageInfo paramPackageInfo) {
		String str = null;

		try {
			JSONObject localJSONObject1 = queryUpdate(paramPackageInfo != null ? paramPackageInfo.versionName
					: null);
			if (localJSONObject1 != null) {
				JSONObject localJSONObject2 = localJSONObject1.optJSONObject("content");

				if ((localJSONObject2 != null) && (localJSONObject2.optBoolean("needUpdate", false))) {
					str = localJSONObject2.getString("updateUrl");
				}
			}

		} catch (Exception localException) {
			localException.printStackTrace();
		}

		return str;
	}

	public final String getPayUrl(String paramString) {
		ConfigStore localConfigStore = ConfigStore.getInstance(this.context);
		return localConfigStore.getString(paramString);
	}

	public final void showInstallFailedDialog(Context paramContext) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);

		localBuilder.setTitle("安装失败");

		localBuilder.setMessage("安装支付宝安全支付服务失败。\n\n请手动安装。");

		localBuilder.setPositiveButton(
				StringResolver.resolve(StringIds.confirm), new ConfirmClickListener(this));
		localBuilder.show();

		this.listener.onPayResult(PayStatus.ORDER_FAILURE, "", "");
	}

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
			if (l <= 0x100000L) {
				path = null;
			} else {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}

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

	public final boolean verifyResponse(String paramString1,
			String paramString2) {
		boolean flag = false;

		try {
			HttpRequester localHttpRequester = HttpRequester.create(this.context);
			String str = localHttpRequester.getWithHandler(paramString1,
					new FileSaveHandler(localHttpRequester, paramString2), null);
			if (!TextUtils.isEmpty(str)) {
				JSONObject localJSONObject = new JSONObject(str);
				int i = localJSONObject.getInt("error_code");
				if (i == 0) {
					String resultStr = localJSONObject.optString("content");
					if ((!(TextUtils.isEmpty(str)))
							&& ("success".equalsIgnoreCase(resultStr)))
						flag = true;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		return flag;
	}
}
