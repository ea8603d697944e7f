/*
 * Positive button of the leave-payment dialog. It records event 81, lets the controller deliver
 * the result callback and submit stats, then finishes the activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class ExitClickListener
  implements View.OnClickListener
{
  final PayFlowController owner;

  ExitClickListener(PayFlowController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    StatManager.getInstance(this.owner.activity).onEvent("81", "2");
    this.owner.finishWithCallback();
    this.owner.activity.finish();
  }
}
