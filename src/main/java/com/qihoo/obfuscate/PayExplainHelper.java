/*
 * Provides each payment type's explanation text, keyed in shared preferences by a fixed prefix
 * plus the type's code. loadExplain returns the stored text. When none is stored, it returns a
 * built-in default and starts a background thread that stores the defaults. Every call also sends
 * a guide request whose callback saves the server's text through saveExplain. saveExplain takes
 * the class lock, which the preload task also holds around its check and save.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载与保存各支付方式的说明
 */
public final class PayExplainHelper {

	/**
	 * The returned text comes from preferences or the defaults. The server request started here
	 * only affects what later calls read.
	 */
	public static String loadExplain(Context context, Intent intent, final PayType info) {
		/**
		 * key for explain
		 */
		final String key = "com.garvotor.sdk.pay.explain.".concat(info.code);
		/**
		 * 直接从sharedpref获取支付说明
		 */
		String explain = PaySharedPrefs.getString(context, key);

		// Defaults are built only when nothing usable is stored, so any stored text, even stale,
		// is returned unchanged.
		if (TextUtils.isEmpty(explain)) {
			/**
			 * key = "com.garvotor.sdk.pay.explain." + code eg:
			 * com.garvotor.sdk.pay.explain.zfb
			 */
			final Map<String, PayType> defaultInfos = new HashMap<String, PayType>();

			/**
			 * 支付宝
			 */
			PayType zfbInfo = new PayType("zfb", "支付宝", "如检测您本地未安装支付宝，则自动为您安装");
			// Map keys are full preference keys, not bare codes, so the lookup below can use key
			// directly; for example, code "zfb" maps to "com.garvotor.sdk.pay.explain.zfb".
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(zfbInfo.code), zfbInfo);

			/**
			 * 360币支付
			 */
			PayType coinInfo = new PayType("360bi", "360币",
					"•1元人民币兑换1个币；\n•若360币余额不足，请到https://pay.example/ 为您的账户进行充值");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(coinInfo.code), coinInfo);

			/**
			 * 神州行卡
			 */
			PayType szxCardInfo = new PayType("SZX_CARD", "移动充值卡",
					"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
							+ "•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n"
							+ "浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位） \n福建地方卡（卡号16位，卡密17位）\n"
							+ "除此之外，其他地方卡均不支持 \n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(szxCardInfo.code), szxCardInfo);
			/**
			 * 联通一卡付
			 */
			PayType ltCardInfo = new PayType("LT_CARD", "联通一卡付",
					"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•支持全国卡（卡号15位，卡密19位）\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(ltCardInfo.code), ltCardInfo);
			/**
			 * 电信充值卡
			 */
			PayType dxCardInfo = new PayType("DX_CARD", "电信充值卡",
					"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！" + "\n"
							+ "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡 "
							+ "•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(dxCardInfo.code), dxCardInfo);

			/**
			 * 骏网卡
			 */
			PayType jCardInfo = new PayType("JCARD", "骏网卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(jCardInfo.code), jCardInfo);

			/**
			 * 360币卡
			 */
			PayType qihucardInfo = new PayType("QIHUCARD", "360币卡",
					"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
							+ "•请确保您的360币卡面值足以支付订单总额，否则将付款失败。\n•使用360币卡付款后产生的余额会直接存入您的360币账户。");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(qihucardInfo.code), qihucardInfo);

			/**
			 * 手机充值卡
			 */
			PayType mobileCardInfo = new PayType(
					"MOBILE_CARD",
					"手机充值卡",
					"1.移动充值卡说明\n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ \n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n"
							+ "浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位）\n福建地方卡（卡号16位，卡密17位）\n"
							+ "除此之外，其他地方卡均不支持\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n"
							+ "2.联通充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n"
							+ "•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n" + "3.电信充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
							+ "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n");

			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(mobileCardInfo.code), mobileCardInfo);

			/**
			 * 储蓄卡
			 */
			PayType mobilePAYPALMInfo = new PayType("MOBILE_PAYPALM", "储蓄卡",
					"•第一次使用储蓄卡支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n•当订单金额大于1000元时，建议您使用其它支付方式。");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(mobilePAYPALMInfo.code), mobilePAYPALMInfo);

			/**
			 * 银行卡支付（银联支付）
			 */
			PayType mobileUNPAYInfo = new PayType("MOBILE_UNPAY", "银行卡支付",
					"•使用银联支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n•当订单金额大于2000元时，建议您使用其它支付方式。\n•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(mobileUNPAYInfo.code), mobileUNPAYInfo);

			/**
			 * 银行卡支付（信用卡）
			 */
			PayType mobileCREDITInfo = new PayType("MOBILE_CREDIT", "信用卡支付",
					"•使用信用卡支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n•当订单金额大于2000元时，建议您使用其它支付方式。\n•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(mobileCREDITInfo.code), mobileCREDITInfo);

			/**
			 * 先玩后付
			 */
			PayType creditMO9Info = new PayType("CREDIT_MO9", "先玩后付",
					"1、手机号+校验码完成支付<br/>2、七日内到{repayment_url}还款");
			// The {repayment_url} placeholder and <br/> markup are kept as written; nothing in
			// this method replaces them.
			defaultInfos.put("com.garvotor.sdk.pay.explain.".concat(creditMO9Info.code), creditMO9Info);
			
			
			// For a code absent from the defaults, explain stays null or empty and is returned
			// that way, yet the preload thread still starts.
			if (defaultInfos.get(key) != null) {
				/**
				 * 支付说明默认值
				 */
				explain = defaultInfos.get(key).explain;
			}

			/**
			 * 在后台线程中保存默认支付说明
			 */
			Thread preloadTask = new Thread(new ExplainPreloadTask(defaultInfos, context));
			// Defaults are saved for every listed code with no stored text, so later calls for any
			// listed code find a stored value.
			preloadTask.start();
		}

		/**
		 * 请求最新的支付说明，返回后保存
		 */
		ExplainGuideCallback explainCallback = new ExplainGuideCallback(info);
		// The request goes out on every call, even when stored text was found. Its callback
		// overwrites the stored value whenever the reply has a non-empty guide, replacing any
		// default.
		BankPayGuideRequest explainRequest = new BankPayGuideRequest(context, intent, info.code);
		explainRequest.request(explainCallback);

		// The return value does not wait for the request or the preload thread.
		return explain;
	}

	/**
	 * The class lock keeps a server save from landing between the preload task's emptiness check
	 * and its save of a default.
	 */
	public static synchronized void saveExplain(Context context, PayType explainInfo) {
		String key = "com.garvotor.sdk.pay.explain.".concat(explainInfo.code);
		String value = explainInfo.explain;
		// Empty text is never written, so a previously stored explanation survives an empty input.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			// Removes each run of carriage returns; for example, "a\r\nb" is stored as "a\nb".
			PaySharedPrefs.putString(context, key, value.replaceAll("\\r+", ""));
		}
	}
}
