/*
 * Forwards a click to the header's back listener with the clicked view. If no listener is set, the
 * click does nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderClickListener
  implements View.OnClickListener
{
  final PayHeaderView header;

  public HeaderClickListener(PayHeaderView header)
  {
    this.header = header;
  }

  @Override
  public final void onClick(View v)
  {
    if (PayHeaderView.getBackBtnListener(this.header) != null)
      PayHeaderView.getBackBtnListener(this.header).onHeaderAction(v);
  }
}
