/*
 * Holds the reply to a card-and-password payment and turns its error code into display text. The
 * static block maps five error codes to resolved strings once, when the class loads. CardPayTask
 * fills the package-private fields from the JSON reply. getMessage joins an optional card prefix,
 * built from the card type and number, with either the mapped text or the reply's own error text.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 卡密支付的返回结果
 *
 */
public final class CardPayResult {
	/**
	 * Format pattern that getMessage fills with two arguments, the card type name first and the
	 * card number second.
	 */
	private final static String errorPrefix = 
		StringResolver.resolve(StringIds.pay_errorcode_prefix);
	private final static SparseArray errorMessages = new SparseArray();
	public static int SUCCESS_CODE = 0;
	public static int errorCode17 = 17;
	public static int errorCode19 = 19;
	
	static {
		errorMessages.append(errorCode19, 
			StringResolver.resolve(StringIds.pay_errorcode_19));
		errorMessages.append(errorCode17, 
			StringResolver.resolve(StringIds.pay_errorcode_17));
		errorMessages.append(16, 
			StringResolver.resolve(StringIds.pay_errorcode_16));
		errorMessages.append(15, 
			StringResolver.resolve(StringIds.pay_errorcode_15));
		errorMessages.append(1014, 
			StringResolver.resolve(StringIds.pay_errorcode_1014));

	}
	
	int errorCode;
	String errorMessage;
	String cardTypeName;
	String cardNumber;
	String orderId;
	
	
	/**
	 * 获得卡密支付错误码
	 * @return 错误码
	 */
	public int getErrorCode(){
		return errorCode;
	}
	
	/**
	 * 判断卡密支付是否成功
	 * @return 成功返回true,否则返回false
	 */
	public boolean isSuccess(){
		return errorCode == SUCCESS_CODE;
	}
	
	/**
	 * 获得错误信息
	 * @return 错误信息
	 */
	public String getMessage(){
		// A code found in the map replaces the reply's text and stays stored in errorMessage; an
		// unmapped code such as 42 leaves the reply's text as it is.
		String errorMsg = (String)errorMessages.get(errorCode);
		if (!TextUtils.isEmpty(errorMsg)){
			errorMessage = errorMsg;
		}
		String cardErrorMessage = null;
		// The prefix is added only when both the card number and the type name are non-empty;
		// otherwise the result is just errorMessage, which may be null.
		if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardTypeName)){
			cardErrorMessage = String.format(errorPrefix, cardTypeName, cardNumber);
		}
		if (cardErrorMessage == null){
			cardErrorMessage = errorMessage;
		} else {
			cardErrorMessage += errorMessage;
		}
		return cardErrorMessage;
	}

	/**
	 * 获取订单ID
	 * @return order_id
	 */
	public String getOrderId(){
		return orderId;
	}
	
}
