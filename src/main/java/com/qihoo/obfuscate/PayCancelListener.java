/*
 * When the leave-payment dialog is cancelled, it brings the SMS verify page back and clears its
 * entered code.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class PayCancelListener
  implements DialogInterface.OnCancelListener
{
  final PayFlowController owner;

  PayCancelListener(PayFlowController controller)
  {
    this.owner = controller;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.owner.showSmsVerify();
    // showSmsVerify builds the page when it is absent, so smsVerifyPage is non-null here.
    this.owner.smsVerifyPage.smsVerifyBox.setVerify("");
  }
}
