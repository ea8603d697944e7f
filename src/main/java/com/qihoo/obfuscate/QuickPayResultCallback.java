/*
 * Handles the outcome of the quick pay request sent by PayFlowController. It dismisses the loading
 * dialog and stores resultCode on the controller. It then either returns to the SMS verify page
 * with a tip or a cleared code, or shows the result panel. Success and ongoing also hide the SMS
 * box, save the amount and record event 31.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

final class QuickPayResultCallback extends PayCallback
{
  final PayFlowController owner;

  QuickPayResultCallback(PayFlowController controller)
  {
    this.owner = controller;
  }

  @Override
  public final void showLoading()
  {
    DialogManager.INSTANCE.showLoading(this.owner.activity, StringResolver.getString(StringIds.pay_on_going));
  }

  @Override
  public final void onPayResult(PayStatus status, String verify, String message)
  {
    DialogManager.INSTANCE.dismiss();
    PayFlowController controller = this.owner;
    String log = "Code: " + status + " | Msg: " + message;
    Logger.error();
    // SUCCESS maps to 0, ONGOING to -2 and every other status to 1. This is set before the
    // branches below choose a page.
    if (status == PayStatus.SUCCESS)
      controller.resultCode = 0;
    else if (status == PayStatus.ONGOING)
      controller.resultCode = -2;
    else
      controller.resultCode = 1;
    if (PayStatus.LOCERROR == status)
    {
      controller.showSmsVerify();
      controller.smsVerifyPage.smsVerifyBox.setVerify("");
    }
    else if (PayStatus.VERIFY_NEEDED == status)
    {
      controller.showSmsVerify();
      controller.smsVerifyPage.showVerifyTips(message, true);
    }
    else if ((PayStatus.VERIFY_DEATH != status) && (PayStatus.VERIFY_INCORRECT != status))
    {
      if (PayStatus.VERIFY_NO_RETRY == status)
      {
        controller.showSmsVerify();
        controller.smsVerifyPage.showVerifyTips(message, false);
        // With a single bank card the page switches to another pay method. Otherwise it calls
        // enableCreditInfo.
        if (controller.smsVerifyPage.hasSingleBankCard())
          controller.smsVerifyPage.switchToOtherPay();
        else
          controller.smsVerifyPage.enableCreditInfo();
      }
      else if ((PayStatus.SUCCESS != status) && (PayStatus.ONGOING != status))
      {
        controller.showResultPage();
        // A null or empty message falls back to a fixed failure tip.
        String tips = TextUtils.isEmpty(message) ? "支付失败，请重试！" : message;
        controller.resultPage.setStatus(1, "支付失败", tips);
      }
      else
      {
        controller.smsVerifyPage.smsVerifyBox.hide();
        int panelStatus;
        // Status 2 shows the binding form, and is used only when binding is required and no phone
        // is bound yet. Otherwise status 0 is used.
        if ((UserSession.needBindPhone) && (TextUtils.isEmpty(UserSession.bindPhone)))
          panelStatus = 2;
        else
          panelStatus = 0;
        controller.showResultPage();
        if (PayStatus.SUCCESS == status)
        {
          controller.resultPage.setStatus(panelStatus, "支付成功", "成功支付 " + controller.payAmount + " 元。");
          // A plain success with no binding needed closes the panel and ends the flow at once.
          // Ongoing and binding cases leave the panel open.
          if (panelStatus == 0)
          {
            controller.resultPage.close();
            controller.resultPage.finishFlow();
          }
        }
        else
        {
          controller.resultPage.setStatus(panelStatus, "支付结果查询超时", "稍后请到游戏中查询到账情况，若未到账请联系客服：service@support.example。");
        }
        // Saves the raw getAmount value, not the divided payAmount.
        PaySharedPrefs.setPayMoney(controller.activity, String.valueOf(controller.smsVerifyPage.getAmount()));
        StatManager.getInstance(controller.activity).onEvent("31", "2");
      }
    }
    else
    {
      controller.showSmsVerify();
      if (PayStatus.VERIFY_DEATH == status)
        controller.smsVerifyPage.smsVerifyBox.hide();
      controller.smsVerifyPage.showVerifyTips(message, false);
      controller.smsVerifyPage.smsVerifyBox.setVerify("");
    }
  }
}
