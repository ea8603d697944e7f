/*
 * Negative button of the leave-payment dialog. It sends action 65286 through the controller's own
 * onViewAction, then records event 82.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayClickListener
  implements View.OnClickListener
{
  final PayFlowController owner;

  OtherPayClickListener(PayFlowController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.onViewAction(65286, null, new Object[0]);
    StatManager.getInstance(this.owner.activity).onEvent("82", "2");
  }
}
