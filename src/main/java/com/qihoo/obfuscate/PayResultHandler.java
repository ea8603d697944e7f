/*
 * Receives message 1 from RemotePayRunnable carrying the raw result string. It extracts the status
 * fields and reports SUCCESS or FAILURE, with the trade number, to the request's callback. Other
 * message codes are ignored.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler {

	final PayRequest request;

	PayResultHandler(PayRequest payRequest) {
		this.request = payRequest;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			String result = (String) message.obj;
			String tempString = "";
			String tradeNo = null;
			boolean isSuccess = false;
			Logger.debug();
			// Pull resultStatus, out_trade_no and success out of the pay result string
			try {
				tempString = "resultStatus={";
				// For example, resultStatus={9000}; plus out_trade_no="A1" and success="true"
				// gives status 9000, tradeNo A1 and success true. A missing "};" or closing quote
				// makes substring throw, which is caught and counts as failure.
				long temp = result.indexOf(tempString);
				if (temp >= 0L) {
					long index = tempString.length() + temp;
					tempString = result.substring((int) index, result.indexOf("};", (int) index));
				}
				// When the marker is absent, resultStatus keeps the marker text itself, which
				// never equals "9000". An exception string sent by RemotePayRunnable therefore
				// counts as failure.
				String resultStatus = tempString;

				tempString = "out_trade_no=\"";
				temp = result.indexOf(tempString);
				if (temp >= 0) {
					long index = tempString.length() + temp;
					tradeNo = result.substring((int) index, result.indexOf("\"", (int) index));
				}

				tempString = "success=\"";
				temp = result.indexOf(tempString);
				// The same applies here: a missing success field leaves the marker text, which
				// never equals "true".
				String successStatus = tempString;
				if (temp >= 0) {
					long index = tempString.length() + temp;
					successStatus = result.substring((int) index, result.indexOf("\"", (int) index));
				}

				// Success needs both status 9000 and success true. The trade number is still
				// passed on when the payment fails.
				if (resultStatus.equals("9000") && successStatus.equalsIgnoreCase("true"))
					isSuccess = true;
				else
					isSuccess = false;
			} catch (Exception resultException) {
				resultException.printStackTrace();
				isSuccess = false;
				tradeNo = null;
			}

			(new StringBuilder("isSuccess = ")).append(isSuccess).toString();
			Logger.debug();
			(new StringBuilder("tradeNo = ")).append(tradeNo).toString();
			Logger.debug();

			if (request.payListener != null) {
				PayListener marker = request.payListener;
				Boolean.valueOf(isSuccess);
			}

			if (request.listener != null) {
				if (isSuccess) {
					request.listener.onPayResult(PayStatus.SUCCESS, tradeNo, "支付成功");
				} else {
					String resource = StringResolver.resolve(StringIds.retry_for_recharge_order);
					request.listener.onPayResult(PayStatus.FAILURE, tradeNo, resource);
				}
			}
		}
	}
}
