/*
 * Turns the SMS payment's outcome into the controller's result code and UI, after dismissing the
 * loading dialog. resultCode becomes 0 for SUCCESS, -2 for ONGOING and 1 for every other status.
 * LOCERROR and VERIFY_NO_RETRY reopen the pay dialog, and VERIFY_NO_RETRY also switches it to
 * another pay mode. SUCCESS and ONGOING open the result panel and log stat event 38/3. Any other
 * status shows the failure panel with the error, or a default retry text when the error is empty.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

final class SmsPayResultCallback extends PayCallback {
    final PayController controller;

    SmsPayResultCallback(PayController controller) {
        this.controller = controller;
    }

    @Override
    public final void showLoading() {
        DialogManager.INSTANCE.showLoading(this.controller.activity, StringResolver.getString(StringIds.pay_on_going));
    }

    @Override
    public final void onPayResult(PayStatus status, String verify, String error) {
        int result = 1;
        DialogManager.INSTANCE.dismiss();
        PayController controller = this.controller;
        if (status == PayStatus.SUCCESS) {
            controller.resultCode = 0;
        } else if (status == PayStatus.ONGOING) {
            controller.resultCode = -2;
        } else {
            controller.resultCode = 1;
        }
        if (PayStatus.LOCERROR == status) {
            controller.showDialog();
        } else if (PayStatus.VERIFY_NO_RETRY == status) {
            controller.showDialog();
            controller.dialog.switchToOtherPayMode();
        } else if (PayStatus.SUCCESS == status || PayStatus.ONGOING == status) {
            // result 2 marks a paid session that still needs a phone bound; only result 0
            // schedules the panel to close on its own.
            if (UserSession.needBindPhone && TextUtils.isEmpty(UserSession.bindPhone)) {
                result = 2;
            } else {
                result = 0;
            }
            controller.showResultPanel();
            if (PayStatus.SUCCESS == status) {
                controller.resultPanel.onPaySuccess();
                controller.resultPanel.setStatus(result, "支付成功", "成功支付 " + controller.amountYuan + " 元。");
                if (result == 0) {
                    controller.resultPanel.scheduleClose();
                }
            } else {
                controller.resultPanel.setStatus(1, "支付结果查询超时", "稍后请到游戏中查询到账情况，若未到账请联系客服：service@payservice.example。");
            }
            StatManager.getInstance(controller.activity).onEvent("38", "3");
        } else {
            if (TextUtils.isEmpty(error)) {
                error = "支付失败，请重试！";
            }
            controller.showResultPanel();
            controller.resultPanel.setStatus(1, "支付失败", error);
        }
    }
}
